/*
 * Describes a customer activity record and maps it to an ActivitiesResponse. The mapping reads the
 * nested metadata through safe calls, so a null activityMetaData gives null content, rRule and
 * appointment times.
 */
package com.nordevio.contactmodule.domain.model.customer_update

import com.nordevio.contactmodule.domain.model.staffupdate.ActivitiesResponse

/**
 * Missing or non-"true" isRecurring (case-insensitive) maps to false; missing staffName becomes
 * "". type fills both type and actionType.
 */
fun CustomerActivityData.toActivitiesResponse(): ActivitiesResponse {
    // The start and end times are parsed with toLongOrNull, so a non-numeric or empty string gives
    // null instead of throwing. The id comes from uniqueIdentifier, not from activityId.
    return ActivitiesResponse(
        type = this.type,
        id = this.uniqueIdentifier,
        content = this.activityMetaData?.content,
        createdAt = this.createdDate,
        modifiedAt = this.savedDate,
        rRule = this.activityMetaData?.rRule,
        isRecurring = java.lang.Boolean.parseBoolean(this.activityMetaData?.isRecurring),
        staffName = this.activityMetaData?.staffName ?: "",
        appointmentEndTime = this.activityMetaData?.appointmentEndTime?.toLongOrNull(),
        appointmentStartTime = this.activityMetaData?.appointmentStartTime?.toLongOrNull(),
        actionType = this.type
    )
}

/**
 * Only type, uniqueIdentifier, the two dates and activityMetaData feed toActivitiesResponse. The
 * other fields are not read there.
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
