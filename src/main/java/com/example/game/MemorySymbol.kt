/*
 * The ten card faces; createDeck draws pairCount of them for each deal.
 */
package com.example.game

enum class MemorySymbol {
    SUN,
    MOON,
    DIAMOND,
    HEART,
    CLOVER,
    BOLT,
    CROWN,
    STAR,
    SNOWFLAKE,
    MUSIC,
}
