/*
 * Holds calendar view and booking preferences as a kotlinx-serializable value whose fields all
 * have defaults.
 */
package com.nordevio.schedulingengine.common_datastore

import kotlinx.serialization.Serializable

/**
 * Most fields are nullable, so encoded data may carry null or omit them. The last two are non-null
 * and take 0 and false when missing.
 */
@Serializable
data class ViewSettingDataStore(

    val calendarView: String? = "",

    val customTimeSlot: Long? = 0L,

    val doubleBooking: Boolean? = false,



    val duration: Long? = 0L,

    val offHoursBooking: Boolean? = false,

    val showCancelledEvents: Boolean? = false,

    val showOnlyWorkingHours: Boolean? = false,

    val showOtherCalendarEvents: Boolean? = false,

    val startHour: Long? = 0L,

    val timeFormat: Long? = 0L,

    val weekStartDay: String? = "",

    val defaultEventDuration: Int = 0,

    val showLabel: Boolean = false
)
