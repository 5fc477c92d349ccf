/*
 * Feeds model.sharedState into a ScheduleSelectionCollector. The fragment calls run inside
 * repeatOnLifecycle(STARTED), so collection stops and restarts with the view.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel

internal class ScheduleSelectionSync(
    private val model: CalendarViewModel,
    private val fragment: FiniteScrollScheduleViewFragment,
) {
    suspend fun run() {
        model.sharedState.collect(ScheduleSelectionCollector(fragment, model))
    }
}
