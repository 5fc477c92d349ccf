/*
 * Holds one custom field value tied to an entity, with its type and values kept as strings.
 */
package com.nordevio.contactmodule.domain.model.health_details

/**
 * brandID and ownerID default to a new Object rather than null, and createdDate defaults to zero.
 */
data class CustomField (
    val accountID: String = "",
    val brandID: Any = Any(),
    val createdDate: Long = 0,
    val dataType: String = "",
    val deleted: Boolean = false,
    val departmentID: String = "",
    val entityID: String = "",
    val entityType: String = "",
    val fieldInfoID: String = "",
    val id: String = "",
    val ownerID: Any = Any(),
    val textValue: String = "",
    val value: String = ""
)
