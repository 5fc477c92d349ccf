package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * All twelve colours are required with no defaults, so every constructor call supplies each one.
 */
data class IconColors(
    val accent: Color,
    val critical: Color,
    val criticalOnPrimary: Color,
    val onPrimary: Color,
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val positive: Color,
    val positiveHover: Color,
    val caution: Color,
    val inverse: Color,
    val reminder: Color
) {
    /** The contact list's "blocked" label reads this: the accent colour. */
    val accentW1: Color get() = accent

    /** An icon drawn on a neutral surface (a chip's close button). */
    val iconOnSurface: Color get() = primary
}
