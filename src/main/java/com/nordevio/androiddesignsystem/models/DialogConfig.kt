/*
 * Holds the settings for one dialog: texts, button colors as ARGB ints, click callbacks, and flags
 * for visibility, layout and dismissal. Each color left unset is read from Theme.color.text.accent
 * and converted with toArgb when the instance is built.
 */
package com.nordevio.androiddesignsystem.models

import androidx.compose.ui.graphics.toArgb

import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Only title, the two button titles and the two click callbacks lack defaults, so those five must
 * always be passed, and title may be null. Copy can change single fields.
 */
data class DialogConfig(
    val title: String?,
    val description: String? = null,
    val positiveButtonTitle: String,
    val negativeButtonTitle: String,
    val positiveButtonColor: Int = Theme.color.text.accent.toArgb(),
    val negativeButtonColor: Int = Theme.color.text.accent.toArgb(),
    val onPositiveClick: () -> Unit,
    val onNegativeClick: () -> Unit,
    val isPositiveButtonEnabled: Boolean = true,
    val isCancelable: Boolean = true,
    val isTouchableOutside: Boolean = true,
    val onTouchOutside: () -> Unit = {},
    val needToSetNegativeButton: Boolean = true,
    val singleActionButton: Boolean = false,
    val isBothButtonAlignCenter: Boolean = false,
    val isNeutralButtonEnabled: Boolean = false,
    val neutralButtonTitle: String = "",
    val neutralButtonColor: Int = Theme.color.text.accent.toArgb(),
    val onNeutralClick: () -> Unit = {},
    val isTitleBold: Boolean = false,
    val showCheckBox: Boolean = false,
    val checkBoxMsg: String = "",
    val checkboxAction: () -> Unit = {},
    val showTitleInCenter: Boolean = false,
    val isIconVisible: Boolean = false
)
