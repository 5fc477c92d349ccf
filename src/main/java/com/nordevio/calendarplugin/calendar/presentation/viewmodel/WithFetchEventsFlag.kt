/*
 * Copies the fetch request with its calendar-visible flag set to isEnabled.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal fun withFetchEventsFlag(data: CalendarViewModel.FetchEventsData, isEnabled: Boolean): CalendarViewModel.FetchEventsData =
    data.copy(isCalendarViewVisible = isEnabled)
