/*
 * Describes one bottom sheet row as an immutable value whose defaults let callers pass only what
 * differs; each side takes a nullable resource id or composable slot.
 */
package com.nordevio.androiddesignsystem.models

import androidx.compose.runtime.Composable

data class BottomSheetItemModel(
    val itemTitle: String = "",
    val itemTestTag:String = "bottom_sheet_item",
    val canDismissOnItemAction: Boolean = true,
    val itemAction: () -> Unit = {},
    val itemLeadingIcon: Int? = null,
    val itemLeadingComposable: @Composable (() -> Unit)? = null,
    val itemTrailingIcon: Int? = null,
    val itemTrailingComposable:@Composable (() -> Unit)? = null,
    val itemLongPressAction: () -> Unit = {},
)
