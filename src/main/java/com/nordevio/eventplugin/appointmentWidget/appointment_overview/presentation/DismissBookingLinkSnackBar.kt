/*
 * Dismisses the visible booking link snackbar once the feedback flag turns false.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun dismissBookingLinkSnackBar(
    hasBookingLinkFeedback: Boolean,
    bookingLinkSnackBarState: SnackbarHostState
) {
    // Restarts only when the flag changes; a true value does nothing here.
    LaunchedEffect(hasBookingLinkFeedback) {
        if (!hasBookingLinkFeedback) {
            bookingLinkSnackBarState.currentSnackbarData?.dismiss()
        }
    }
}
