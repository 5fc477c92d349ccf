package com.nordevio.contactmodule.domain.model.customer_update

/**
 * Ids and type default to empty strings. Dates, flags and nested objects default to null and need
 * checks before use.
 */
data class CustomerActivityData(
    val accountId: String = "",
    val activityId: String = "",
    val activityMetaData: ActivityMetaData? = null,
    val brandId: String = "",
    val createdDate: Long? = null,
    val customProperties: CustomProperties? = null,
    val isDeleted: Boolean? = null,
    val isRead: Boolean? = null,
    val savedDate: Long? = null,
    val type: String = "",
    val uniqueIdentifier: String = "",
    val userContactId: String = ""
)
