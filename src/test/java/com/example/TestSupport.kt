/*
 * Shared by the tests: a rule that empties the saved settings before the app starts, the pairs of
 * a dealt deck, a picture of the activity's screen, waits that
 * drive Robolectric's main looper (the game clock runs on it; DataStore answers from its own
 * threads), and an AudioTrack shadow that keeps the 16-bit PCM written to it, which Robolectric's
 * own shadow drops.
 */
package com.example

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioTrack
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.example.data.memoryDataStore
import com.example.game.MemoryUiState
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

fun clearSavedSettings() {
    // The timeout turns a store left locked by an earlier failed test into a failure, not a hang.
    runBlocking {
        withTimeout(10_000) { ApplicationProvider.getApplicationContext<Context>().memoryDataStore.edit { it.clear() } }
    }
}

val clearSavedSettingsFirst = TestRule { base, _ ->
    object : org.junit.runners.model.Statement() {
        override fun evaluate() {
            clearSavedSettings()
            base.evaluate()
        }
    }
}

/** The ids of each pair in the deck, in deck order of their first card. */
fun MemoryUiState.pairIds() = cards.groupBy { it.symbol }.values.map { it[0].id to it[1].id }

/** Draws the activity's whole window, as the screen shows it under native graphics. */
fun Activity.drawScreen(): Bitmap {
    val view = window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}

fun advanceClock(millis: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "not reached within 10 s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

@Implements(AudioTrack::class)
class RecordingAudioTrack : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(data: ShortArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int {
        written += data.copyOfRange(offset, offset + size)
        writtenAt = System.nanoTime()
        return size
    }

    @Implementation
    protected fun native_release() {
        releasedAt = System.nanoTime()
    }

    companion object {
        val written = CopyOnWriteArrayList<ShortArray>()
        @Volatile var writtenAt = 0L
        @Volatile var releasedAt = 0L
    }
}
