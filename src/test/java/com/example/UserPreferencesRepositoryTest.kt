/*
 * Checks UserPreferencesRepository against the app's preferences DataStore, using runBlocking to
 * call its suspend setters and to read the first value of its flow. Each test begins with the
 * store emptied, so stored values and win counts start fresh.
 */
package com.example

import android.content.Context
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.example.data.UserPreferencesRepository
import com.example.data.memoryDataStore
import com.example.game.MemoryViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = UserPreferencesRepository(context)

    /**
     * Without this, values written by one test would still be in the store when the next test
     * starts.
     */
    @Before
    fun emptyStore() = clearSavedSettings()

    private fun saved() = runBlocking { repository.preferencesFlow.first() }

    /**
     * Reads the raw int under "theme_mode" directly from the store, bypassing the repository, so
     * the stored encoding itself is checked.
     */
    private fun storedThemeMode() =
        runBlocking { context.memoryDataStore.data.first()[intPreferencesKey("theme_mode")] }

    @Test
    fun themeIsStoredAsOneForLightAndTwoForDark() {
        // With nothing stored yet, the override reads back as null.
        assertNull(saved().darkThemeOverride)
        runBlocking { repository.setDarkThemeOverride(false) }
        assertEquals(1, storedThemeMode())
        assertEquals(false, saved().darkThemeOverride)
        runBlocking { repository.setDarkThemeOverride(true) }
        assertEquals(2, storedThemeMode())
        assertEquals(true, saved().darkThemeOverride)
    }

    @Test
    fun recordWinKeepsTheHigherBestAndCountsEveryWin() {
        runBlocking {
            repository.recordWin(300)
            // A lower score of 200 after 300 leaves the best at 300 but still raises the win count
            // to 2.
            repository.recordWin(200)
        }
        assertEquals(300, saved().bestScore)
        assertEquals(2, saved().totalWins)
        runBlocking { repository.recordWin(500) }
        assertEquals(500, saved().bestScore)
        assertEquals(3, saved().totalWins)
    }

    @Test
    fun savedValuesReachANewViewModel() {
        runBlocking {
            repository.setSoundEnabled(false)
            repository.setDarkThemeOverride(true)
            repository.recordWin(700)
        }
        val vm = MemoryViewModel(ApplicationProvider.getApplicationContext())
        // The view model fills its state asynchronously, so the test pumps the main looper until
        // the win count shows up before checking the other fields.
        waitFor { vm.uiState.value.totalWins == 1 }
        with(vm.uiState.value) {
            assertEquals(false, soundEnabled)
            assertEquals(true, darkThemeOverride)
            assertEquals(700, bestScore)
        }
    }
}
