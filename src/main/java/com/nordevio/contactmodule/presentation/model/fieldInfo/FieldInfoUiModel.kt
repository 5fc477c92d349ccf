/*
 * Immutable presentation copy of one field's id, type, name and deleted flag.
 */
package com.nordevio.contactmodule.presentation.model.fieldInfo

data class FieldInfoUiModel(
    val id: String,
    val dataType: String,
    val deleted: Boolean,
    val name: String,
)
