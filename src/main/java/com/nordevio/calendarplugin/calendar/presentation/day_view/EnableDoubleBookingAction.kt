/*
 * Wraps the view model's enableDoubleBooking call as a no-argument function value, so callers can
 * trigger it without holding the view model.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.DayViewViewModel

class EnableDoubleBookingAction(private val viewModel: DayViewViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.enableDoubleBooking()
    }
}
