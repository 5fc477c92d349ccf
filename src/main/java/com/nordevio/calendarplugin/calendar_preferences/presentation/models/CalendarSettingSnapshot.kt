/*
 * Immutable record of the calendar settings at one moment; by default both booking options are
 * off, income stats and activity are shown, and the slot values are zero or empty.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.models

data class CalendarSettingSnapshot(
    val offHoursBooking: Boolean = false,
    val activeDoubleBooking: Boolean = false,
    val showIncomeStats: Boolean = true,
    val showActivity: Boolean = true,
    val weekDaySlot: String = "",
    val dayStartsTime: Long = 0L,
    val calendarTimeSlot: Long = 0L,
    val eventTimeSlot: Long = 0L,
    val frequencyTimeSlot: Double = 0.0
)
