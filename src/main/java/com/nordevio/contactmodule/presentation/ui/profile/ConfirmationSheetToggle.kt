/*
 * Makes a modal bottom sheet follow the profile state: it is shown when the responsive modal state
 * is visible and hidden otherwise.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State

import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileState

internal class ConfirmationSheetToggle(
    private val confirmationBottomSheetState: ModalBottomSheetState,
    private val uiState: State<ProfileState>
) {
    /**
     * Suspends until the sheet's show or hide animation finishes.
     */
    suspend fun toggle() {
        if (uiState.value.responsiveModalState.isVisible) {
            confirmationBottomSheetState.show()
        } else {
            confirmationBottomSheetState.hide()
        }
    }
}
