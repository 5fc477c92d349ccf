/*
 * Metadata for one field, decoded by kotlinx.serialization; no property has a default, so decoding
 * fails when any key is absent, and dependencyMap and permissions stay raw strings.
 */
package com.nordevio.contactmodule.domain.model.fieldInfo

import kotlinx.serialization.Serializable

@Serializable
data class FieldInfo(
    val id: String,
    val accountID: String,
    val compulsory: Boolean,
    val createdDate: Long,
    val customField: Boolean,
    val dataType: String,
    val deleted: Boolean,
    val dependencyMap: String,
    val maxLength: Int,
    val multipleValuesAllowed: Boolean,
    val name: String,
    val permissions: String,
    val predefinedValueOnly: Boolean
)
