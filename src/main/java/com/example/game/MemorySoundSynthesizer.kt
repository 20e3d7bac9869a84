/*
 * Generates each sound effect procedurally as mono 16-bit PCM at 44100 Hz and can wrap it in a WAV
 * file. synthesizePcm16 picks a recipe per event: either a frequency sweep with one overtone, or
 * an overlapping arpeggio of decaying harmonic notes. It then scales the raw doubles to a fixed
 * peak. buildWavBytes reuses that output, so the cached files and the AudioTrack fallback carry
 * identical samples.
 */
package com.example.game

import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sin

object MemorySoundSynthesizer {

    const val SAMPLE_RATE: Int = 44100

    /**
     * The loudest sample of every sound after normalization, below Short.MAX_VALUE of 32767.
     */
    private const val TARGET_PEAK = 27_500.0

    fun synthesizePcm16(event: MemorySoundEvent): ShortArray {
        // Sweeps and arpeggios return unscaled doubles; only normalizeToPcm16 sets the loudness.
        val raw = when (event) {
            MemorySoundEvent.CARD_FLIP -> buildSweepTone(75, 420.0, 760.0, decay = 16.0, overtoneRatio = 0.25)
            MemorySoundEvent.MATCH_CHIME -> buildArpeggio(doubleArrayOf(523.25, 659.25, 783.99), noteDurationMs = 95, stepOffsetMs = 60, decay = 9.0)
            MemorySoundEvent.COMBO_CHIME -> buildArpeggio(doubleArrayOf(587.33, 739.99, 880.0, 1174.66), noteDurationMs = 110, stepOffsetMs = 55, decay = 8.5)
            MemorySoundEvent.MISMATCH_SOFT -> buildArpeggio(doubleArrayOf(311.13, 246.94), noteDurationMs = 110, stepOffsetMs = 75, decay = 11.0)
            MemorySoundEvent.TIME_TICK -> buildSweepTone(55, 980.0, 860.0, decay = 28.0, overtoneRatio = 0.18)
            MemorySoundEvent.VICTORY_FANFARE -> buildArpeggio(
                doubleArrayOf(523.25, 659.25, 783.99, 1046.50, 1318.51),
                noteDurationMs = 155,
                stepOffsetMs = 80,
                decay = 6.0,
            )
            MemorySoundEvent.TIME_UP_TONE -> buildArpeggio(doubleArrayOf(440.0, 392.0, 329.63, 261.63), noteDurationMs = 140, stepOffsetMs = 95, decay = 7.5)
            MemorySoundEvent.SOUND_ON_CHIME -> buildArpeggio(doubleArrayOf(659.25, 987.77), noteDurationMs = 100, stepOffsetMs = 65, decay = 10.0)
        }
        return normalizeToPcm16(raw)
    }

    // Builds a mono 16-bit PCM WAV file (44-byte RIFF header followed by the samples).
    fun buildWavBytes(event: MemorySoundEvent): ByteArray {
        val samples = synthesizePcm16(event)
        val pcmBytes = samples.size * 2
        val totalSize = 44 + pcmBytes
        val byteRate = SAMPLE_RATE * 2

        val out = ByteArrayOutputStream(totalSize)
        out.write("RIFF".toByteArray(Charsets.US_ASCII))
        // The RIFF chunk size excludes the 8-byte tag and size field; for 3307 samples it is 6658
        // − 8 = 6650.
        writeIntLE(out, totalSize - 8)
        out.write("WAVE".toByteArray(Charsets.US_ASCII))
        out.write("fmt ".toByteArray(Charsets.US_ASCII))
        // The fmt chunk holds 16 bytes: PCM format 1, one channel, sample rate, byte rate, block
        // align 2 and 16 bits per sample.
        writeIntLE(out, 16)
        writeShortLE(out, 1)
        writeShortLE(out, 1)
        writeIntLE(out, SAMPLE_RATE)
        writeIntLE(out, byteRate)
        writeShortLE(out, 2)
        writeShortLE(out, 16)
        out.write("data".toByteArray(Charsets.US_ASCII))
        writeIntLE(out, pcmBytes)
        samples.forEach { sample ->
            writeShortLE(out, sample.toInt())
        }
        return out.toByteArray()
    }

    private fun buildSweepTone(
        durationMs: Int,
        startFreq: Double,
        endFreq: Double,
        decay: Double,
        overtoneRatio: Double,
    ): DoubleArray {
        // Integer math truncates, so 44100 × 75 / 1000 gives 3307 samples.
        val numSamples = SAMPLE_RATE * durationMs / 1000
        val buffer = DoubleArray(numSamples)
        var phase = 0.0

        for (i in 0 until numSamples) {
            val t = i.toDouble() / SAMPLE_RATE
            // Runs from 0 to 1 across the sound; the coercion avoids dividing by zero when there
            // is a single sample.
            val progress = i.toDouble() / (numSamples - 1).coerceAtLeast(1)
            val frequency = startFreq + (endFreq - startFreq) * progress
            // Phase is accumulated rather than computed as frequency times t, so the changing
            // frequency never makes the waveform jump.
            phase += 2.0 * Math.PI * frequency / SAMPLE_RATE

            // Exponential decay with a linear attack ramp over the first 4 ms.
            val envelope = exp(-decay * t) * (i / 176.4).coerceIn(0.0, 1.0)
            val fundamental = sin(phase)
            val overtone = sin(phase * 2.0) * overtoneRatio
            buffer[i] = (fundamental + overtone) * envelope
        }
        return buffer
    }

    private fun buildArpeggio(
        notesHz: DoubleArray,
        noteDurationMs: Int,
        stepOffsetMs: Int,
        decay: Double,
    ): DoubleArray {
        // The length is the last note's start plus one note plus a 30 ms tail; MATCH_CHIME is 2 ×
        // 60 + 95 + 30 = 245 ms, or 10804 samples.
        val totalMs = (notesHz.size - 1) * stepOffsetMs + noteDurationMs + 30
        val totalSamples = SAMPLE_RATE * totalMs / 1000
        val noteSamples = SAMPLE_RATE * noteDurationMs / 1000
        val stepSamples = SAMPLE_RATE * stepOffsetMs / 1000
        val buffer = DoubleArray(totalSamples)

        notesHz.forEachIndexed { index, baseFreq ->
            val start = index * stepSamples
            for (i in 0 until noteSamples) {
                val pos = start + i
                // Stops any note that would run past the end of the buffer.
                if (pos >= totalSamples) break
                val t = i.toDouble() / SAMPLE_RATE
                // Exponential decay with a linear attack ramp over the first 6 ms.
                val envelope = exp(-decay * t) * (i / 264.6).coerceIn(0.0, 1.0)
                // The tone is the fundamental plus the second and third harmonics, weighted 0.3
                // and 0.12.
                val tone = sin(2.0 * Math.PI * baseFreq * t) +
                    0.3 * sin(2.0 * Math.PI * baseFreq * 2.0 * t) +
                    0.12 * sin(3.0 * baseFreq * 2.0 * Math.PI * t)
                buffer[pos] += tone * envelope
            }
        }
        return buffer
    }

    private fun normalizeToPcm16(raw: DoubleArray): ShortArray {
        var peak = 0.0
        raw.forEach { sample ->
            val magnitude = abs(sample)
            if (magnitude > peak) peak = magnitude
        }
        // A peak of 1.3 gives a scale of about 21154; silent or near-silent input keeps a scale of
        // 1 instead of dividing by zero.
        val scale = if (peak > 1e-6) TARGET_PEAK / peak else 1.0
        return ShortArray(raw.size) { index ->
            (raw[index] * scale).roundToInt()
                .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                .toShort()
        }
    }

    private fun writeIntLE(out: ByteArrayOutputStream, value: Int) {
        // Bytes go out in little-endian order; ushr and masking handle negative values.
        out.write(value and 0xFF)
        out.write((value ushr 8) and 0xFF)
        out.write((value ushr 16) and 0xFF)
        out.write((value ushr 24) and 0xFF)
    }

    private fun writeShortLE(out: ByteArrayOutputStream, value: Int) {
        // A negative sample such as −1 sign-extends, yet its low two bytes give 0xFF 0xFF, its
        // 16-bit two's complement.
        out.write(value and 0xFF)
        out.write((value ushr 8) and 0xFF)
    }
}
