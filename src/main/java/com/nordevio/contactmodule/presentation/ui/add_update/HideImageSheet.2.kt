package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

import com.nordevio.androidcommons.preference.AndroidCommonPreference

/**
 * Hides the image sheet, then turns off the app-lock bypass flag.
 */
suspend fun hideImageSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
    // Runs only after hide() returns, so a cancelled hide leaves the app-lock bypass set.
    AndroidCommonPreference.setByPassApplock(false)
}
