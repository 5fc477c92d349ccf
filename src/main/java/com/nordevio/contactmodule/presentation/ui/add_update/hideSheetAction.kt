/*
 * Suspends while the given action bottom sheet hides, so it must be called from a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun hideSheetAction(
    modalBottomSheetStateOpenAction: ModalBottomSheetState,
) {
    modalBottomSheetStateOpenAction.hide()
}
