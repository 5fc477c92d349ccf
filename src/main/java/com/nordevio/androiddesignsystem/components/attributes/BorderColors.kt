package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Every border color is required with no defaults, so each instance must supply all sixteen.
 */
data class BorderColors(
    val Secondary: Color,
    val Tertiary: Color,
    val Hover: Color,
    val Input: Color,
    val InputHover: Color,
    val InputActive: Color,
    val InputActiveHover: Color,
    val InputActivePressed: Color,
    val InputDisabled: Color,
    val InputCritical: Color,
    val InputCriticalHover: Color,
    val InputCriticalPressed: Color,
    val Focus: Color,
    val Accent: Color,
    val Primary: Color,
    val Calendar: Color,
)
