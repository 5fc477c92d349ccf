/*
 * Shows the given bottom sheet, suspending until the show completes, so it must run in a
 * coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun openSheetWebsiteOrSocial(modalBottomSheetStateOpenWebsiteOrSocial: ModalBottomSheetState){
    modalBottomSheetStateOpenWebsiteOrSocial.show()
}
