/*
 * Hides the given bottom sheet, suspending the calling coroutine until the sheet is hidden.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun hideSheetWebsiteOrSocial(modalBottomSheetStateOpenWebsiteOrSocial: ModalBottomSheetState){
    modalBottomSheetStateOpenWebsiteOrSocial.hide()
}
