/*
 * Suspending call that hides the sheet exactly as hideModalSheet does.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.material.ModalBottomSheetState

suspend fun hideModalSheetAlternate(modalSheetState: ModalBottomSheetState) {
    modalSheetState.hide()
}
