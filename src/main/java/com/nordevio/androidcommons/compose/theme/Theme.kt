/*
 * Wraps content in MaterialTheme with a fixed light palette built from Color.kt, plus
 * interTypography and Shapes.
 */
package com.nordevio.androidcommons.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * primary, primaryVariant and secondary all map to blue500, so they look the same; any colour not
 * named here keeps its lightColors default.
 */
private val LightColorPalette = lightColors(
    primary = blue500,
    primaryVariant = blue500,
    secondary = blue500,
    background = white,
    surface = white,
    error = red500,
    onPrimary = white,
    onSecondary = white,
    onBackground = black,
    onSurface = black,
    onError = white
)

@Composable
fun ComposeBasicsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = LightColorPalette,
        typography = interTypography,
        shapes = Shapes,
        content = content
    )
}
