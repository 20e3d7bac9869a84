/*
 * Chooses between two fixed color sets, one light and one dark, and exposes each both as a custom
 * MemoryPalette and as a Material 3 color scheme. MemoryMatchTheme decides darkness once per
 * composition, from the override or else the system setting. It picks the palette and the scheme
 * from that same flag, so the two never disagree. The palette reaches descendants through
 * LocalMemoryColors, and MaterialTheme sits inside that provider, so the content can read both.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// Falls back to the light palette when no MemoryMatchTheme is above in the tree.
val LocalMemoryColors = staticCompositionLocalOf { LightMemoryPalette }

/**
 * Built once at file load and shared by every composition. footerLinkPrimary and
 * footerLinkSecondary reuse the primary and cyan accent values rather than separate tokens, so
 * changing indigoPrimaryLight or cyanAccentLight also changes the footer links.
 */
private val LightMemoryPalette =
    MemoryPalette(
        isDark = false,
        background = surfaceBgLight,
        surface = surfaceCardLight,
        surfaceMuted = surfaceMutedLight,
        onSurface = onSurfaceLight,
        onSurfaceMuted = onSurfaceMutedLight,
        primaryAccent = indigoPrimaryLight,
        cyanAccent = cyanAccentLight,
        goldAccent = goldAccentLight,
        cardBackStart = cardBackStartLight,
        cardBackEnd = cardBackEndLight,
        cardBackPattern = cardBackPatternLight,
        cardFaceBg = cardFaceBgLight,
        cardFaceBorder = cardFaceBorderLight,
        matchEmerald = matchEmeraldLight,
        matchSurface = matchSurfaceLight,
        timerAmber = timerAmberLight,
        timerUrgent = timerUrgentLight,
        borderSubtle = Color(0xFFD9DFEF),
        footerBg = Color(0xFFECEFFA),
        footerLinkPrimary = indigoPrimaryLight,
        footerLinkSecondary = cyanAccentLight,
    )

/**
 * Mirrors the light palette field for field with the dark tokens, and sets isDark to true
 * so consumers can branch on the flag instead of comparing colors.
 */
private val DarkMemoryPalette =
    MemoryPalette(
        isDark = true,
        background = surfaceBgDark,
        surface = surfaceCardDark,
        surfaceMuted = surfaceMutedDark,
        onSurface = onSurfaceDark,
        onSurfaceMuted = onSurfaceMutedDark,
        primaryAccent = indigoPrimaryDark,
        cyanAccent = cyanAccentDark,
        goldAccent = goldAccentDark,
        cardBackStart = cardBackStartDark,
        cardBackEnd = cardBackEndDark,
        cardBackPattern = cardBackPatternDark,
        cardFaceBg = cardFaceBgDark,
        cardFaceBorder = cardFaceBorderDark,
        matchEmerald = matchEmeraldDark,
        matchSurface = matchSurfaceDark,
        timerAmber = timerAmberDark,
        timerUrgent = timerUrgentDark,
        borderSubtle = Color(0xFF2D3158),
        footerBg = Color(0xFF15172E),
        footerLinkPrimary = indigoPrimaryDark,
        footerLinkSecondary = cyanAccentDark,
    )

/**
 * Maps the same light tokens onto Material roles, so standard Material components and the custom
 * palette share primary, secondary, tertiary and surface colors. Roles not listed keep the
 * lightColorScheme defaults.
 */
private val LightMaterialScheme =
    lightColorScheme(
        primary = indigoPrimaryLight,
        onPrimary = Color.White,
        secondary = cyanAccentLight,
        onSecondary = Color.White,
        tertiary = goldAccentLight,
        onTertiary = Color.White,
        background = surfaceBgLight,
        onBackground = onSurfaceLight,
        surface = surfaceCardLight,
        onSurface = onSurfaceLight,
        surfaceVariant = surfaceMutedLight,
        onSurfaceVariant = onSurfaceMutedLight,
        outline = Color(0xFFCBD2E6),
    )

/**
 * Dark counterpart of the light scheme; here the on-colors for primary, secondary and tertiary are
 * set explicitly rather than white.
 */
private val DarkMaterialScheme =
    darkColorScheme(
        primary = indigoPrimaryDark,
        onPrimary = Color(0xFF121330),
        secondary = cyanAccentDark,
        onSecondary = Color(0xFF062532),
        tertiary = goldAccentDark,
        onTertiary = Color(0xFF2B1C00),
        background = surfaceBgDark,
        onBackground = onSurfaceDark,
        surface = surfaceCardDark,
        onSurface = onSurfaceDark,
        surfaceVariant = surfaceMutedDark,
        onSurfaceVariant = onSurfaceMutedDark,
        outline = Color(0xFF393E6A),
    )

/**
 * Provides [MemoryPalette] via [LocalMemoryColors] and wraps [content] in [MaterialTheme]
 * with the matching light or dark scheme. Follows the system setting unless
 * [darkThemeOverride] is given.
 */
@Composable
fun MemoryMatchTheme(
    darkThemeOverride: Boolean? = null,
    content: @Composable () -> Unit,
) {
    // An explicit false forces the light theme even when the system is dark; only null defers to
    // isSystemInDarkTheme.
    val useDark = darkThemeOverride ?: isSystemInDarkTheme()
    val palette = if (useDark) DarkMemoryPalette else LightMemoryPalette
    val materialScheme = if (useDark) DarkMaterialScheme else LightMaterialScheme

    // Because LocalMemoryColors is a static composition local, switching palettes recomposes the
    // whole subtree below this provider, not only the composables that read it.
    CompositionLocalProvider(LocalMemoryColors provides palette) {
        // appTypography is the same in both modes; only the colors change with useDark.
        MaterialTheme(
            colorScheme = materialScheme,
            typography = appTypography,
            content = content,
        )
    }
}
