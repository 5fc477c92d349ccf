package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Named constructor arguments must match these capitalised property names exactly.
 */
data class GeneralColors(
    val ConstantWhite: Color,
    val ConstantBlack: Color
)
