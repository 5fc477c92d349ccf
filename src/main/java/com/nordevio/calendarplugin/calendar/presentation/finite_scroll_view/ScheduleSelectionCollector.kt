/*
 * Reacts to each shared calendar state emission by re-syncing the fragment's adapter with the view
 * model, reading the model rather than the emitted value. When the adapter's all-schedule flag
 * differs from the model's, it logs a breadcrumb and switches the adapter over. It then recomputes
 * booking stats from the adapter's current rows on every emission, changed or not.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedState
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import io.sentry.SentryLevel
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleSelectionCollector(
    private val fragment: FiniteScrollScheduleViewFragment,
    private val model: CalendarViewModel,
) :
    FlowCollector<CalendarSharedState> {

    override suspend fun emit(value: CalendarSharedState) {
        if (fragment.scheduleAdapter.isAllScheduleSelected != model.isAllScheduleSelected) {
            SentryHelper.addBreadcrumbWithCategory(
                "is all staff selected ${model.isAllScheduleSelected}",
                SentryLevel.INFO
            )
            fragment.scheduleAdapter.allScheduleSelected(model.isAllScheduleSelected)
        }
        model.calculateBookingStatsDate(fragment.scheduleAdapter.getEvents())
    }
}
