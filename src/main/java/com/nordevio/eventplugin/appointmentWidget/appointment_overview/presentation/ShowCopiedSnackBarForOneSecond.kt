/*
 * Shows the copied snackbar in a child job of the receiver scope, then cancels that job after one
 * second, which removes the snackbar.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.showCopiedSnackBarForOneSecond(
    snackBarHostState: SnackbarHostState
) {
    val job = launch {
        showCopiedSnackBar(snackBarHostState)
    }

    delay(1000)

    job.cancel()
}
