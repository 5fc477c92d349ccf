/*
 * Applies placeholder batches from the view model to the schedule adapter by their position: past
 * events are added before the list, upcoming events after it, and REPLACE_ALL swaps the whole list
 * and hides the shimmer. Batches that are empty or have no position are skipped.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.androidcommons.helper.SentryHelper
import kotlinx.coroutines.flow.collectLatest

internal suspend fun FiniteScrollScheduleViewFragment.observePlaceholderEvents() {
    viewModel.placeholderEvents.collectLatest { placeholder ->
        val (events, position) = placeholder
        if (events.isNotEmpty() && position != null) {
            when (position) {
                PlaceholderEvents.Position.PAST -> {
                    SentryHelper.addBreadcrumbWithCategory("AgendaView: Adding events for previous week")
                    scheduleAdapter.addPastEvents(events)
                }
                PlaceholderEvents.Position.UPCOMING -> {
                    SentryHelper.addBreadcrumbWithCategory("AgendaView: Adding events for next week")
                    scheduleAdapter.addFutureEvents(events)
                }
                PlaceholderEvents.Position.REPLACE_ALL -> {
                    scheduleAdapter.setData(events)
                    showAndHideShimmerEffect(visible = false)
                }
            }
            // Skipped while a scroll is running, and in all-schedule mode, where the events
            // observer does the scrolling instead.
            if (!isScrollInProgress && !viewModel.isAllScheduleSelected) {
                scrollToDate(selectedDate())
            }
        }
    }
}
