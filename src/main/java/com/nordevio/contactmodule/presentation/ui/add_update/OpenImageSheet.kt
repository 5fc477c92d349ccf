/*
 * Shows the given modal bottom sheet, suspending the caller until the opening animation completes.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun openImageSheet(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
