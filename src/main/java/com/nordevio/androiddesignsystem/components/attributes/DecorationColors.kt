package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * A data class that represents decoration colors used for decorative elements and
 * decorative UI components in the design system.
 */
data class DecorationColors(
    val brand: Color,
    val facebook: Color,
    val instagram: Color,
    val teleport: Color,
    val twitter: Color,
    val whatsapp: Color,
    val youtube: Color,
)
