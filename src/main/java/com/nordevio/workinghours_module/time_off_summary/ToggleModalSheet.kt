/*
 * Shows the bottom sheet when hidden and hides it when visible, suspending during the animation.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.material.ModalBottomSheetState

suspend fun toggleModalSheet(
        modalSheetState: ModalBottomSheetState
) {
    if (modalSheetState.isVisible) {
        modalSheetState.hide()
    } else {
        modalSheetState.show()
    }
}
