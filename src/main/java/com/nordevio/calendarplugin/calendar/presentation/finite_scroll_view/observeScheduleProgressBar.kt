/*
 * Mirrors the schedule progress flag: true shows the progress bar, and false hides it as INVISIBLE
 * so it still keeps its layout space.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import android.view.View
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun FiniteScrollScheduleViewFragment.observeScheduleProgressBar(model: CalendarViewModel) {
    model.scheduleViewprogressBar.collectLatest {
        if (it) {
            showProgressBar()
        } else {
            binding.progressBar.visibility = View.INVISIBLE
        }
    }
}
