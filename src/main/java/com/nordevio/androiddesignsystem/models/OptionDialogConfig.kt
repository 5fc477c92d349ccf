/*
 * Pairs a DialogConfig with a nullable option list and a selected-index callback.
 */
package com.nordevio.androiddesignsystem.models

data class OptionDialogConfig(
    val dialogConfig: DialogConfig,
    val options: List<String>? = null,
    val selectedOption: (selectedIndex: Int) -> Unit = {}
)
