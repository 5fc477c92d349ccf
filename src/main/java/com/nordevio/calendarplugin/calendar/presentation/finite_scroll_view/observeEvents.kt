package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal suspend fun FiniteScrollScheduleViewFragment.observeEvents(model: CalendarViewModel) {
    // Empty lists are skipped, so this flow never clears the adapter.
    viewModel.events
        .filter { it.isNotEmpty() }
        .collectLatest {
            scheduleAdapter.setData(it)
            // This is the reverse of the placeholder path, which scrolls only when not all
            // schedules are selected.
            if (model.isAllScheduleSelected && !isScrollInProgress) {
                scrollToDate(selectedDate())
            }
        }
}
