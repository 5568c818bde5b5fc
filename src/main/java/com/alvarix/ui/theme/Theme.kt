/*
 * Supplies the app's Material 3 light colour scheme, built from the colours in Color.kt, to any
 * content wrapped in GogrubsTheme.
 */
package com.alvarix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Only a light scheme is defined here, with no dark-mode branch.
 */
private val LightColorScheme = lightColorScheme(
    primary = PrimaryColor,
    onPrimary = White,
    secondary = MateBlack,
    onSecondary = White,
    background = White,
    onBackground = MateBlack,
    surface = White,
    onSurface = MateBlack,
    surfaceVariant = OffWhite,
    onSurfaceVariant = Grey,
    outline = Outline_grey,
    error = Red,
    onError = White,
)

@Composable
fun GogrubsTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColorScheme, content = content)
}
