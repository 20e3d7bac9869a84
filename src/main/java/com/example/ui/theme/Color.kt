/*
 * Defines the app's fixed colors as top-level Compose Color constants. Most come in Light and Dark
 * pairs whose names line up with the fields of MemoryPalette, so each mode's palette can draw on
 * the matching set. Only the symbol colors at the end have a single value shared by both modes.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// 1. Primary Brand & Accents
val indigoPrimaryLight = Color(0xFF3E3B92)
val indigoPrimaryDark = Color(0xFF9EA2FF)

val cyanAccentLight = Color(0xFF007EA7)
val cyanAccentDark = Color(0xFF47D7F5)

val goldAccentLight = Color(0xFFD98B00)
val goldAccentDark = Color(0xFFFFCA4B)

// 2. Backgrounds & Surfaces
val surfaceBgLight = Color(0xFFF4F6FC)
val surfaceCardLight = Color(0xFFFFFFFF)
val surfaceMutedLight = Color(0xFFE7ECF8)
val onSurfaceLight = Color(0xFF15172B)
val onSurfaceMutedLight = Color(0xFF565C7A)

/**
 * The dark set mirrors the light set name for name, so a new surface role needs both variants.
 */
val surfaceBgDark = Color(0xFF0F1021)
val surfaceCardDark = Color(0xFF191B33)
val surfaceMutedDark = Color(0xFF242748)
val onSurfaceDark = Color(0xFFF3F5FF)
val onSurfaceMutedDark = Color(0xFFA7AECB)

// 3. Card Styles
val cardBackStartLight = Color(0xFF2C2A63)
val cardBackEndLight = Color(0xFF1B1940)
val cardBackPatternLight = Color(0xFF5A5CE6)

val cardBackStartDark = Color(0xFF2B2E64)
val cardBackEndDark = Color(0xFF18193A)
val cardBackPatternDark = Color(0xFF6B73FF)

val cardFaceBgLight = Color(0xFFFFFDF9)
val cardFaceBgDark = Color(0xFF232645)
val cardFaceBorderLight = Color(0xFFD6DCF0)
val cardFaceBorderDark = Color(0xFF3A3F6E)

// 4. Status & Match states
val matchEmeraldLight = Color(0xFF149E5A)
val matchEmeraldDark = Color(0xFF36DC8A)
val matchSurfaceLight = Color(0xFFE6F8EE)
val matchSurfaceDark = Color(0xFF143528)

val timerAmberLight = Color(0xFFE08E00)
val timerAmberDark = Color(0xFFFFBE3D)
/**
 * Each timer state has both a Light and a Dark variant, like every other state color here.
 */
val timerUrgentLight = Color(0xFFD92D20)
val timerUrgentDark = Color(0xFFFF6B6B)

// 5. Card symbol colors
val symbolSun = Color(0xFFF59E0B)
/**
 * These ten have no Light or Dark variant, so a symbol keeps the same color in either mode.
 */
val symbolMoon = Color(0xFF6366F1)
val symbolDiamond = Color(0xFF06B6D4)
val symbolHeart = Color(0xFFEF4444)
val symbolClover = Color(0xFF10B981)
val symbolBolt = Color(0xFFEAB308)
val symbolCrown = Color(0xFFD97706)
val symbolStar = Color(0xFFEC4899)
val symbolSnowflake = Color(0xFF3B82F6)
val symbolMusic = Color(0xFF8B5CF6)
