/*
 * Hides a bottom sheet, then clears the view model's sheet state, then runs the caller's action.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.ModalBottomSheetState
import com.nordevio.contactmodule.presentation.ui.profile.ProfileViewModel

suspend fun closeSheetAndThen(
    modalBottomSheetState: ModalBottomSheetState,
    viewModel: ProfileViewModel,
    action: () -> Unit
) {
    modalBottomSheetState.hide()
    viewModel.clearBottomSheet()
    // The action runs only after hide returns and the state is cleared.
    action()
}
