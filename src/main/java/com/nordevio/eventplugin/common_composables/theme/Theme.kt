/*
 * Gives composable content the app's Material look: CalendarSDKTheme wraps it in MaterialTheme
 * with a light palette built from the Color.kt constants, interTypography and the Shapes from
 * Shape.kt.
 */
package com.nordevio.eventplugin.common_composables.theme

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

// The light palette is always applied; darkTheme does not change the colors.
@Composable
fun CalendarSDKTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {
    // Composables inside content that read MaterialTheme.colors, typography or shapes get these
    // values.
    MaterialTheme(
        colors = LightColorPalette,
        typography = interTypography,
        shapes = Shapes,
        content = content
    )
}
