/*
 * Resets the phone and email selection once the action sheet starts hiding, so the next opening
 * starts with nothing chosen.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

class ModalSheetHiddenReset(
    private val modalBottomSheetStateOpenAction: ModalBottomSheetState,
    private val fragment: EditProfileFragment,
) {
    // Clears the current phone/email selection once the action sheet is being hidden
    operator fun invoke() {
        // Checking targetValue fires the reset as soon as hiding begins. An index of -1 means
        // nothing is selected.
        if (modalBottomSheetStateOpenAction.targetValue == ModalBottomSheetValue.Hidden) {
            fragment.viewModel.isSelectedItemPrimary.value = false
            fragment.viewModel.selectedPhoneItemIndex.value = -1
            fragment.viewModel.selectedEmailItemIndex.value = -1
        }
    }
}
