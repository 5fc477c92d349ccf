/*
 * Holds a bottom sheet header's settings: the title, test tags, and an optional icon Int or
 * composable on each side. It also holds tap and long-press callbacks. Every field has a default,
 * so BottomSheetHeaderModel() builds an empty header.
 */
package com.nordevio.androiddesignsystem.models

import androidx.compose.runtime.Composable

data class BottomSheetHeaderModel(
    val headerTitle: String = "",
    val headerTestTag: String = "bottom_sheet_header",
    val canDismissOnHeaderAction: Boolean = true,
    val headerAction: () -> Unit = {},
    val headerLeadingIcon: Int? = null,
    val headerLeadingIconTestTag: String = "bottom_sheet_leading_icon",
    val headerLeadingComposable: (@Composable () -> Unit)? = null,
    val headerTrailingIcon: Int? = null,
    val headerTrailingIconTestTag: String = "bottom_sheet_trailing_icon",
    val headerTrailingComposable: (@Composable () -> Unit)? = null,
    val headerLongPressAction: () -> Unit = {}
)
