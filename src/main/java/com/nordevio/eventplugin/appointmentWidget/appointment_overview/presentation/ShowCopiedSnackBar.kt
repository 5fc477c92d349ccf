/*
 * Shows a short snackbar saying the booking ID was copied, with a Hide action, and suspends until
 * it is dismissed or times out.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal suspend fun showCopiedSnackBar(
    snackBarHostState: SnackbarHostState
) {
    snackBarHostState.showSnackbar(
        message = "Booking ID copied to clipboard",
        actionLabel = "Hide",
        duration = SnackbarDuration.Short
    )
}
