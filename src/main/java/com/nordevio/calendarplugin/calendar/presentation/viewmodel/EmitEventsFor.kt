/*
 * Builds the event stream for one practitioner and date range, and feeds it into the given
 * collector. When all three inputs are present, it combines timeline updates, timezone, external
 * calendar visibility and fetched calendar data through eventsCombiner, on the computation
 * dispatcher. Otherwise it emits nothing and completes.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.asFlow

import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

internal suspend fun CalendarViewViewModel.emitEventsFor(
    flowCollector: FlowCollector<Any?>,
    fetchEventsData: CalendarViewViewModel.FetchEventsData,
    computationDispatcher: CoroutineDispatcher,
) {
    val (
        selectedPractitioner,
        startDate,
        endDate,
    ) = fetchEventsData
    // If the practitioner, start date or end date is null, the result is an empty flow, so the
    // collector completes without emitting.
    val allEvents = if (selectedPractitioner != null && startDate != null && endDate != null) {
        val updateTimeline = updateTimelineFlow
        // Null timezones are dropped and repeated values suppressed, so the combination re-runs
        // only on an actual timezone change.
        val timezone = timeZoneMutableLiveData.asFlow().filterNotNull().distinctUntilChanged()
        // Only the logged-in user's own calendar follows the visibility setting; for other
        // practitioners, Google and Outlook events are both treated as visible.
        val externalCalendarsVisibility =
            if (selectedPractitioner == loggedInUserId) externalCalendarVisibilityFlow else flowOf(
                ExternalCalendarVisibility(isGoogleCalendarVisible = true, isOutlookCalendarVisible = true)
            )
        val dayEvents = calendarViewCases.getCalendarData(
            fromLocalDate = startDate,
            toLocalDate = endDate,
            practitionerId = listOf(selectedPractitioner),
        )
        // combine emits nothing until each of the four flows has emitted once, then recomputes
        // whenever any of them emits.
        val allEvents = combine(
            updateTimeline,
            timezone,
            externalCalendarsVisibility,
            dayEvents,
            eventsCombiner(selectedPractitioner, this@emitEventsFor)
        ).flowOn(computationDispatcher)
        allEvents
    } else
        emptyFlow()

    // Suspends until allEvents completes or the caller is cancelled.
    flowCollector.emitAll(flow = allEvents)
}
