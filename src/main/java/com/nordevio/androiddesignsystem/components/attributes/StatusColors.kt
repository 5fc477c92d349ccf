/*
 * Holds six immutable Compose colors, four for statuses plus icon and border.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

data class StatusColors(
    val available: Color,
    val away: Color,
    val busy: Color,
    val offline: Color,
    val icon: Color,
    val border: Color,
)
