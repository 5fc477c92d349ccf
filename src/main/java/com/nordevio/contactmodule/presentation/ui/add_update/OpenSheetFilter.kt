/*
 * Shows the given modal bottom sheet; it must be called from a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.ModalBottomSheetState

suspend fun openSheetFilter(state: ModalBottomSheetState){
    state.show()
}
