/*
 * Checks the sound side without a speaker. It checks that MemorySoundSynthesizer's WAV bytes carry
 * a correct header around the same PCM samples, and that MemorySoundPlayer caches each event as a
 * file. It also checks that the player plays an event through its SoundPool once the pool reports
 * that file loaded, and otherwise through the recording AudioTrack shadow. The player does its
 * work on a private executor, so the test reads private fields by reflection and drains that
 * executor before asserting.
 */
package com.example

import android.content.Context
import android.media.SoundPool
import androidx.test.core.app.ApplicationProvider
import com.example.game.MemorySoundEvent
import com.example.game.MemorySoundPlayer
import com.example.game.MemorySoundSynthesizer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ExecutorService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAudioTrack::class])
class MemorySoundTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * RecordingAudioTrack.written is shared, so it is cleared before each test to stop earlier
     * writes from matching.
     */
    @Before
    fun forgetWrites() = RecordingAudioTrack.written.clear()

    @Test
    fun wavCarriesAHeaderAndThePcmAtTargetPeak() {
        MemorySoundEvent.entries.forEach { event ->
            val pcm = MemorySoundSynthesizer.synthesizePcm16(event)
            // WAV fields are little-endian, hence the buffer order.
            val wav = ByteBuffer.wrap(MemorySoundSynthesizer.buildWavBytes(event)).order(ByteOrder.LITTLE_ENDIAN)
            // tag reads the four ASCII bytes of a chunk identifier at the given offset.
            fun tag(at: Int) = String(wav.array(), at, 4, Charsets.US_ASCII)
            // The file is a 44-byte header followed by 2 bytes per 16-bit sample.
            assertEquals(44 + 2 * pcm.size, wav.capacity())
            assertEquals(listOf("RIFF", "WAVE", "fmt ", "data"), listOf(tag(0), tag(8), tag(12), tag(36)))
            // The RIFF size excludes the first 8 bytes: 36 + 2 × samples.
            assertEquals(36 + 2 * pcm.size, wav.getInt(4))
            // The fmt chunk is 16 bytes long, format 1 (PCM), with 1 channel.
            assertEquals(listOf(16, 1, 1), listOf(wav.getInt(16), wav.getShort(20).toInt(), wav.getShort(22).toInt()))
            // Byte rate is 44100 samples a second × 1 channel × 2 bytes = 88200.
            assertEquals(listOf(44100, 88200), listOf(wav.getInt(24), wav.getInt(28)))
            // Block align is 2 bytes per frame at 16 bits per sample.
            assertEquals(listOf(2, 16), listOf(wav.getShort(32).toInt(), wav.getShort(34).toInt()))
            assertEquals(2 * pcm.size, wav.getInt(40))
            wav.position(44)
            // The samples after the header must equal the synthesised PCM exactly.
            assertArrayEquals(pcm, ShortArray(pcm.size) { wav.getShort() })
            // Every event is expected to peak at exactly 27,500 in absolute value.
            assertEquals(27_500, pcm.maxOf { kotlin.math.abs(it.toInt()) })
        }
    }

    /**
     * Reflection reads a private field of the player by name. The cast is unchecked, so a wrong T
     * fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> MemorySoundPlayer.field(name: String): T =
        MemorySoundPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /** Waits until the player's executor has run everything queued so far. */
    private fun MemorySoundPlayer.drain() {
        // get() blocks until the empty task has run.
        field<ExecutorService>("executor").submit {}.get()
    }

    @Test
    fun playerCachesEveryEventAndPlaysThroughPoolOrAudioTrack() {
        val player = MemorySoundPlayer(context)
        // Draining after construction makes sure the cache files are written before they are read.
        player.drain()
        val dir = File(context.cacheDir, "memory_sfx")
        MemorySoundEvent.entries.forEach { event ->
            val file = File(dir, "${event.name.lowercase()}.wav")
            assertArrayEquals(MemorySoundSynthesizer.buildWavBytes(event), file.readBytes())
        }

        // The pool has not been told that this file loaded, so the test expects the samples to
        // reach the AudioTrack.
        player.play(MemorySoundEvent.MATCH_CHIME)
        player.drain()
        val matchPcm = MemorySoundSynthesizer.synthesizePcm16(MemorySoundEvent.MATCH_CHIME)
        assertTrue(RecordingAudioTrack.written.any { it.contentEquals(matchPcm) })
        // The timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds.
        val playedMs = (RecordingAudioTrack.releasedAt - RecordingAudioTrack.writtenAt) / 1_000_000
        // The track must stay alive at least as long as the sound lasts: samples × 1000 /
        // SAMPLE_RATE milliseconds.
        assertTrue(playedMs >= matchPcm.size * 1000L / MemorySoundSynthesizer.SAMPLE_RATE)

        val pool = shadowOf(player.field<SoundPool>("soundPool"))
        val flip = File(dir, "card_flip.wav").absolutePath
        // The shadow pool is told that the flip file loaded, so the next flip is expected to go
        // through the pool.
        pool.notifyPathLoaded(flip, true)
        player.play(MemorySoundEvent.CARD_FLIP)
        assertEquals(1, pool.getPathPlaybacks(flip).size)

        // After release, a further play must add no pool playback, so the count stays 1.
        player.release()
        player.play(MemorySoundEvent.CARD_FLIP)
        assertEquals(1, pool.getPathPlaybacks(flip).size)
    }
}
