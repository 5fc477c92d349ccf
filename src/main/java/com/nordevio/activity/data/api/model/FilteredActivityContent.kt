/*
 * Holds one activity entry after mapping. Its text and list fields are never null, so only the
 * bypass setting and the changed properties can still be null.
 */
package com.nordevio.activity.data.api.model

import com.nordevio.activity.data.api.enums.ByPassType

data class FilteredActivityContent(
    val contactName: String,
    val eventTime: String,
    val eventTitle: String,
    val costData: String,
    val integrationName: String,
    val initiatedBy: String,
    val groupType: String,
    val activityType: String,
    val actionType: String,
    val meetingTypeTitle: List<String>,
    val customerNames: List<String>,
    val providerNames: String,
    val bypassBooking: ByPassType?,
    val changedProps: ActivityContent.ChangedProps?
)
