package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.text.TextStyle

/**
 * Pairs a regular and a strong style, like each TextStyles size object.
 */
data class Typography(
    val regular: TextStyle,
    val strong: TextStyle,
) {
    /** The heavier style, read as "medium" by some callers (W500 at the smaller sizes). */
    val medium: TextStyle get() = strong
}
