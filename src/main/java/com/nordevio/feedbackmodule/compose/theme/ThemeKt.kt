/*
 * Wraps content in a MaterialTheme made from this module's light palette, interTypography and
 * Shapes.
 */
package com.nordevio.feedbackmodule.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Secondary is the same colour as primary, so secondary-tinted components look like primary ones.
 */
private val LightColorPalette = lightColors(
    primary = Blue500,
    primaryVariant = Blue700,
    secondary = Blue500,
    background = White,
    surface = White,
    onPrimary = White,
    onSecondary = White,
    onBackground = Black,
    onSurface = Black
)

@Composable
fun ComposeBasicsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // The light palette is used whatever darkTheme holds, so the colours stay the same in system
    // dark mode.
    val colors = LightColorPalette
    MaterialTheme(
        colors = colors,
        typography = interTypography,
        shapes = Shapes,
        content = content
    )
}
