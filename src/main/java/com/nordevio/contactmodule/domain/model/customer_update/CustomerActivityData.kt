package com.nordevio.contactmodule.domain.model.customer_update

import com.nordevio.contactmodule.domain.model.staffupdate.ActivitiesResponse

/**
 * Missing or non-"true" isRecurring (case-insensitive) maps to false; missing staffName becomes
 * "". type fills both type and activity_type.
 */
fun CustomerActivityData.toActivitiesResponse(): ActivitiesResponse {
    return ActivitiesResponse(
        type = this.type,
        unique_identifier = this.uniqueIdentifier,
        content = this.activityMetaData?.content,
        created_date = this.createdDate,
        saved_date = this.savedDate,
        r_rule = this.activityMetaData?.rRule,
        is_recurring = java.lang.Boolean.parseBoolean(this.activityMetaData?.isRecurring),
        staff_name = this.activityMetaData?.staffName ?: "",
        activity_end_time = this.activityMetaData?.appointmentEndTime?.toLong(),
        activity_start_time = this.activityMetaData?.appointmentStartTime?.toLong(),
        activity_type = this.type
    )
}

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
