/*
 * Opens the notes sheet: copies the current note into the unsaved note, hides and clears any other
 * active sheet, then shows the notes sheet.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.presentation.ui.profile.ProfileViewModel

suspend fun openNotesSheet(
    viewModel: ProfileViewModel,
    currentBottomSheet : MutableState<BottomSheetType?>,
    modalBottomSheetState: ModalBottomSheetState,
    modalBottomSheetStateNote: ModalBottomSheetState
) {
    viewModel.setUnsaveNote(viewModel.note.value)
    // The other sheet is hidden and its state cleared only when a sheet type is set, and always
    // before the notes sheet is shown.
    if (currentBottomSheet.value != null) {
        modalBottomSheetState.hide()
        viewModel.clearBottomSheet()
    }
    modalBottomSheetStateNote.show()
}
