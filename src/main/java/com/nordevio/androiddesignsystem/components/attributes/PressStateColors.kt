/*
 * Holds one primary Compose Color in an immutable data class.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

data class PressStateColors(
    val primary: Color,
)
