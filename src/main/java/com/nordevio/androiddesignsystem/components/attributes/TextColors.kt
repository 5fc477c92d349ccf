package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Every text color role is a required parameter with no default, so adding a role breaks each
 * constructor call; use copy() to override single roles.
 */
data class TextColors(
    val Accent: Color,
    val AccentHover: Color,
    val AccentPressed: Color,
    val Primary: Color,
    val Secondary: Color,
    val SecondaryHover: Color,
    val Tertiary: Color,
    val Disabled: Color,
    val OnPrimary: Color,
    val OnPrimaryDisabled: Color,
    val Positive: Color,
    val PositiveSecondary: Color,
    val Caution: Color,
    val CautionSecondary: Color,
    val Inverse: Color,
    val InverseSecondary: Color,
    val InverseCaution: Color,
    val InversePositive: Color,
    val InverseCritical: Color,
    val InverseAccent: Color,
    val Link: Color,
    val LinkHover: Color,
    val LinkPressed: Color,
    val Critical: Color,
    val CriticalOnPrimary: Color,
    val CriticalSecondary: Color
)
