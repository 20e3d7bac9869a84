/*
 * Defines the app's fixed colors as top-level Compose Color constants. Most come in Light and Dark
 * pairs whose names line up with the fields of MemoryPalette, so each mode's palette can draw on
 * the matching set. Only the symbol colors at the end have a single value shared by both modes.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// 1. Primary Brand & Accents
val IndigoPrimaryLight = Color(0xFF3E3B92)
val IndigoPrimaryDark = Color(0xFF9EA2FF)

val CyanAccentLight = Color(0xFF007EA7)
val CyanAccentDark = Color(0xFF47D7F5)

val GoldAccentLight = Color(0xFFD98B00)
val GoldAccentDark = Color(0xFFFFCA4B)

// 2. Backgrounds & Surfaces
val SurfaceBgLight = Color(0xFFF4F6FC)
val SurfaceCardLight = Color(0xFFFFFFFF)
val SurfaceMutedLight = Color(0xFFE7ECF8)
val OnSurfaceLight = Color(0xFF15172B)
val OnSurfaceMutedLight = Color(0xFF565C7A)

/**
 * The dark set mirrors the light set name for name, so a new surface role needs both variants.
 */
val SurfaceBgDark = Color(0xFF0F1021)
val SurfaceCardDark = Color(0xFF191B33)
val SurfaceMutedDark = Color(0xFF242748)
val OnSurfaceDark = Color(0xFFF3F5FF)
val OnSurfaceMutedDark = Color(0xFFA7AECB)

// 3. Card Styles
val CardBackStartLight = Color(0xFF2C2A63)
val CardBackEndLight = Color(0xFF1B1940)
val CardBackPatternLight = Color(0xFF5A5CE6)

val CardBackStartDark = Color(0xFF2B2E64)
val CardBackEndDark = Color(0xFF18193A)
val CardBackPatternDark = Color(0xFF6B73FF)

val CardFaceBgLight = Color(0xFFFFFDF9)
val CardFaceBgDark = Color(0xFF232645)
val CardFaceBorderLight = Color(0xFFD6DCF0)
val CardFaceBorderDark = Color(0xFF3A3F6E)

// 4. Status & Match states
val MatchEmeraldLight = Color(0xFF149E5A)
val MatchEmeraldDark = Color(0xFF36DC8A)
val MatchSurfaceLight = Color(0xFFE6F8EE)
val MatchSurfaceDark = Color(0xFF143528)

val TimerAmberLight = Color(0xFFE08E00)
val TimerAmberDark = Color(0xFFFFBE3D)
/**
 * Each timer state has both a Light and a Dark variant, like every other state color here.
 */
val TimerUrgentLight = Color(0xFFD92D20)
val TimerUrgentDark = Color(0xFFFF6B6B)

// 5. Card symbol colors
val SymbolSun = Color(0xFFF59E0B)
/**
 * These ten have no Light or Dark variant, so a symbol keeps the same color in either mode.
 */
val SymbolMoon = Color(0xFF6366F1)
val SymbolDiamond = Color(0xFF06B6D4)
val SymbolHeart = Color(0xFFEF4444)
val SymbolClover = Color(0xFF10B981)
val SymbolBolt = Color(0xFFEAB308)
val SymbolCrown = Color(0xFFD97706)
val SymbolStar = Color(0xFFEC4899)
val SymbolSnowflake = Color(0xFF3B82F6)
val SymbolMusic = Color(0xFF8B5CF6)
