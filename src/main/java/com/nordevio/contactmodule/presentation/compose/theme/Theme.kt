/*
 * Wraps Compose content in a MaterialTheme built from this package's palette, the Inter typography
 * from Type.kt and the shapes from Shape.kt. Screens get these values by being placed inside
 * ComposeBasicsTheme.
 */
package com.nordevio.contactmodule.presentation.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Primary, its variant and secondary all map to one blue, with white text on them and black text
 * on white surfaces. The palette is private, so screens reach it only through the theme function.
 */
object Theme{

    //Light Theme
    private val lightColorPalette = lightColors(
        primary = Color.blue500,
        primaryVariant = Color.blue500,
        secondary = Color.blue500,
        background = Color.white,
        surface = Color.white,
        error = Color.red500,
        onPrimary = Color.white,
        onSecondary = Color.white,
        onBackground = Color.black,
        onSurface = Color.black,
        onError = Color.white
    )

    @Composable
    fun ComposeBasicsTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable() () -> Unit
    ) {
        val colors =  lightColorPalette

        // MaterialTheme provides these values to content, so MaterialTheme.colors, typography and
        // shapes read inside content return them.
        MaterialTheme(
            colors = colors,
            typography = interTypography,
            shapes = Shape.shapes,
            content = content
        )
    }

}
