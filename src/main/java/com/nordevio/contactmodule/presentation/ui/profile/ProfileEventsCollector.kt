/*
 * Turns the view model's profile UI events into screen actions: customer deletion navigates back
 * to the contact list, and a snackbar event records its data, then shows its message.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileSnackBarData
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileUiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileEventsCollector(
    private val fragment: ProfileFragment,
    private val isValidOrigin: Boolean,
    private val snackBarHostState: SnackbarHostState,
    private val currentSnackBarData: MutableState<ProfileSnackBarData>
) {
    suspend fun collectEvents() {
        fragment.viewModel.profileUiEvent.collect {
            when (it) {
                ProfileUiEvent.CustomerDeleted -> {
                    fragment.moveBackToContactList(
                        true,
                        isValidOrigin
                    )
                }
                is ProfileUiEvent.ShowSnackBar -> {
                    // Set before showing, so snackbar content read from this state matches the
                    // message on screen.
                    currentSnackBarData.value = it.snackBarMessage

                    // Suspends until the snackbar is dismissed, so later events wait; a null
                    // message shows as empty text.
                    snackBarHostState.showSnackbar(it.snackBarMessage.message ?: "")
                }
            }
        }
    }
}
