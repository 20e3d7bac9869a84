package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Theme color set for either light or dark mode.
data class MemoryPalette(
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val surfaceMuted: Color,
    val onSurface: Color,
    val onSurfaceMuted: Color,
    val primaryAccent: Color,
    val cyanAccent: Color,
    val goldAccent: Color,
    val cardBackStart: Color,
    val cardBackEnd: Color,
    val cardBackPattern: Color,
    val cardFaceBg: Color,
    val cardFaceBorder: Color,
    val matchEmerald: Color,
    val matchSurface: Color,
    val timerAmber: Color,
    val timerUrgent: Color,
    val borderSubtle: Color,
    val footerBg: Color,
    val footerLinkPrimary: Color,
    val footerLinkSecondary: Color
)
