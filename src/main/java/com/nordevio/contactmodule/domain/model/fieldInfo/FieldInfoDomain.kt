/*
 * Immutable value class holding an id, a data type string, a name and a deleted flag, compared
 * field by field.
 */
package com.nordevio.contactmodule.domain.model.fieldInfo

data class FieldInfoDomain(
    val id: String,
    val dataType: String,
    val deleted: Boolean,
    val name: String
)
