/*
 * Sixteen required border colors: general ones, plus an input family split into hover, active,
 * pressed, disabled and critical variants. The data class copy can replace single entries.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

data class BorderColors(
    val secondary: Color,
    val tertiary: Color,
    val hover: Color,
    val input: Color,
    val inputHover: Color,
    val inputActive: Color,
    val inputActiveHover: Color,
    val inputActivePressed: Color,
    val inputDisabled: Color,
    val inputCritical: Color,
    val inputCriticalHover: Color,
    val inputCriticalPressed: Color,
    val focus: Color,
    val accent: Color,
    val primary: Color,
    val calendar: Color,
)
