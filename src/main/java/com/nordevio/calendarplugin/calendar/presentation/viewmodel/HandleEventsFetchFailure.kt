/*
 * Handles a failed agenda event fetch by marking the schedule view fetch as FAILED, reporting it,
 * and still emitting a list built from empty calendar data, so collectors always get a result.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import kotlin.collections.emptyList
import kotlin.collections.emptyMap
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Event>>.handleEventsFetchFailure(
    viewModel: CalendarViewModel,
    selectedProvider: String,
    throwable: Throwable
) {
    viewModel._scheduleViewEventsFetchStatus.value = CalendarViewModel.FetchStatus.FAILED
    SentryHelper.captureMessageForCalendar(
        "AgendaView - Event fetch failed",
        "get_calendar_data_use_case",
        throwable as? Exception
    )
    val defaultData = CalendarData(
        emptyList(),
        emptyList(),
        emptyMap(),
        emptyMap()
    )
    // Only the all_staff provider shows all schedules; Google and Outlook stay hidden here
    // whatever the user's preference.
    val isAllStaffCalendar = selectedProvider == "all_staff"
    val events = viewModel.prepareEvents(
        defaultData,
        showGoogleCalendar = false,
        showOutlookCalendar = false,
        showAllSchedules = isAllStaffCalendar
    )
    this.emit(events)
}
