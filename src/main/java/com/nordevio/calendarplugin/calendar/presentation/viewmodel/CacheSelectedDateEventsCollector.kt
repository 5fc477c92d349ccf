/*
 * Handles each cache emission for a requested date range and finishes the loading state once every
 * requested date has cached events. It returns early if the scope is no longer active or any
 * requested date is missing. Otherwise it marks the current date as observed, waits for a fixed
 * delay, hides the day-view progress bar and clears the fetching flag. It then stores the range as
 * the cached window. The delay length depends on the selected view and on whether a cached from or
 * until date was already set. Day view and agenda each have their own pair of delays.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.schedulingengine.models.EventCacheInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.threeten.bp.LocalDate

internal object CacheSelectedDateEventsCollector {

    internal suspend fun collect(
        coroutineScope: CoroutineScope,
        events: List<EventCacheInfo>,
        dateList: ArrayList<String>,
        startDate: LocalDate,
        endDate: LocalDate,
        viewModel: CalendarViewViewModel,
        staffKey: String
    ) {
        if (!coroutineScope.isActive) return
        // Only proceed once every requested date is present in the cache
        val datesAvailableInCache = events.map { it.date }
        // If dateList has three entries and the emission covers only two of them, the call returns
        // without touching any view-model state, and a later emission gets another chance.
        if (!datesAvailableInCache.containsAll(dateList)) return
        CalendarLog.errorLog(
            "hLoader",
            "event cache  $startDate   $endDate   ${viewModel.getCacheEventsAvailableFromDate()}   ${viewModel.getCacheEventsAvailableUntilDate()}  $staffKey"
        )

        viewModel.setObserveredCurrentDate(true)
        // A shorter delay is used when a cached range already exists; a longer one after a staff change
        if (viewModel.isAnyDayViewSelected() && !viewModel.isEventIsInFetchingStateForDayView()) {
            if (viewModel.getCacheEventsAvailableFromDate() != null || viewModel.getCacheEventsAvailableUntilDate() != null) {
                delay(500)
                CalendarLog.errorLog(
                    "hLoader",
                    "day event cache normal  $startDate   $endDate   ${viewModel.getCacheEventsAvailableFromDate()}   ${viewModel.getCacheEventsAvailableUntilDate()}  $staffKey"
                )
                viewModel.get_dayViewShowProgessBar().postValue(false)
                viewModel._fetchingEventsStatus.postValue(false)
            } else {
                delay(2000)
                CalendarLog.errorLog(
                    "hLoader",
                    "day event cache staff change  $startDate   $endDate   ${viewModel.getCacheEventsAvailableFromDate()}   ${viewModel.getCacheEventsAvailableUntilDate()}  $staffKey"
                )
                viewModel.get_dayViewShowProgessBar().postValue(false)
                viewModel._fetchingEventsStatus.postValue(false)
            }
        }

        // Every non-agenda view stores the new range here and skips the agenda delays, so day view
        // saves it right after its own delay above.
        if (!viewModel.isAgendaViewSelected()) {
            viewModel.setCacheEventsAvailableFromDate(startDate)
            viewModel.setCacheEventsAvailableUntilDate(endDate)
            return
        }
        // This null check has to run before the setters below, because they overwrite the values
        // it tests. A window that was already set waits 1000 ms; one with both ends null waits
        // 4000 ms.
        if (viewModel.getCacheEventsAvailableFromDate() != null || viewModel.getCacheEventsAvailableUntilDate() != null) {
            delay(1000)
            CalendarLog.errorLog(
                "hLoader",
                "agenda event cache normal  $startDate   $endDate   ${viewModel.getCacheEventsAvailableFromDate()}   ${viewModel.getCacheEventsAvailableUntilDate()}  $staffKey"
            )
            viewModel._fetchingEventsStatus.postValue(false)
            viewModel.get_dayViewShowProgessBar().postValue(false)
            viewModel.setCacheEventsAvailableFromDate(startDate)
            viewModel.setCacheEventsAvailableUntilDate(endDate)
        } else {
            delay(4000)
            CalendarLog.errorLog(
                "hLoader",
                "agenda event cache staff change  $startDate   $endDate   ${viewModel.getCacheEventsAvailableFromDate()}   ${viewModel.getCacheEventsAvailableUntilDate()}  $staffKey"
            )
            viewModel._fetchingEventsStatus.postValue(false)
            viewModel.get_dayViewShowProgessBar().postValue(false)
            viewModel.setCacheEventsAvailableFromDate(startDate)
            viewModel.setCacheEventsAvailableUntilDate(endDate)
        }
    }
}
