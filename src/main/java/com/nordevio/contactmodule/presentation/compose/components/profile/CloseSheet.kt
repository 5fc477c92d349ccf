/*
 * Hides the given bottom sheet and suspends the caller until the animation ends.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.ModalBottomSheetState

suspend fun closeSheet(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.hide()
}
