/*
 * Ripple settings read inside composition. Each read builds a new configuration from the current
 * ripple_color resource, and all four alphas are set to 1.0, so the color's own alpha is used
 * unscaled in every state.
 */
package com.nordevio.calendarplugin.utils

import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.nordevio.calendarplugin.R

val CustomRippleAlpha: RippleConfiguration
    @Composable get() = RippleConfiguration(
    color = colorResource(R.color.ripple_color), // Set custom ripple color
    rippleAlpha = RippleAlpha(
        draggedAlpha = 1.0f,
        focusedAlpha = 1.0f,
        hoveredAlpha = 1.0f,
        pressedAlpha = 1.0f
    )
)
