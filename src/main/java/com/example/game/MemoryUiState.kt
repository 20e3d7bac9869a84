/*
 * Holds one immutable snapshot of the memory game's state, starting as a ready medium-difficulty
 * game, plus a derived timer fraction.
 */
package com.example.game

/**
 * Every default takes MEDIUM values, so changing the starting difficulty means changing cards,
 * both second counts and totalPairs together.
 */
data class MemoryUiState(
    val difficulty: MemoryDifficulty = MemoryDifficulty.MEDIUM,
    val cards: List<MemoryCard> = MemoryEngine.createDeck(MemoryDifficulty.MEDIUM),
    val status: MemoryStatus = MemoryStatus.READY,
    val remainingSeconds: Int = MemoryDifficulty.MEDIUM.durationSeconds,
    val totalSeconds: Int = MemoryDifficulty.MEDIUM.durationSeconds,
    val moves: Int = 0,
    val matchedPairs: Int = 0,
    val totalPairs: Int = MemoryDifficulty.MEDIUM.pairCount,
    val score: Int = 0,
    val streak: Int = 0,
    val bestStreak: Int = 0,
    val isNewBest: Boolean = false,
    val peekAvailable: Boolean = true,
    val isPeeking: Boolean = false,
    val isCheckingMismatch: Boolean = false,
    val soundEnabled: Boolean = true,
    val darkThemeOverride: Boolean? = null,
    val bestScore: Int = 0,
    val totalWins: Int = 0
) {
    /**
     * For example, 30 of 60 seconds gives 0.5; coerceIn clamps out-of-range remainingSeconds to
     * between 0 and 1.
     */
    val timerProgress: Float
        get() = if (totalSeconds > 0) {
            (remainingSeconds.toFloat() / totalSeconds.toFloat()).coerceIn(0f, 1f)
        } else {
            // A zero or negative total reads as an empty timer instead of dividing by zero.
            0f
        }
}
