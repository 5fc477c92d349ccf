/*
 * Shows the given bottom sheet and suspends the caller until the show animation finishes.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.ModalBottomSheetState

suspend fun openSheet(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.show()
}
