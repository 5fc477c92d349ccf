/*
 * Snackbar state for the booking link; of the four cases, only Failure carries data, its message.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

sealed class BookingLinkSnackBarState {
    data object Hidden : BookingLinkSnackBarState()
    data object Loading : BookingLinkSnackBarState()
    data object Success : BookingLinkSnackBarState()
    data class Failure(val message: String) : BookingLinkSnackBarState()
}
