/*
 * Carries read-only calendar display and booking preferences as a data class, so instances compare
 * by value and can be varied with copy().
 */
package com.nordevio.schedulingengine.api.jdo

/**
 * Every field has a default, so a no-argument instance is valid: numbers become 0, booleans false
 * and both strings null.
 */
data class ViewSetting(val calendarView: String? = null,
                       val customTimeSlot: Int = 0, val doubleBooking: Boolean = false,
                       val duration: Int = 0, val offHoursBooking: Boolean = false,
                       val showCancelledEvents: Boolean = false,
                       val showOnlyWorkingHours: Boolean = false,
                       val showOtherCalendarEvents: Boolean = false, val startHour: Int = 0,
                       val timeFormat: Int = 0, val weekStartDay: String? = null,
                       val defaultEventDuration: Int = 0, val showLabel: Boolean = false)
