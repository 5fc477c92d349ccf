package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Thirteen hues; as a data class, copy() can swap one hue and equality compares colors by value.
 */
data class Palette(
    val gray: PaletteTypes,
    val darkGray: PaletteTypes,
    val lightPink: PaletteTypes,
    val pink: PaletteTypes,
    val red: PaletteTypes,
    val maroon: PaletteTypes,
    val orange: PaletteTypes,
    val violet: PaletteTypes,
    val yellow: PaletteTypes,
    val green: PaletteTypes,
    val darkGreen: PaletteTypes,
    val blue: PaletteTypes,
    val darkBlue: PaletteTypes,
) {
    /**
     * Every hue carries the same seven roles, none defaulted, so each hue must supply all seven.
     */
    data class PaletteTypes(
        // Background color
        val background: Color,
        // Background for hover
        val backgroundHover: Color,
        // Active background color
        val backgroundActive: Color,
        // Border color
        val border: Color,
        // Text color
        val text: Color,
        // Active text color
        val textActive: Color,
        // Secondary text color
        val textSecondary: Color,
    )
}
