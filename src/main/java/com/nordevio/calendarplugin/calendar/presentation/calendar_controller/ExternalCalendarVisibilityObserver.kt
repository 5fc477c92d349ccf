/*
 * Mirrors the view model's external calendar visibility onto the Google and Outlook rows of the
 * fragment's binding, and suspends for as long as the flow is collected.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import kotlinx.coroutines.flow.filterNotNull

/**
 * The binding is read on every emission, so this must run in a coroutine that lives no longer than
 * the view.
 */
private suspend fun CalendarControllerFragment.observeExternalCalendarVisibility(
        model: CalendarViewModel
) {
    // Null emissions are dropped, so the rows keep their last state until a non-null value
    // arrives.
    model.externalCalendarVisibility
        .filterNotNull()
        .collect { externalCalendarVisibility ->
            updateState(
                binding.myCalendarGoogle,
                externalCalendarVisibility.showGoogleCalendar
            )
            updateState(
                binding.myCalendarOutlook,
                externalCalendarVisibility.showOutlookCalendar
            )
        }
}
