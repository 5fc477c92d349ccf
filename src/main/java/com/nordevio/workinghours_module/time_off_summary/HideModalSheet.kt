/*
 * Suspends the caller while the given modal bottom sheet is hidden.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.material.ModalBottomSheetState

suspend fun hideModalSheet(modalSheetState: ModalBottomSheetState) {
    modalSheetState.hide()
}
