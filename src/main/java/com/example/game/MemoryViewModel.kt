/*
 * Runs one round of a timed card-matching game and exposes its state as a StateFlow and its sound
 * cues as a SharedFlow. Taps go through onCardTapped, which flips a card and, on every second
 * card, hands the pair to handleMatch or handleMismatch to update score, streak, moves and time.
 * Three coroutine jobs share the mutable state: a one-second countdown loop, a delayed flip-back
 * after a mismatch, and a timed Quick Peek, and all three are cancelled when a round starts or
 * ends. Saved preferences are merged into the same state, and wins and settings are written back
 * through UserPreferencesRepository.
 */
package com.example.game

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.UserPreferencesRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MemoryViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Built from the application context, so the repository does not hold a reference to any
     * single screen.
     */
    private val prefsRepo = UserPreferencesRepository(application.applicationContext)
    
    private val _uiState = MutableStateFlow(MemoryUiState())
    val uiState: StateFlow<MemoryUiState> = _uiState.asStateFlow()

    /**
     * With no replay, events emitted while nobody collects are dropped; the 16-slot buffer lets
     * tryEmit succeed without suspending while a collector is briefly behind.
     */
    private val _soundEvents = MutableSharedFlow<MemorySoundEvent>(extraBufferCapacity = 16)
    val soundEvents: SharedFlow<MemorySoundEvent> = _soundEvents.asSharedFlow()
    
    /**
     * At most one of each job runs at a time, because each launcher cancels the previous job
     * before replacing it.
     */
    private var timerJob: Job? = null
    private var mismatchJob: Job? = null
    private var peekJob: Job? = null
    
    /**
     * Id of the face-up card waiting for its partner; null means the next tap starts a new pair.
     * It lives outside the UI state and must be cleared whenever cards can be flipped down by
     * something other than a mismatch.
     */
    private var firstSelectedCardId: Int? = null
    /**
     * Read by the peek job so that a peek ending while the app is in the background does not
     * restart the clock.
     */
    private var isPausedInBackground = false
    
    init {
        // Collect saved persistent settings dynamically
        viewModelScope.launch {
            // Copies only the four persisted fields on each emission and leaves every game field
            // as it is, so saved settings can arrive mid-round without resetting play.
            prefsRepo.preferencesFlow.collect { prefs ->
                _uiState.update { state ->
                    state.copy(
                        soundEnabled = prefs.soundEnabled,
                        darkThemeOverride = prefs.darkThemeOverride,
                        bestScore = prefs.bestScore,
                        totalWins = prefs.totalWins
                    )
                }
            }
        }
    }

    // --- Game Operations ---

    fun selectDifficulty(difficulty: MemoryDifficulty) {
        startNewRound(difficulty)
    }

    /**
     * Replays the current difficulty with a fresh deck and full time.
     */
    fun restartRound() {
        startNewRound(_uiState.value.difficulty)
    }

    /**
     * Jobs are cancelled first so that a pending flip-back, peek or tick from the old round cannot
     * write into the new deck. The clock is not started here; the round stays READY until the
     * first tap.
     */
    fun startNewRound(difficulty: MemoryDifficulty = _uiState.value.difficulty) {
        cancelRoundJobs()
        firstSelectedCardId = null

        val freshDeck = MemoryEngine.createDeck(difficulty)
        
        _uiState.update { state ->
            state.copy(
                difficulty = difficulty,
                cards = freshDeck,
                status = MemoryStatus.READY,
                remainingSeconds = difficulty.durationSeconds,
                totalSeconds = difficulty.durationSeconds,
                moves = 0,
                matchedPairs = 0,
                totalPairs = difficulty.pairCount,
                score = 0,
                streak = 0,
                bestStreak = 0,
                isNewBest = false,
                peekAvailable = true, // Reset Quick Peek ability
                isPeeking = false,
                isCheckingMismatch = false
            )
        }
    }

    fun onCardTapped(cardId: Int) {
        val currentState = _uiState.value
        
        // Ignore taps during win/loss, checking mismatched, or while Quick Peek is active
        if (currentState.status == MemoryStatus.WON || currentState.status == MemoryStatus.TIME_UP) return
        if (currentState.isCheckingMismatch || currentState.isPeeking) return
        
        // An unknown id is ignored without any state change.
        val targetCard = currentState.cards.find { it.id == cardId } ?: return
        if (targetCard.isFaceUp || targetCard.isMatched) return // Tap invalid on ALREADY flipped/matched cards

        // 1. Initial Round start Timers logic
        var isFirstMoveStarted = false
        var nextStatus = currentState.status
        // The first valid tap of a round moves READY to PLAYING, and the countdown starts only
        // then.
        if (currentState.status == MemoryStatus.READY) {
            isFirstMoveStarted = true
            nextStatus = MemoryStatus.PLAYING
        }

        // 2. Perform visual update & play flip sound
        val newCardsList = currentState.cards.map { card ->
            if (card.id == cardId) card.copy(isFaceUp = true) else card
        }
        emitSound(MemorySoundEvent.CARD_FLIP)

        // The first card of a pair only records its id; the second card clears the record and
        // decides the outcome. Both cards stay face up until that decision.
        val firstId = firstSelectedCardId
        if (firstId == null) {
            // First card of the pair selected
            firstSelectedCardId = cardId
            _uiState.update { it.copy(
                cards = newCardsList,
                status = if (isFirstMoveStarted) nextStatus else it.status
            )}
            if (isFirstMoveStarted) {
                startTimerLoop()
            }
        } else {
            // Second card of the pair selected! Evaluates pair match
            val firstCard = newCardsList.find { it.id == firstId }
            firstSelectedCardId = null // Reset for next move

            // If the remembered id is not in the deck, only the flip is shown and no move is
            // counted.
            if (firstCard == null) {
                _uiState.update { it.copy(cards = newCardsList) }
                return
            }

            // A move is one completed pair attempt, so a first tap never changes the count.
            val nextMovesCount = currentState.moves + 1
            if (firstCard.symbol == targetCard.symbol) {
                // Perfect Match!
                handleMatch(newCardsList, firstCard.id, targetCard.id, nextMovesCount, isFirstMoveStarted)
            } else {
                // Mismatch! Penalize streak, play soft mismatch audio, delay flipping them back down
                handleMismatch(newCardsList, firstCard.id, targetCard.id, nextMovesCount, isFirstMoveStarted)
            }
        }
    }

    /**
     * Receives the list in which the second card is already face up, because onCardTapped has not
     * yet written that list to the state.
     */
    private fun handleMatch(
        cardsWithSecondFlipped: List<MemoryCard>,
        firstId: Int,
        secondId: Int,
        nextMoves: Int,
        startedNow: Boolean
    ) {
        val currentState = _uiState.value
        // The streak counts consecutive matches; for example, a streak of 2 becomes 3 here, and
        // bestStreak keeps the highest value reached this round.
        val nextStreak = currentState.streak + 1
        val nextBestStreak = maxOf(currentState.bestStreak, nextStreak)
        val nextMatchedPairs = currentState.matchedPairs + 1
        
        // Points and Time additions
        val awardedPoints = MemoryEngine.calculateMatchPoints(nextStreak, currentState.difficulty)
        // The returned value replaces remainingSeconds directly, so any combo bonus is included in
        // it.
        val nextRemainingSeconds = MemoryEngine.applyComboTimeBonus(currentState.remainingSeconds, nextStreak, currentState.difficulty)

        // Flag the pair as Matched=true, face up
        val updatedCardsList = cardsWithSecondFlipped.map { c ->
            if (c.id == firstId || c.id == secondId) {
                c.copy(isFaceUp = true, isMatched = true)
            } else c
        }

        // The round is won on the match that brings matchedPairs up to totalPairs, for example the
        // 8th pair when totalPairs is 8.
        val isWon = nextMatchedPairs >= currentState.totalPairs

        if (isWon) {
            // Stops the clock and any pending flip-back or peek before the final state is written,
            // so nothing ticks after the win.
            cancelRoundJobs()
            val endTimeBonus = MemoryEngine.calculateTimeBonusScore(nextRemainingSeconds, currentState.difficulty)
            val totalSessionScore = currentState.score + awardedPoints + endTimeBonus
            // Compared against the bestScore copied in from preferences before this win is saved.
            val isNewPersonalBest = totalSessionScore > currentState.bestScore

            _uiState.update { it.copy(
                cards = updatedCardsList,
                status = MemoryStatus.WON,
                remainingSeconds = nextRemainingSeconds,
                moves = nextMoves,
                matchedPairs = nextMatchedPairs,
                score = totalSessionScore,
                streak = nextStreak,
                bestStreak = nextBestStreak,
                isNewBest = isNewPersonalBest
            )}

            emitSound(MemorySoundEvent.VICTORY_FANFARE)
            // Persist winning stats
            viewModelScope.launch {
                // Saved asynchronously. Any updated best score or win count reaches the UI only if
                // the repository flow emits them to the collector in init.
                prefsRepo.recordWin(totalSessionScore)
            }
        } else {
            // Round still active! Normal successful match
            _uiState.update { it.copy(
                cards = updatedCardsList,
                status = if (startedNow) MemoryStatus.PLAYING else it.status,
                remainingSeconds = nextRemainingSeconds,
                moves = nextMoves,
                matchedPairs = nextMatchedPairs,
                score = it.score + awardedPoints,
                streak = nextStreak,
                bestStreak = nextBestStreak
            )}
            
            if (startedNow) {
                startTimerLoop()
            }

            // Play streak match chime
            val eventToPlay = if (nextStreak >= 2) MemorySoundEvent.COMBO_CHIME else MemorySoundEvent.MATCH_CHIME
            emitSound(eventToPlay)
        }
    }

    private fun handleMismatch(
        cardsWithSecondFlipped: List<MemoryCard>,
        firstId: Int,
        secondId: Int,
        nextMoves: Int,
        startedNow: Boolean
    ) {
        // The wrong pair stays visible. isCheckingMismatch blocks further taps until the flip-back
        // job clears it.
        _uiState.update { it.copy(
            cards = cardsWithSecondFlipped,
            status = if (startedNow) MemoryStatus.PLAYING else it.status,
            moves = nextMoves,
            streak = 0, // Streak breaks completely on a misfire attempt
            isCheckingMismatch = true // Disables taps while mismatch is shown
        )}
        
        if (startedNow) {
            startTimerLoop()
        }

        // Soft playback mismatch thud tone
        emitSound(MemorySoundEvent.MISMATCH_SOFT)

        // Delay flip-down of the mismatched pair
        mismatchJob?.cancel()
        mismatchJob = viewModelScope.launch {
            // Waits 680 milliseconds so both cards can be seen before they turn back.
            delay(680)
            _uiState.update { state ->
                if (state.status == MemoryStatus.TIME_UP || state.status == MemoryStatus.WON) {
                    return@update state.copy(isCheckingMismatch = false)
                }
                
                val revertedCards = state.cards.map { card ->
                    if ((card.id == firstId || card.id == secondId) && !card.isMatched) {
                        card.copy(isFaceUp = false)
                    } else card
                }
                
                state.copy(
                    cards = revertedCards,
                    isCheckingMismatch = false
                )
            }
        }
    }

    fun triggerQuickPeek() {
        val currentState = _uiState.value
        
        // Peek conditions: still available, not already peeking or checking a mismatch, round READY or PLAYING
        if (!currentState.peekAvailable || currentState.isPeeking || currentState.isCheckingMismatch) return
        // A peek is refused outside READY and PLAYING, so it cannot run after a win or time-up.
        if (currentState.status != MemoryStatus.READY && currentState.status != MemoryStatus.PLAYING) return

        // The pending first card is forgotten because the peek turns every unmatched card face
        // down when it ends.
        firstSelectedCardId = null
        timerJob?.cancel() // Clock freezes during the peek

        emitSound(MemorySoundEvent.SOUND_ON_CHIME)

        _uiState.update { state ->
            val allCardsFaceUp = state.cards.map { it.copy(isFaceUp = true) }
            state.copy(
                cards = allCardsFaceUp,
                peekAvailable = false, // One use per round!
                isPeeking = true
            )
        }

        // Run the 1.4 seconds countdown peek timer
        peekJob?.cancel()
        peekJob = viewModelScope.launch {
            // Shows all cards for 1400 milliseconds.
            delay(1400)
            
            // Flipped cards transition back face down (unless already matched!)
            _uiState.update { state ->
                val faceDownNonMatched = state.cards.map { card ->
                    if (!card.isMatched) card.copy(isFaceUp = false) else card
                }
                state.copy(
                    cards = faceDownNonMatched,
                    isPeeking = false
                )
            }

            // Proceed game timer normal clock
            if (_uiState.value.status == MemoryStatus.PLAYING && !isPausedInBackground) {
                startTimerLoop()
            }
        }
    }

    fun toggleSound() {
        // The state changes at once and the saved value is written afterwards, so the collector in
        // init may emit the stored setting again later.
        val nextState = !_uiState.value.soundEnabled
        _uiState.update { it.copy(soundEnabled = nextState) }
        viewModelScope.launch {
            prefsRepo.setSoundEnabled(nextState)
        }
        if (nextState) {
            // The confirmation chime plays only when sound is switched on; switching it off is
            // silent.
            _soundEvents.tryEmit(MemorySoundEvent.SOUND_ON_CHIME)
        }
    }

    fun toggleDarkTheme(currentlyDark: Boolean) {
        // The caller supplies the theme currently shown, so the override flips relative to what
        // the user sees and not relative to a stored value.
        val nextState = !currentlyDark
        _uiState.update { it.copy(darkThemeOverride = nextState) }
        viewModelScope.launch {
            prefsRepo.setDarkThemeOverride(nextState)
        }
    }

    fun onAppPaused() {
        isPausedInBackground = true
        // remainingSeconds is kept as it is, so the round resumes with the same time left.
        timerJob?.cancel()
    }

    fun onAppResumed() {
        isPausedInBackground = false
        val currentState = _uiState.value
        // No restart during a peek, because the peek job restarts the clock itself when it ends.
        if (currentState.status == MemoryStatus.PLAYING && !currentState.isPeeking) {
            if (timerJob?.isActive != true) {
                // The restarted loop waits a full second before its first tick, so any part of a
                // second that elapsed before the pause is not counted.
                startTimerLoop()
            }
        }
    }

    // --- Loop Engine ---

    private fun startTimerLoop() {
        // Cancelling first keeps a single countdown running even when several callers start it.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                delay(1000)
                val state = _uiState.value
                
                // Clock only ticks when in active tracking status (PLAYING) & NOT PEEKING
                if (state.status != MemoryStatus.PLAYING || state.isPeeking) break

                // Counts down from the current state; for example, 6 becomes 5 and plays the first
                // warning tick, while 1 becomes 0 and ends the round.
                val freshRemaining = (state.remainingSeconds - 1).coerceAtLeast(0)

                if (freshRemaining > 0) {
                    _uiState.update { it.copy(remainingSeconds = freshRemaining) }
                    
                    // High urgency warning chime beep at 5, 4, 3, 2, 1 seconds
                    if (freshRemaining <= 5) {
                        emitSound(MemorySoundEvent.TIME_TICK)
                    }
                } else {
                    // Timer hits zero! Round lost
                    mismatchJob?.cancel()
                    firstSelectedCardId = null

                    _uiState.update { it.copy(
                        status = MemoryStatus.TIME_UP,
                        remainingSeconds = 0,
                        isCheckingMismatch = false
                    )}
                    emitSound(MemorySoundEvent.TIME_UP_TONE)
                    break
                }
            }
        }
    }

    private fun emitSound(event: MemorySoundEvent) {
        // Reads the live setting, so cues stop as soon as sound is turned off.
        if (_uiState.value.soundEnabled) {
            _soundEvents.tryEmit(event)
        }
    }

    private fun cancelRoundJobs() {
        timerJob?.cancel()
        mismatchJob?.cancel()
        peekJob?.cancel()
    }

    override fun onCleared() {
        // Stops the round jobs before the ViewModel is torn down.
        cancelRoundJobs()
        super.onCleared()
    }
}
