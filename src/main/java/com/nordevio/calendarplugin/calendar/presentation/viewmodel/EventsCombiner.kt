/*
 * Builds the displayed event list by passing CalendarData to prepareEvents with three flags. The
 * show-all flag comes from the staff key, and there is one visibility flag each for Google and
 * Outlook calendars.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarview.jdo.Event

internal object EventsCombiner {

    internal fun combine(
        selectedStaffkey: String,
        viewModel: CalendarViewViewModel,
        externalCalendarVisibility: ExternalCalendarVisibility?,
        data: CalendarData
    ): List<Event> {
        // The match is exact and case-sensitive, so only the literal "all_staff" key turns on
        // show-all.
        val showAll = (selectedStaffkey == "all_staff")
        // External calendars stay hidden until their visibility is known
        val showGoogle = externalCalendarVisibility?.showGoogleCalendar ?: false
        val showOutlook = externalCalendarVisibility?.showOutlookCalendar ?: false
        return viewModel.prepareEvents(
            data,
            showGoogle,
            showOutlook,
            showAll
        )
    }
}
