/*
 * Shows the booking link snackbar for Loading, Success and Failure states and, except for Loading,
 * hides it again after one second.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun showBookingLinkSnackBar(
    state: AppointmentOverviewState,
    bookingLinkSnackBarState: SnackbarHostState,
    overviewMessage: String,
    fragment: AppointmentOverviewFragment
) {
    // Any other state, such as Hidden, shows nothing.
    if (
        state.bookingLinkSnackBarState is BookingLinkSnackBarState.Loading ||
        state.bookingLinkSnackBarState is BookingLinkSnackBarState.Success ||
        state.bookingLinkSnackBarState is BookingLinkSnackBarState.Failure
    ) {
        coroutineScope {
            // Launched as a child so the suspending showSnackbar does not block the delay below.
            launch { bookingLinkSnackBarState.showSnackbar(overviewMessage) }
            // Loading leaves the snackbar up; coroutineScope still waits for the launched child
            // before returning.
            if (state.bookingLinkSnackBarState is BookingLinkSnackBarState.Loading) return@coroutineScope

            delay(1000)
            fragment.viewModel.onEvent(
                AppointmentOverviewEvents.BookingLinkSnackBarStateChanged(
                    BookingLinkSnackBarState.Hidden
                )
            )
            bookingLinkSnackBarState.currentSnackbarData?.dismiss()
        }
    }
}
