/*
 * Shows the given bottom sheet, suspending until it is shown, so it must run in a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun openSheetAction(modalBottomSheetStateOpenAction: ModalBottomSheetState){
    modalBottomSheetStateOpenAction.show()
}
