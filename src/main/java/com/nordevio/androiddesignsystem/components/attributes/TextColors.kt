/*
 * Holds one Compose Color for each text role of a theme, plus a derived property that always
 * returns the accent colour.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * All 26 colours are required constructor arguments with no defaults; accentW1 lies outside the
 * constructor, so equals, hashCode, toString and copy ignore it, and it follows whatever accent a
 * copy sets.
 */
data class TextColors(
    val accent: Color,
    val accentHover: Color,
    val accentPressed: Color,
    val primary: Color,
    val secondary: Color,
    val secondaryHover: Color,
    val tertiary: Color,
    val disabled: Color,
    val onPrimary: Color,
    val onPrimaryDisabled: Color,
    val positive: Color,
    val positiveSecondary: Color,
    val caution: Color,
    val cautionSecondary: Color,
    val inverse: Color,
    val inverseSecondary: Color,
    val inverseCaution: Color,
    val inversePositive: Color,
    val inverseCritical: Color,
    val inverseAccent: Color,
    val link: Color,
    val linkHover: Color,
    val linkPressed: Color,
    val critical: Color,
    val criticalOnPrimary: Color,
    val criticalSecondary: Color
) {
    /** The contact list's "blocked" label reads this: the accent colour. */
    val accentW1: Color get() = accent
}
