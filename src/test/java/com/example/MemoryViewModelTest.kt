/*
 * Drives MemoryViewModel directly, without the screen. Each test clears the saved settings,
 * creates the ViewModel, collects its soundEvents into a list, then calls the tap, peek, restart,
 * pause and sound methods and reads uiState. Time moves only through advanceClock, so delays such
 * as the mismatch pause, the peek and the one-second clock ticks are tested to the millisecond.
 * Saved best score and wins are checked through a separate UserPreferencesRepository, with waits
 * for the asynchronous writes.
 */
package com.example

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.UserPreferencesRepository
import com.example.game.MemoryDifficulty
import com.example.game.MemorySoundEvent
import com.example.game.MemoryStatus
import com.example.game.MemoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemoryViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: MemoryViewModel
    private val state get() = vm.uiState.value
    private val events = mutableListOf<MemorySoundEvent>()

    @Before
    fun startViewModel() {
        // Settings are cleared before the ViewModel is built, so it starts from the defaults:
        // Medium, sound on, no best score.
        clearSavedSettings()
        vm = MemoryViewModel(app)
        // The immediate Main dispatcher starts the collector at once, so it is subscribed before
        // the first tap and events can be checked straight after each call.
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.soundEvents.collect { events += it } }
    }

    private fun pairs() = state.pairIds()

    /**
     * The card is looked up by id rather than by list index.
     */
    private fun faceUp(id: Int) = state.cards.first { it.id == id }.isFaceUp

    @Test
    fun firstTapStartsClockAndSecondCardCountsMove() {
        // a and c come from different pairs, so the second tap makes a mismatch: one move, two
        // flips, then the soft mismatch sound.
        val (a, _) = pairs()[0]
        val (c, _) = pairs()[1]
        vm.onCardTapped(a)
        assertEquals(MemoryStatus.PLAYING, state.status)
        assertEquals(0, state.moves)
        advanceClock(1000)
        assertEquals(64, state.remainingSeconds)
        vm.onCardTapped(c)
        assertEquals(1, state.moves)
        assertEquals(listOf(MemorySoundEvent.CARD_FLIP, MemorySoundEvent.CARD_FLIP, MemorySoundEvent.MISMATCH_SOFT), events)
    }

    @Test
    fun tapsThatMustChangeNothing() {
        val (a, b) = pairs()[0]
        val (c, d) = pairs()[1]
        vm.onCardTapped(a)
        vm.onCardTapped(b)
        var before = state
        vm.onCardTapped(a) // matched
        // assertSame checks that a no-op tap publishes no new state object at all, not merely an
        // equal one.
        assertSame(before, state)
        vm.onCardTapped(c)
        before = state
        vm.onCardTapped(c) // already face up
        assertSame(before, state)
        vm.onCardTapped(pairs()[2].first)
        before = state
        vm.onCardTapped(d) // while the mismatch shows
        assertSame(before, state)
        // 680 ms lets the mismatch clear, so the peek is allowed.
        advanceClock(680)
        vm.triggerQuickPeek()
        before = state
        vm.onCardTapped(d) // while peeking
        assertSame(before, state)
        // 70 seconds is far past the 65-second clock, so the round ends as time up.
        advanceClock(70_000)
        assertEquals(MemoryStatus.TIME_UP, state.status)
        before = state
        vm.onCardTapped(d) // after the round ended
        assertSame(before, state)
    }

    @Test
    fun mismatchShowsBothFor680MsAndBreaksStreak() {
        val (a, b) = pairs()[0]
        val (c, _) = pairs()[1]
        val (e, _) = pairs()[2]
        vm.onCardTapped(a)
        vm.onCardTapped(b)
        // A match raises the streak to 1; the mismatch that follows resets it to 0.
        assertEquals(1, state.streak)
        vm.onCardTapped(c)
        vm.onCardTapped(e)
        assertEquals(0, state.streak)
        assertTrue(state.isCheckingMismatch)
        // At 679 ms both cards are still up, and at 680 they turn down. The matched pair stays
        // face up throughout.
        advanceClock(679)
        assertTrue(faceUp(c) && faceUp(e))
        advanceClock(1)
        assertFalse(faceUp(c) || faceUp(e))
        assertFalse(state.isCheckingMismatch)
        assertTrue(faceUp(a) && faceUp(b))
    }

    @Test
    fun matchesScoreWithComboAndAddSeconds() {
        val (a, b) = pairs()[0]
        val (c, d) = pairs()[1]
        vm.onCardTapped(a)
        advanceClock(5000)
        // Five seconds run before the first match: 65 − 5 = 60, and a streak of 1 adds no seconds.
        // The second match, at streak 2, scores 170 and adds 2 seconds, making 62.
        vm.onCardTapped(b)
        assertTrue(state.cards.filter { it.id == a || it.id == b }.all { it.isMatched && it.isFaceUp })
        assertEquals(120, state.score)
        assertEquals(60, state.remainingSeconds)
        vm.onCardTapped(c)
        vm.onCardTapped(d)
        assertEquals(120 + 170, state.score)
        assertEquals(2, state.streak)
        assertEquals(62, state.remainingSeconds)
        assertEquals(2, state.matchedPairs)
        assertEquals(MemorySoundEvent.COMBO_CHIME, events.last())
    }

    @Test
    fun lastPairWinsWithTimeBonusAndSavesTheWin() {
        vm.selectDifficulty(MemoryDifficulty.EASY)
        pairs().forEach { (first, second) ->
            vm.onCardTapped(first)
            vm.onCardTapped(second)
        }
        // Six matches in a row score 100 + 150 + ... + 350, then 45 seconds left at 10 points each.
        assertEquals(MemoryStatus.WON, state.status)
        assertEquals(1350 + 450, state.score)
        assertTrue(state.isNewBest)
        assertEquals(MemorySoundEvent.VICTORY_FANFARE, events.last())
        // Every match came without the clock advancing, so 45 seconds remain. The clock stays
        // stopped after the win.
        advanceClock(5000)
        assertEquals(45, state.remainingSeconds)
        val repository = UserPreferencesRepository(app)
        // The save is asynchronous, so the test polls the repository until the win is stored, then
        // checks the best score of 1800.
        waitFor { runBlocking { repository.preferencesFlow.first() }.totalWins == 1 }
        assertEquals(1800, runBlocking { repository.preferencesFlow.first() }.bestScore)
        // The ViewModel's state must pick up the saved totals too.
        waitFor { state.totalWins == 1 && state.bestScore == 1800 }
    }

    @Test
    fun clockTicksDownWithWarningsAndEndsAtZero() {
        vm.onCardTapped(pairs()[0].first)
        // After 59 seconds, 6 remain and no warning has played. The next 5 seconds tick at 5, 4,
        // 3, 2 and 1, which is five ticks.
        advanceClock(59_000)
        assertEquals(6, state.remainingSeconds)
        assertFalse(MemorySoundEvent.TIME_TICK in events)
        advanceClock(5_000)
        assertEquals(1, state.remainingSeconds)
        assertEquals(5, events.count { it == MemorySoundEvent.TIME_TICK })
        // The final second ends the round at 0 with the time-up tone.
        advanceClock(1_000)
        assertEquals(MemoryStatus.TIME_UP, state.status)
        assertEquals(0, state.remainingSeconds)
        assertEquals(MemorySoundEvent.TIME_UP_TONE, events.last())
    }

    @Test
    fun quickPeekRunsOncePerRoundWithTheClockFrozen() {
        val (a, _) = pairs()[0]
        vm.onCardTapped(a)
        // The peek starts after the first tap, while the round is playing. The clock holds at 65
        // for the full 1399 ms.
        vm.triggerQuickPeek()
        assertTrue(state.isPeeking && state.cards.all { it.isFaceUp })
        advanceClock(1399)
        assertEquals(65, state.remainingSeconds)
        assertTrue(state.isPeeking)
        // At 1400 ms the peek ends, every card turns down, and the peek is spent. The clock then
        // runs again.
        advanceClock(1)
        assertFalse(state.isPeeking || state.peekAvailable)
        assertTrue(state.cards.none { it.isFaceUp })
        advanceClock(1000)
        assertEquals(64, state.remainingSeconds)
        // A second peek in the same round is ignored. restartRound makes the peek available again.
        vm.triggerQuickPeek()
        assertFalse(state.isPeeking)
        vm.restartRound()
        assertTrue(state.peekAvailable)
    }

    @Test
    fun pauseStopsTheClockAndResumeRestartsIt() {
        vm.onCardTapped(pairs()[0].first)
        // While paused, 5 seconds pass with no tick. After resuming, the next full second brings
        // the clock to 64.
        vm.onAppPaused()
        advanceClock(5000)
        assertEquals(65, state.remainingSeconds)
        vm.onAppResumed()
        advanceClock(1000)
        assertEquals(64, state.remainingSeconds)
    }

    @Test
    fun soundEventsOnlyWhileSoundIsOn() {
        // Sound is turned off through the saved settings, and the test waits until the ViewModel's
        // state reflects it.
        runBlocking { UserPreferencesRepository(app).setSoundEnabled(false) }
        waitFor { !state.soundEnabled }
        vm.onCardTapped(pairs()[0].first)
        assertTrue(events.isEmpty())
        // Turning sound back on emits its own chime first; later taps then emit flips again. The
        // polling wait confirms the setting was saved.
        vm.toggleSound()
        assertEquals(listOf(MemorySoundEvent.SOUND_ON_CHIME), events)
        vm.onCardTapped(pairs()[1].first)
        assertEquals(listOf(MemorySoundEvent.SOUND_ON_CHIME, MemorySoundEvent.CARD_FLIP), events.take(2))
        waitFor { runBlocking { UserPreferencesRepository(app).preferencesFlow.first() }.soundEnabled }
    }
}
