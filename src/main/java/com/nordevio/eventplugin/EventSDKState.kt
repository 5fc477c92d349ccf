/*
 * An immutable bundle of event settings where every field has a default, so EventSDKState() gives
 * a full state and copy() changes single fields.
 */
package com.nordevio.eventplugin

import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import org.threeten.bp.DayOfWeek

data class EventSDKState(
    val offHours: Boolean = false,
    val doubleBooking: Boolean = false,
    val eventDefaultDuration: Long = 60L,
    val weekStartDay: DayOfWeek = DayOfWeek.MONDAY,
    val currentLimit: Long? = 1L,
    val calendarSettingData: CalendarDataStore = CalendarDataStore(),
    val timeZone: String = "",
    val currencySymbol: String = "$"
)
