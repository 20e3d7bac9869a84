/*
 * Round lifecycle states: not started, running, won, or ended by the timer.
 */
package com.example.game

enum class MemoryStatus {
    READY,
    PLAYING,
    WON,
    TIME_UP,
}
