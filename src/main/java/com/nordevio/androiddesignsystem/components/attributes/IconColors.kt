package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * All twelve colours are required with no defaults, so every constructor call supplies each one.
 */
data class IconColors(
    val Accent: Color,
    val Critical: Color,
    val CriticalOnPrimary: Color,
    val OnPrimary: Color,
    val Primary: Color,
    val Secondary: Color,
    val Tertiary: Color,
    val Positive: Color,
    val PositiveHover: Color,
    val Caution: Color,
    val Inverse: Color,
    val Reminder: Color
)
