/*
 * Plays game sound effects, preferring preloaded SoundPool samples and falling back to streaming
 * freshly synthesized PCM through an AudioTrack. At construction a background task renders every
 * event to a WAV file in the cache directory and loads it. The load-complete listener marks sample
 * ids ready, so play uses the pool only once both the event's id and its completion are recorded.
 * All background work runs on one single-thread executor, so fallback playback queued before
 * loading finishes waits behind it, and fallbacks play one after another. release sets a volatile
 * flag that every path checks, then frees the pool and stops the executor.
 */
package com.example.game

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.SoundPool
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MemorySoundPlayer(context: Context) {

    private val appContext = context.applicationContext
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Maps each event to its sample id; the loader thread writes it and callers of play read it.
     */
    private val soundIds = ConcurrentHashMap<MemorySoundEvent, Int>()
    /**
     * Ids whose load finished with status 0 (success), filled from SoundPool's listener thread.
     */
    private val loadedIds = ConcurrentHashMap.newKeySet<Int>()

    @Volatile
    private var released = false

    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(6)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        .build()
        .apply {
            setOnLoadCompleteListener { _, sampleId, status ->
                if (status == 0) {
                    loadedIds.add(sampleId)
                }
            }
        }

    init {
        // Synthesize every sound once into the cache directory and load it into the pool.
        executor.execute {
            if (released) return@execute
            runCatching {
                val cacheDir = File(appContext.cacheDir, "memory_sfx").apply { mkdirs() }
                MemorySoundEvent.entries.forEach { event ->
                    if (released) return@forEach
                    val file = File(cacheDir, "${event.name.lowercase()}.wav")
                    file.writeBytes(MemorySoundSynthesizer.buildWavBytes(event))
                    val id = soundPool.load(file.absolutePath, 1)
                    // load returns 0 on failure, so such events stay unmapped and always use the
                    // fallback.
                    if (id != 0) {
                        soundIds[event] = id
                    }
                }
            }
        }
    }

    fun play(event: MemorySoundEvent) {
        if (released) return
        val id = soundIds[event]
        if (id != null && loadedIds.contains(id)) {
            val streamId = soundPool.play(
                id,
                1f,
                1f,
                1,
                0,
                1f,
            )
            // A stream id of 0 means SoundPool could not start playback, so control drops to the
            // fallback.
            if (streamId != 0) return
        }
        // Sample not ready or playback failed: render the sound directly instead.
        executor.execute {
            if (!released) {
                playFallbackAudioTrack(event)
            }
        }
    }

    private fun playFallbackAudioTrack(event: MemorySoundEvent) {
        runCatching {
            val samples = MemorySoundSynthesizer.synthesizePcm16(event)
            val minBuffer = AudioTrack.getMinBufferSize(
                MemorySoundSynthesizer.SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
            )
            // At two bytes per 16-bit sample the whole sound fits the buffer; a 75 ms flip is 3307
            // samples, or 6614 bytes.
            val bufferSize = maxOf(minBuffer, samples.size * 2)
            val track = AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(MemorySoundSynthesizer.SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build(),
                )
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()
            try {
                track.play()
                // The buffer holds the whole sound, so the write returns at once. Waiting out the
                // sound's length keeps it from being cut off and keeps the executor thread busy,
                // so fallback sounds never overlap.
                track.write(samples, 0, samples.size)
                Thread.sleep(samples.size * 1000L / MemorySoundSynthesizer.SAMPLE_RATE)
            } finally {
                runCatching { track.stop() }
                runCatching { track.release() }
            }
        }
    }

    fun release() {
        // The flag is set first so that queued tasks and later play calls bail out before touching
        // the released pool.
        released = true
        runCatching { soundPool.release() }
        runCatching { executor.shutdownNow() }
    }
}
