/*
 * A suspending function object that shows the block/delete bottom sheet. show() suspends until the
 * opening animation finishes, so it must be launched in a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

private class ShowBlockDeleteSheetLambda(
    private val blockDeleteSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        blockDeleteSheetState.show()
    }
}
