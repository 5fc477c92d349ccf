/*
 * Hides the pro bottom sheet, suspending until its hide animation has completed.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState

internal class HideProBottomSheet(
    private val proBottomSheetState: ModalBottomSheetState
) {
    suspend fun hideSheet() {
        proBottomSheetState.hide()
    }
}
