/*
 * Holds one field's metadata as a serializable value; only id, dataType, deleted and name are
 * required, and every other property falls back to its default.
 */
package com.nordevio.contactmodule.data.api.entity

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when decoding and take their default values.
 */
@Serializable
data class FieldInfo(
    val id: String,
    val dataType: String,
    val deleted: Boolean,
    val name: String,
    val accountID: String = "",
    val compulsory: Boolean = false,
    val createdDate: Long = 0,
    val customField: Boolean = false,
    val dependencyMap: String = "",
    val maxLength: Int = 0,
    val multipleValuesAllowed: Boolean = false,
    val permissions: String = "",
    val predefinedValueOnly: Boolean = false
)
