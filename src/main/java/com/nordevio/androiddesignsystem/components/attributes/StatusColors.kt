package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Presence colors plus Icon and Border; all six are required, with no defaults.
 */
data class StatusColors(
    val Available: Color,
    val Away: Color,
    val Busy: Color,
    val Offline: Color,
    val Icon: Color,
    val Border: Color,
)
