/*
 * Shows the state's snackbar message only when it is marked visible; showSnackbar suspends until
 * dismissal, so hideSnackBar runs only after the snackbar has gone.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import com.nordevio.androiddesignsystem.models.CommonSnackbarData

suspend fun CalendarViewFragment.showSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    snackbarState: State<CommonSnackbarData>
) {
    if (snackbarState.value.isVisible) {
        snackbarHostState.showSnackbar(snackbarState.value.message)
        // hide it so that it will not display again
        calendarViewModel.hideSnackBar()
    }
}
