/*
 * Expands the start-to-end range into a list of date strings and subscribes to the repository's
 * flow for those dates and the staff key. It passes each emission to
 * CacheSelectedDateEventsCollector. Because of collectLatest, a newer emission cancels a collect
 * that is still running, for example one waiting in its delay. Any Exception is logged and not
 * rethrown.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import com.nordevio.calendarplugin.common.helper.Helper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import org.threeten.bp.LocalDate

internal object CacheSelectedDateEventsFetcher {

    internal suspend fun fetch(
        scope: CoroutineScope,
        startDate: LocalDate,
        endDate: LocalDate,
        viewModel: CalendarViewViewModel,
        staffKey: String
    ) {
        try {
            val dateList = Helper().getListOfDatesBetweenDates(startDate, endDate)
            // fetch suspends here until the flow completes or throws.
            viewModel.getEventsRepository()
                .dataObserverForSelectedDate(dateList, staffKey).collectLatest { events ->
                    CacheSelectedDateEventsCollector.collect(
                        scope,
                        events, dateList, startDate, endDate, viewModel, staffKey
                    )
                }
        } catch (e: Exception) {
            Log.e("exception", e.message.toString())
        }
    }
}
