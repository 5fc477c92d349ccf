/*
 * Calls the fragment's updatePaymentSharedViewModel once when this composable enters composition.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun refreshPaymentSharedViewModel(fragment: AppointmentOverviewFragment) {
    // The Unit key keeps recompositions from running it again.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Update the PaymentSharedViewModel
        fragment.updatePaymentSharedViewModel()
    }
}
