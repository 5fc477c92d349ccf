/*
 * Shows or hides the get-pro layout on each showGetProButton emission, and suspends until the flow
 * ends or the coroutine is cancelled.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.core.view.isVisible
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel

private suspend fun CalendarControllerFragment.observeGetProButton(
        model: CalendarViewModel
) {
    model.showGetProButton.collect {
        binding.getProLayout.isVisible = it
    }
}
