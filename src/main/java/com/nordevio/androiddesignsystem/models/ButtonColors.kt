/*
 * Groups a button's enabled and disabled background and content colors, defaulting to Theme colors
 * that are read whenever an instance is created.
 */
package com.nordevio.androiddesignsystem.models

import androidx.compose.ui.graphics.Color
import com.nordevio.androiddesignsystem.components.attributes.Theme

data class ButtonColors(
    val backgroundColor: Color = Theme.color.background.neutral,
    val contentColor: Color = Theme.color.text.primary,
    val disabledBackgroundColor: Color = Theme.color.background.neutralDisabled,
    val disabledContentColor: Color = Theme.color.text.onPrimaryDisabled
)
