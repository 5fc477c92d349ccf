package com.nordevio.androidcommons.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * lightColors fills any slot not listed here with Material defaults.
 */
private val LightColorPalette = lightColors(
    primary = Blue500,
    primaryVariant = Blue500,
    secondary = Blue500,
    background = White,
    surface = White,
    error = Red500,
    onPrimary = White,
    onSecondary = White,
    onBackground = Black,
    onSurface = Black,
    onError = White
)

@Composable
fun ComposeBasicsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Descendants read these colors, shapes and typography through MaterialTheme.
    MaterialTheme(
        colors = LightColorPalette,
        typography = interTypography,
        shapes = Shapes,
        content = content
    )
}
