/*
 * Shows the passed bottom sheet, suspending the calling coroutine until it has been shown.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun openSheetImage(modalBottomSheetStateOpenCamera: ModalBottomSheetState){
    modalBottomSheetStateOpenCamera.show()
}
