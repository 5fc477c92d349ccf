/*
 * Immutable view state for calendar preferences: loading and save-button flags, feature toggles,
 * week start, and the chosen slot, duration and frequency options with their display text.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel

import com.nordevio.calendarplugin.calendar_preferences.domain.model.WeekDay

/**
 * Defaults: every flag false, week starting Monday, every number zero, every text empty.
 */
data class CalendarPreferencesState(
    val isLoading: Boolean = false,
    val showSaveButton: Boolean = false,
    val enableOffHoursBooking: Boolean = false,
    val enableDoubleBooking: Boolean = false,
    val showIncomeStats: Boolean = false,
    val showActivity: Boolean = false,
    val weekStartIndex: Int = 0,
    val weekStart: WeekDay = WeekDay.MONDAY,
    val calendarSlotIndex: Int = 0,
    val calendarSlotText: String = "",
    val eventDurationIndex: Int = 0,
    val eventDurationText: String = "",
    val slotFrequency: Int = 0,
    val slotFrequencyText: String = "",
    val hasAdminRights: Boolean = false,
)
