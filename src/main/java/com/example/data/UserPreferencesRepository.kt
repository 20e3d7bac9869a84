/*
 * Persists settings and game stats in a Preferences DataStore. preferencesFlow turns the stored
 * keys into MemoryPreferences, using defaults for missing keys, and re-emits after every edit.
 * Each suspend method performs one edit that the flow then reflects.
 */
package com.example.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserPreferencesRepository(private val context: Context) {

    private object Keys {
        val SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
        val THEME_MODE = intPreferencesKey("theme_mode")
        val BEST_SCORE = intPreferencesKey("best_score")
        val TOTAL_WINS = intPreferencesKey("total_wins")
    }

    val preferencesFlow: Flow<MemoryPreferences> = context.memoryDataStore.data.map { prefs ->
        val mode = prefs[Keys.THEME_MODE] ?: 0
        MemoryPreferences(
            soundEnabled = prefs[Keys.SOUND_ENABLED] ?: true,
            darkThemeOverride = when (mode) {
                // The theme is stored as an int: 1 is light and 2 is dark, while 0, absent or any
                // other value gives null.
                1 -> false
                2 -> true
                else -> null
            },
            bestScore = prefs[Keys.BEST_SCORE] ?: 0,
            totalWins = prefs[Keys.TOTAL_WINS] ?: 0
        )
    }

    suspend fun setSoundEnabled(enabled: Boolean) {
        context.memoryDataStore.edit { prefs -> prefs[Keys.SOUND_ENABLED] = enabled }
    }

    /**
     * Writes only 1 or 2; nothing in this class writes 0 back.
     */
    suspend fun setDarkThemeOverride(dark: Boolean) {
        context.memoryDataStore.edit { prefs -> prefs[Keys.THEME_MODE] = if (dark) 2 else 1 }
    }

    suspend fun recordWin(score: Int) {
        // The read and the write run in one edit transaction, so concurrent wins don't lose a
        // count. For example, with best 40 and score 30, best stays 40 and 5 wins becomes 6.
        context.memoryDataStore.edit { prefs ->
            val bestScore = prefs[Keys.BEST_SCORE] ?: 0
            if (score > bestScore) {
                prefs[Keys.BEST_SCORE] = score
            }
            val totalWins = prefs[Keys.TOTAL_WINS] ?: 0
            prefs[Keys.TOTAL_WINS] = totalWins + 1
        }
    }
}
