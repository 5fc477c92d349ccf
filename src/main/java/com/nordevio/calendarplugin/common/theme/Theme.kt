/*
 * Wraps composable content in MaterialTheme with the light palette, the Typography from Type.kt
 * and the Shapes from Shape.kt, so descendants reading MaterialTheme colors, typography or shapes
 * get these values.
 */
package com.nordevio.calendarplugin.common.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

/**
 * Only primary, variant and secondary are set here; lightColors fills background, surface, error
 * and the on-colors with Material defaults.
 */
private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200
)

@Composable
fun CalendarSDKTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // below content is a composable
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content)
}
