/*
 * Difficulty presets fixing grid size, pair count, round length and scoring rates, all read by
 * MemoryEngine.
 */
package com.example.game

enum class MemoryDifficulty(
    val columns: Int,
    val rows: Int,
    val pairCount: Int,
    val durationSeconds: Int,
    val baseMatchPoints: Int,
    val timeBonusPerSecond: Int,
) {
    /**
     * Each preset's columns times rows equals twice pairCount, e.g. 3 × 4 = 12 = 2 × 6.
     */
    EASY(columns = 3, rows = 4, pairCount = 6, durationSeconds = 45, baseMatchPoints = 100, timeBonusPerSecond = 10),
    MEDIUM(columns = 4, rows = 4, pairCount = 8, durationSeconds = 65, baseMatchPoints = 120, timeBonusPerSecond = 14),
    HARD(columns = 4, rows = 5, pairCount = 10, durationSeconds = 90, baseMatchPoints = 150, timeBonusPerSecond = 18),
}
