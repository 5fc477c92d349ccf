/*
 * Builds the displayed event list after a successful fetch, marking the schedule view status
 * SUCCESS first and applying the user's external calendar visibility.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarview.jdo.Event

internal fun prepareEventsForVisibility(
    viewModel: CalendarViewModel,
    selectedProvider: String,
    preference: ExternalCalendarVisibility?,
    data: CalendarData
): List<Event> {
    viewModel._scheduleViewEventsFetchStatus.value = CalendarViewModel.FetchStatus.SUCCESS
    // Only the exact key all_staff turns on all schedules.
    val isAllStaffCalendar = selectedProvider == "all_staff"
    // A null preference hides both Google and Outlook.
    val shouldShowGoogle = preference?.showGoogleCalendar ?: false
    val shouldShowOutlook = preference?.showOutlookCalendar ?: false
    return viewModel.prepareEvents(
        data,
        showGoogleCalendar = shouldShowGoogle,
        showOutlookCalendar = shouldShowOutlook,
        showAllSchedules = isAllStaffCalendar
    )
}
