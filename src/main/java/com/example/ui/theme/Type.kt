/*
 * The app's text styles: Material 3's default type scale, shared by the light and dark themes.
 */
package com.example.ui.theme

import androidx.compose.material3.Typography

val appTypography = Typography()
