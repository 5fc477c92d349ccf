package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * The dark and light schemes set the same three slots to the same palette values. They differ only
 * in the slots left to the darkColors and lightColors defaults.
 */
private val DarkColorScheme = darkColors(
    primary = PrimaryBlue500,
    secondary = PrimaryGray100,
    background = White
)

private val LightColorScheme = lightColors(
    primary = PrimaryBlue500,
    secondary = PrimaryGray100,
    background = White
)

/**
 * Callers can pass darkTheme to override the system setting, which only selects between the two
 * schemes above.
 */
@Composable
internal fun OnboardingTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = when {

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colors = colorScheme,
        typography = Typography,
        content = content
    )
}
