/*
 * Wraps screen content in a MaterialTheme built from the light palette below, the package's
 * Typography and the Shapes scale, so composables inside read these through MaterialTheme.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme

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
 * Only primary, primaryVariant and secondary are overridden; every other color slot keeps the
 * lightColors defaults.
 */
private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200
)

@Composable
fun PaymentPluginTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {

    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
