package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * A data class that represents decoration colors used for decorative elements and
 * decorative UI components in the design system.
 */
data class DecorationColors(
    val Brand: Color,
    val Facebook: Color,
    val Instagram: Color,
    val Teleport: Color,
    val Twitter: Color,
    val Whatsapp: Color,
    val Youtube: Color,
)
