/*
 * Wraps composable content in MaterialTheme with this module's light palette, the Inter typography
 * from Type.kt and the Shapes from Shape.kt. Descendants that read MaterialTheme.colors,
 * typography or shapes get these values.
 */
package com.nordevio.schedulingcommons.components.theme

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

private val LightColorPalette = lightColors(
        primary = Purple500,
        primaryVariant = Purple700,
        secondary = Teal200
)

@Composable
fun CalendarSDKTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {
    // The light palette is always used, regardless of darkTheme
    val colors = LightColorPalette

    // Only primary, primaryVariant and secondary are set on the palette, so every other color slot
    // keeps its lightColors default.
    MaterialTheme(
            colors = colors,
            typography = interTypography,
            shapes = Shapes,
            content = content
    )
}
