/*
 * Checks the pure game rules in MemoryEngine with fixed inputs: how a deck is dealt for each
 * difficulty, how many points a match earns at a given streak, the time bonus, and the combo
 * seconds. No Android or coroutine set-up is needed; each assertion gives the exact number the
 * engine must return.
 */
package com.example

import com.example.game.MemoryDifficulty
import com.example.game.MemoryEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

class MemoryEngineTest {

    @Test
    fun deckHasEachSymbolTwiceWithIdsInOrder() {
        MemoryDifficulty.entries.forEach { difficulty ->
            val deck = MemoryEngine.createDeck(difficulty, Random(7))
            assertEquals(difficulty.columns * difficulty.rows, deck.size)
            // Ids must equal list positions, 0 through 2 × pairCount − 1, whatever symbol the
            // shuffle put there.
            assertEquals((0 until 2 * difficulty.pairCount).toList(), deck.map { it.id })
            assertEquals(difficulty.pairCount, deck.groupBy { it.symbol }.size)
            assertTrue(deck.groupBy { it.symbol }.values.all { it.size == 2 })
            assertTrue(deck.none { it.isFaceUp || it.isMatched })
        }
    }

    @Test
    fun matchPointsGrowWithTheStreak() {
        assertEquals(120, MemoryEngine.calculateMatchPoints(0, MemoryDifficulty.MEDIUM))
        // Streak 0 earns the same 120 as streak 1, so a streak below 1 scores like a first match.
        assertEquals(120, MemoryEngine.calculateMatchPoints(1, MemoryDifficulty.MEDIUM))
        assertEquals(250, MemoryEngine.calculateMatchPoints(3, MemoryDifficulty.HARD))
    }

    @Test
    fun timeBonusIsNeverNegative() {
        // 10 seconds left on Medium gives 140, that is 14 points a second. A negative remainder is
        // clamped to 0, not subtracted.
        assertEquals(140, MemoryEngine.calculateTimeBonusScore(10, MemoryDifficulty.MEDIUM))
        assertEquals(0, MemoryEngine.calculateTimeBonusScore(-3, MemoryDifficulty.MEDIUM))
    }

    @Test
    fun comboSecondsNeedAStreakOfTwoAndStopAtFullTime() {
        assertEquals(40, MemoryEngine.applyComboTimeBonus(40, 1, MemoryDifficulty.EASY))
        // Streak 1 adds nothing and streak 2 adds 2 seconds. 44 + 2 would exceed Easy's 45-second
        // limit, so the result is capped at 45.
        assertEquals(42, MemoryEngine.applyComboTimeBonus(40, 2, MemoryDifficulty.EASY))
        assertEquals(45, MemoryEngine.applyComboTimeBonus(44, 5, MemoryDifficulty.EASY))
    }
}
