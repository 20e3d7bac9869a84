/*
 * Immutable snapshot of sound, theme override, best score and win count.
 */
package com.example.data

data class MemoryPreferences(
    val soundEnabled: Boolean = true,
    /** null = no override, true = dark, false = light */
    val darkThemeOverride: Boolean? = null,
    val bestScore: Int = 0,
    val totalWins: Int = 0
)
