/*
 * The jobs as a user does them on MainActivity's screen: taps, the HUD's buttons, the clock and
 * the activity's pause and resume.
 */
package com.example

import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.example.data.UserPreferencesRepository
import com.example.game.MemorySoundEvent
import com.example.game.MemorySoundSynthesizer
import com.example.game.MemoryStatus
import com.example.game.MemoryViewModel
import com.example.ui.theme.surfaceBgDark
import com.example.ui.theme.surfaceBgLight
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAudioTrack::class])
class MemoryScreenTest {

    /**
     * The compose rule is not annotated itself; it runs inside the RuleChain below.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(clearSavedSettingsFirst).around(compose)

    /**
     * The getter fetches the ViewModel that the activity owns and reads its current snapshot on
     * every access, so the value is never stale between taps.
     */
    private val state get() = ViewModelProvider(compose.activity)[MemoryViewModel::class.java].uiState.value
    /**
     * A new repository instance reads the stored preferences directly, which checks the saved
     * values themselves rather than the screen.
     */
    private val saved get() = runBlocking { UserPreferencesRepository(compose.activity).preferencesFlow.first() }

    private fun pairs() = state.pairIds()

    /**
     * Cards are tapped by test tag. The tag ends in the card id, not in its label.
     */
    private fun tap(id: Int) = compose.onNodeWithTag("memory_card_$id").performClick()

    /**
     * waitForIdle after moving the clock lets Compose recompose, so the next assertion sees the
     * updated screen.
     */
    private fun advance(millis: Long) {
        advanceClock(millis)
        compose.waitForIdle()
    }

    @Test
    fun tappingCardsTurnsThemUpAndAMatchScores() {
        val (a, b) = pairs().first()
        val symbol = state.cards[a].symbol.name
        // Descriptions number cards from 1: id 0 reads "Card 1, face down".
        compose.onNodeWithTag("memory_card_$a").assert(hasContentDescription("Card ${a + 1}, face down"))
        tap(a)
        compose.onNodeWithTag("memory_card_$a")
            .assert(hasContentDescription("$symbol", substring = true, ignoreCase = true))
            .assert(hasContentDescription(", face up", substring = true))
        compose.onNodeWithText("Tap any card to start the clock").assertDoesNotExist()
        // One second after the first tap, Medium's 65 seconds show 64.
        advance(1000)
        compose.onNodeWithText("64s").assertIsDisplayed()
        tap(b)
        compose.onAllNodesWithContentDescription(", matched", substring = true).assertCountEquals(2)
        // The "Score" node also holds the value because HudStat merges the two texts; a first
        // Medium match is worth 120.
        compose.onNodeWithText("Score").assert(hasText("120"))
        compose.onNodeWithText("Moves").assert(hasText("1"))
        compose.onNodeWithText("Pairs").assert(hasText("1/8"))
    }

    @Test
    fun choosingADifficultyDealsItsGrid() {
        // Hard deals 20 cards (ids 0 to 19) with 90 seconds. Easy then deals 12 cards (ids 0 to
        // 11) with 45 seconds.
        compose.onNodeWithText("Hard").performClick()
        compose.onNodeWithText("Hard").assertIsSelected()
        compose.onNodeWithTag("memory_card_19").assertIsDisplayed()
        compose.onNodeWithTag("memory_card_20").assertDoesNotExist()
        compose.onNodeWithText("90s").assertIsDisplayed()
        compose.onNodeWithText("Easy").performClick()
        compose.onNodeWithTag("memory_card_11").assertIsDisplayed()
        compose.onNodeWithTag("memory_card_12").assertDoesNotExist()
        compose.onNodeWithText("45s").assertIsDisplayed()
    }

    @Test
    fun quickPeekShowsEveryCardOnceThenIsSpent() {
        // During the peek all 16 cards face up. After 1400 ms they turn back, and the button reads
        // "Peek used" and stays disabled.
        compose.onNodeWithText("Quick Peek").performClick()
        compose.onAllNodesWithContentDescription(", face up", substring = true).assertCountEquals(16)
        compose.onNodeWithText("Peeking…").assertIsNotEnabled()
        advance(1400)
        compose.onAllNodesWithContentDescription("face down", substring = true).assertCountEquals(16)
        compose.onNodeWithText("Peek used").assertIsNotEnabled()
    }

    @Test
    fun newMatchDealsAFreshReadyRound() {
        // The first cards of two different pairs make a mismatch. The 3 seconds then run both the
        // mismatch delay and the clock, so the reset has real progress to undo.
        tap(pairs()[0].first)
        tap(pairs()[1].first)
        advance(3000)
        compose.onNodeWithText("New match").performClick()
        compose.onNodeWithText("Tap any card to start the clock").assertIsDisplayed()
        compose.onNodeWithText("65s").assertIsDisplayed()
        compose.onNodeWithText("Moves").assert(hasText("0"))
        compose.onAllNodesWithContentDescription("face down", substring = true).assertCountEquals(16)
        assertEquals(MemoryStatus.READY, state.status)
    }

    @Test
    fun soundButtonFlipsItsDescriptionAndTheSavedSetting() {
        // The description flips at once. The saved setting is written asynchronously, hence the
        // polling wait.
        compose.onNodeWithContentDescription("Sound on").performClick()
        compose.onNodeWithContentDescription("Sound off").assertIsDisplayed()
        compose.waitUntil(10_000) { !saved.soundEnabled }
    }

    @Test
    fun gameEventsPlayTheirSoundWithAHapticPulse() {
        // The ComposeView is the first child of the activity's content frame.
        val composeView = compose.activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        tap(0)
        // The expected samples are synthesised here, then compared by content with what the
        // recording AudioTrack shadow received.
        val flip = MemorySoundSynthesizer.synthesizePcm16(MemorySoundEvent.CARD_FLIP)
        compose.waitUntil(10_000) { RecordingAudioTrack.written.any { it.contentEquals(flip) } }
        // The haptic pulse is read from the ComposeView's first child, where the screen performs
        // it.
        val hapticView = composeView.getChildAt(0)
        assertEquals(HapticFeedbackConstants.TEXT_HANDLE_MOVE, shadowOf(hapticView).lastHapticFeedbackPerformed())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun themeButtonSwitchesPaletteAndDescription() {
        // With settings cleared the app starts light. After the tap the same pixel must hold the
        // dark background, and the override is then saved as true.
        assertEquals(surfaceBgLight.toArgb(), cornerPixel())
        compose.onNodeWithContentDescription("Switch to dark theme").performClick()
        compose.onNodeWithContentDescription("Switch to light theme").assertIsDisplayed()
        assertEquals(surfaceBgDark.toArgb(), cornerPixel())
        compose.waitUntil(10_000) { saved.darkThemeOverride == true }
    }

    /**
     * The sampled pixel is horizontally centred, two rows above the bottom edge.
     */
    private fun cornerPixel() = compose.activity.drawScreen().let { it.getPixel(it.width / 2, it.height - 2) }

    @Test
    fun timeUpShowsTheBannerAndTryAgainStartsANewRound() {
        tap(0)
        // 66 seconds passes Medium's 65, so the round ends at 0s.
        advance(66_000)
        compose.onNodeWithText("Time's up!").assertIsDisplayed()
        compose.onNodeWithText("0s").assertIsDisplayed()
        compose.onNodeWithText("Try again").performClick()
        compose.onNodeWithText("Tap any card to start the clock").assertIsDisplayed()
        compose.onNodeWithText("65s").assertIsDisplayed()
    }

    @Test
    fun aWonRoundShowsTheScoreAndSavesBestAndWins() {
        // Tapping both cards of each pair in turn makes every move a match, which wins the round.
        pairs().forEach { (first, second) ->
            tap(first)
            tap(second)
        }
        val score = state.score
        compose.onNodeWithText("All pairs found!").assertIsDisplayed()
        compose.onNodeWithText("You scored $score points").assertIsDisplayed()
        // A new best is expected because the cleared settings hold no earlier best.
        compose.onNodeWithText("New best score!").assertIsDisplayed()
        // The wins count reaches the state only after the save completes, so the test waits before
        // checking the top bar.
        compose.waitUntil(10_000) { state.totalWins == 1 }
        compose.onNodeWithText("Best").assert(hasText("$score"))
        compose.onNodeWithText("Wins").assert(hasText("1"))
        compose.onNodeWithText("Play again").performClick()
        compose.onNodeWithText("Tap any card to start the clock").assertIsDisplayed()
    }

    @Test
    fun pauseAndResumeFreezeAndRestartTheClock() {
        tap(0)
        // Moving down to STARTED pauses the activity. Five seconds then pass with the clock still
        // on 65.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        advance(5000)
        assertEquals(65, state.remainingSeconds)
        // Back at RESUMED, one more second brings the clock to 64.
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        advance(1000)
        compose.onNodeWithText("64s").assertIsDisplayed()
    }
}
