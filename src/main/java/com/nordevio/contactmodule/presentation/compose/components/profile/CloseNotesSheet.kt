/*
 * Hides the notes bottom sheet and suspends until its hide animation finishes.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.ModalBottomSheetState

suspend fun closeNotesSheet(modalBottomSheetStateNote: ModalBottomSheetState) {
    modalBottomSheetStateNote.hide()
}
