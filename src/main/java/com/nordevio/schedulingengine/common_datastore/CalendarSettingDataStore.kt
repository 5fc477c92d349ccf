/*
 * Serializable calendar settings record whose nullable fields all default to an empty string or
 * false, so JSON with absent keys still decodes.
 */
package com.nordevio.schedulingengine.common_datastore

import kotlinx.serialization.Serializable

@Serializable
data class CalendarSettingDataStore(
    val currency: String? = "",
    val description: String? = "",
    val language: String? = "",
    val name: String? = "",
    val showLocalTimeZone: Boolean? = false,
    val timezoneId: String? = ""
)
