/*
 * Holds one calendar record, which CalendarSettingApi sends as the request body of its update PUT.
 */
package com.nordevio.schedulingengine.api.jdo

/**
 * All properties default to null, so callers may set only the fields they have.
 */
data class CalendarResponse(
    val id: String? = null,
    val brand: String? = null,
    val calendar: String? = null,
    val merchant: String? = null,
    val providerId: String? = null,
    val providerType: String? = null,
    val permission: String? = null,
    val updatedTime: Long? = null,
    val createdBy: String? = null,
    val type: Any? = null,
    val calendarURL: Any? = null,
    val calendarSetting: CalendarSetting? = null,
    val metaData: MetaData? = null,
    val viewSetting: ViewSetting? = null
)
