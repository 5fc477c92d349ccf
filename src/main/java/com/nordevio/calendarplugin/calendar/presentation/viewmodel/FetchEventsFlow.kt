/*
 * Builds one user's event flow for a date range by combining timeline updates, distinct non-null
 * time zones, external-calendar visibility, calendar data and the events combiner. Errors go to a
 * per-user handler, and upstream work runs on the computation dispatcher.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.asFlow

import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

private fun CalendarViewModel.fetchEventsFlow(
    data: CalendarViewModel.FetchEventsData,
    computationDispatcher: CoroutineDispatcher,
): Flow<Any?> {
    val (
        userId,
        fromDate,
        toDate,
        _,
        showLoading
    ) = data

    // A missing user id, start date or end date returns an empty flow, so nothing is fetched.
    return if (userId == null || fromDate == null || toDate == null) emptyFlow()
    else combine(
        updateTimelineFlow,
        timeZoneMutableLiveData.asFlow().filterNotNull().distinctUntilChanged(),
        when(userId) {
            // Only the logged-in user follows the visibility setting; other users get both flags
            // true.
            loggedInUserId -> externalCalendarVisibilityFlow
            else -> flowOf(ExternalCalendarVisibility(true, true))
        },
        calendarViewCases.getCalendarData(fromDate, toDate, listOf(userId), showLoading),
        eventsCombiner(userId)
    ).catch(eventsErrorHandler(userId)).flowOn(computationDispatcher)
}
