/*
 * Immutable card state: a deck position id, its symbol, and the face-up and matched flags.
 */
package com.example.game

data class MemoryCard(
    val id: Int,
    val symbol: MemorySymbol,
    val isFaceUp: Boolean = false,
    val isMatched: Boolean = false,
)
