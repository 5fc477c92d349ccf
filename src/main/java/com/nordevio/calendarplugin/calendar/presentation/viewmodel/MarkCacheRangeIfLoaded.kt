/*
 * Moves the view model's cache bounds to a requested date range only once every date string in
 * that range appears among the existing cache entries.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.schedulingengine.models.EventCacheInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.threeten.bp.LocalDate

internal fun markCacheRangeIfLoaded(
    scope: CoroutineScope,
    dateRange: ArrayList<String>,
    fromDate: LocalDate,
    untilDate: LocalDate,
    viewModel: CalendarViewModel,
    staffId: String,
    existingCaches: List<EventCacheInfo>,
) {
    // Returns early if the scope was cancelled, so an outdated load does not move the bounds.
    if (!scope.isActive) return
    val cachedDates = existingCaches.map { it.date }

    // An empty dateRange always passes this check.
    if (cachedDates.containsAll(dateRange)) {
        CalendarLog.errorLog(
            "hLoader", "isDateRangeisAlreadyFetchedAndLoadedInUI event cache  " +
                    "${fromDate}   ${untilDate}   ${viewModel.cacheEventsAvailableFromDate}   ${viewModel.cacheEventsAvailableUntilDate}  $staffId"
        )

        // The bounds are replaced, not widened.
        viewModel.cacheEventsAvailableFromDate = fromDate
        viewModel.cacheEventsAvailableUntilDate = untilDate
    }
}
