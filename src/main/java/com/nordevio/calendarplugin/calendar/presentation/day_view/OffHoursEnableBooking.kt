/*
 * Callback that asks the day-view view model to enable off-hours booking each time it runs.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.DayViewViewModel

private class OffHoursEnableBooking(
    private val viewModel: DayViewViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.enableOffHoursBooking()
    }
}
