/*
 * Bundles a DialogConfig with input field options; by default input is plain text and ignored.
 */
package com.nordevio.androiddesignsystem.models

import android.text.InputType

data class InputFieldDialogConfig(
    val dialogConfig: DialogConfig,
    val inputFieldText: (String) -> Unit = {},
    val inputFieldHint: String = "",
    val inputFieldType: Int = InputType.TYPE_CLASS_TEXT
)
