package com.nordevio.calendarplugin.calendar_preferences.domain.model

/**
 * Calendar preference state
 * This data holds the values of UI state to control Calendar settings screen
 * @param enableOffHoursBooking off hours booking preference value
 * @param enableDoubleBooking double booking preference value
 * @param showIncomeStats show payment stats preference value
 * @param showActivity show activity preference value
 * @param weekStart weekday preference value
 * @param slotSize slot duration preference value
 * @param eventDuration event duration value based on selected slot size
 */
data class CalendarPreferences(
    val enableOffHoursBooking: Boolean,
    val enableDoubleBooking: Boolean,
    val showIncomeStats: Boolean,
    val showActivity: Boolean,
    val weekStart: WeekDay,
    val slotSize: Int,
    val eventDuration: Int,
    val slotFrequency: Int
)
