package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends for as long as the flow keeps emitting, so launch it in its own coroutine.
 */
internal suspend fun CoroutineScope.observeShowGetProButton(
    model: CalendarViewModel,
    fragment: DayViewFragment
) {
    // The day view reserves extra bottom space while the Get Pro button is shown
    model.showGetProButton.collect(
        fragment.binding.dayview::showExtraBottomPadding::set
    )
}
