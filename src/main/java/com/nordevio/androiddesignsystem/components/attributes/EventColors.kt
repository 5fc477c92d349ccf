/*
 * Pairs a background colour with an active colour as one immutable value, compared by content.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

data class EventColors(
    val background: Color,
    val active: Color
)
