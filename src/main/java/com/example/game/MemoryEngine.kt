/*
 * Stateless game rules that deal a shuffled deck of paired symbols. They also compute match
 * points, the end-of-round time bonus and combo time extensions from the streak and difficulty.
 */
package com.example.game

import kotlin.random.Random

object MemoryEngine {

    const val COMBO_TIME_BONUS_SECONDS: Int = 2

    fun createDeck(
        difficulty: MemoryDifficulty,
        random: Random = Random.Default,
    ): List<MemoryCard> {
        val chosenSymbols = MemorySymbol.entries.shuffled(random).take(difficulty.pairCount)
        val pairedSymbols = (chosenSymbols + chosenSymbols).shuffled(random)
        // Ids equal the final shuffled position, from 0 to 2 × pairCount − 1.
        return pairedSymbols.mapIndexed { index, symbol -> MemoryCard(id = index, symbol = symbol) }
    }

    fun calculateMatchPoints(streak: Int, difficulty: MemoryDifficulty): Int {
        // A streak of 3 on MEDIUM gives 120 + 2 × 50 = 220; a zero or negative streak scores only
        // the base.
        val safeStreak = streak.coerceAtLeast(1)
        val comboBonus = (safeStreak - 1) * 50
        return difficulty.baseMatchPoints + comboBonus
    }

    fun calculateTimeBonusScore(secondsLeft: Int, difficulty: MemoryDifficulty): Int =
        secondsLeft.coerceAtLeast(0) * difficulty.timeBonusPerSecond

    fun applyComboTimeBonus(
        currentRemaining: Int,
        streak: Int,
        difficulty: MemoryDifficulty,
    ): Int {
        if (streak < 2) return currentRemaining
        // A streak of 2 with 64 s left on MEDIUM gives 64 + 2 = 66, capped at 65.
        return (currentRemaining + COMBO_TIME_BONUS_SECONDS).coerceAtMost(difficulty.durationSeconds)
    }
}
