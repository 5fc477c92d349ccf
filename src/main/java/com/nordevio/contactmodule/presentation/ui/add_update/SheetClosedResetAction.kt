/*
 * Resets the contact form's primary flag and its selected phone and email indexes when the watched
 * sheet is closing.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

class SheetClosedResetAction(
    private val modalBottomSheetStateOpenAction: ModalBottomSheetState,
    private val fragment: NewContactFragment
) {
    fun invoke() {
        // Checks targetValue, so the reset fires as soon as hiding starts, before the animation
        // finishes.
        if (modalBottomSheetStateOpenAction.targetValue == ModalBottomSheetValue.Hidden) {
            fragment.viewModel.isSelectedItemPrimary.value = false
            fragment.viewModel.selectedPhoneItemIndex.value = -1
            fragment.viewModel.selectedEmailItemIndex.value = -1
        }
    }
}
