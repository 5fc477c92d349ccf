package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarview.utils.EventType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal suspend fun FiniteScrollScheduleViewFragment.observeEvents(model: CalendarViewModel) {
    // Empty lists are skipped, so this flow never clears the adapter.
    viewModel.events
        .filter { it.isNotEmpty() }
        .collectLatest {
            // The placeholder path scrolls to an index of the placeholders, which the next layout applies to
            // the list that stands then: rows that replace them (or the first rows, the placeholders missed) scroll again.
            val replacesPlaceholders = scheduleAdapter.getEvents().all { e -> e.type == EventType.HEADER || e.type == EventType.PADDINGVIEW }
            scheduleAdapter.setData(it)
            // This is the reverse of the placeholder path, which scrolls only when not all
            // schedules are selected.
            if ((model.isAllScheduleSelected || replacesPlaceholders) && !isScrollInProgress) {
                scrollToDate(selectedDate())
            }
        }
}
