/*
 * Every sound effect the game can request, each with its own synthesized recipe.
 */
package com.example.game

enum class MemorySoundEvent {
    CARD_FLIP,
    MATCH_CHIME,
    COMBO_CHIME,
    MISMATCH_SOFT,
    TIME_TICK,
    VICTORY_FANFARE,
    TIME_UP_TONE,
    SOUND_ON_CHIME,
}
