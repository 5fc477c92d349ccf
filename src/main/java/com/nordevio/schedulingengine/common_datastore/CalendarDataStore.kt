/*
 * Declares a serializable calendar record and exposes it as a Context-level DataStore that
 * persists one instance to a file through CalendarSerializer.
 */
package com.nordevio.schedulingengine.common_datastore

import kotlinx.serialization.Serializable
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * Every property is nullable but defaults to an empty string, 0L or a default nested object, so a
 * no-argument instance gives an empty calendar.
 */
@Serializable
data class CalendarDataStore(
    val brand : String? = "",
    val calendar : String? = "",
    val calendarSetting : CalendarSettingDataStore? = CalendarSettingDataStore(),
    val calendarURL : String? = "",
    val createdBy : String? = "",
    val id : String? = "",
    val merchant : String? = "",
    val metaData : MetaDataDataStore? = MetaDataDataStore(),
    val permission : String? = "",
    val providerId : String? = "",
    val providerType : String? = "",
    val type : String? = "",
    val updatedTime : Long? = 0L,
    val viewSetting : ViewSettingDataStore? = ViewSettingDataStore(),
)

/**
 * A top-level delegate shares one DataStore for this file across all Contexts.
 */
val Context.calendarDataStore: DataStore<CalendarDataStore> by dataStore(
    fileName = "calender.json",
    serializer = CalendarSerializer)
