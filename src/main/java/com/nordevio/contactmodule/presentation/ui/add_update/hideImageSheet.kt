/*
 * Hides the camera bottom sheet, then resets AndroidCommonPreference.byPassApplock to false.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.nordevio.androidcommons.preference.AndroidCommonPreference

@ExperimentalMaterialApi
suspend fun hideImageSheet(
    modalBottomSheetStateOpenCamera: ModalBottomSheetState
) {
    modalBottomSheetStateOpenCamera.hide()
    // This runs only after hide() returns, so the flag stays set while the sheet is still closing.
    AndroidCommonPreference.byPassApplock = false
}
