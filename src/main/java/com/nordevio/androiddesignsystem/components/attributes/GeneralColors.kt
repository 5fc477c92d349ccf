package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Named constructor arguments must match these property names exactly.
 */
data class GeneralColors(
    val constantWhite: Color,
    val constantBlack: Color
)
