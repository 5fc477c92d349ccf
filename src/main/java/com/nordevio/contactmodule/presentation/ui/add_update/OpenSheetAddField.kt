/*
 * Shows the given bottom sheet state, and the caller's coroutine suspends until the sheet is open.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun openSheetAddField(modalBottomSheetStateOpenAddField: ModalBottomSheetState){
    modalBottomSheetStateOpenAddField.show()
}
