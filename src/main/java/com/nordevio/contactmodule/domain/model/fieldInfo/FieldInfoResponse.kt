/*
 * Pairs a list of FieldInfo entries with a success flag.
 */
package com.nordevio.contactmodule.domain.model.fieldInfo

data class FieldInfoResponse(
    val fieldInfo: List<FieldInfo>,
    val success: Boolean
)
