/*
 * A suspending function object that hides the note bottom sheet. It suspends until the hide
 * animation completes, so it needs a coroutine.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

private class HideNoteSheetLambda(
    private val modalBottomSheetStateNote: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetStateNote.hide()
    }
}
