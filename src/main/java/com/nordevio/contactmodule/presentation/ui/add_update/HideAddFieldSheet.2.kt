package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends until the hide animation ends; call it from a coroutine.
 */
suspend fun hideAddFieldSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
