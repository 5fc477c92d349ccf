/*
 * Suspends while the given add-field bottom sheet hides, so it must be called from a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun hideAddFieldSheet(
    modalBottomSheetStateOpenAddField: ModalBottomSheetState,
) {
    modalBottomSheetStateOpenAddField.hide()
}
