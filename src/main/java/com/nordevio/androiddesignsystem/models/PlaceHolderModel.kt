/*
 * Holds the texts, test tags, optional icon, button colors, click callback and loader settings for
 * a placeholder with an action button; every field has a default.
 */
package com.nordevio.androiddesignsystem.models

import androidx.compose.ui.unit.Dp

/**
 * Icon and indicator sizes default to null, the action to a no-op, and the loader flag to false.
 */
data class PlaceHolderModel(
    val placeHolderTitle: String = "",
    val placeHolderTitleTestTag: String = "placeholder_title",
    val placeHolderDescription: String = "",
    val placeHolderDescriptionTestTag: String = "placeholder_description",
    val placeHolderActionButtonText: String = "",
    val placeHolderActionButtonTestTag: String = "placeholder_button",
    val placeHolderIcon: Int? = null,
    val buttonColors: ButtonColors = ButtonColors(),
    val placeHolderButtonAction: () -> Unit = {},
    val showInButtonLoader: Boolean = false,
    val progressIndicatorSize: Dp? = null,
    val progressIndicatorStrokeWidth: Dp? = null,
)
