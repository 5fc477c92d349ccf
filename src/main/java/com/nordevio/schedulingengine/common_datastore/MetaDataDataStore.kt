/*
 * Holds calendar view and display preferences in a serializable data class whose fields all
 * default to empty or false values.
 */
package com.nordevio.schedulingengine.common_datastore

import kotlinx.serialization.Serializable

/**
 * Each field is nullable despite its non-null default, so callers must still handle null.
 */
@Serializable
data class MetaDataDataStore(
    val activeView: String? = "",
    val disableCustomCost: Boolean? = false,
    val disableCustomDuration: Boolean? = false,
    val hideWeekends: Boolean? = false,
    val showAppointmentStatus: String? = "",
    val staffMenuView: String? = "",
    val externalCalendarPreference: List<String>? = listOf(),
)
