package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.relocation.BringIntoViewRequester

import kotlinx.coroutines.delay

/**
 * If the coroutine is cancelled during the 400 ms wait, the request is never made.
 */
internal suspend fun notesEditDelayedBringIntoView(notesBringIntoViewRequester: BringIntoViewRequester) {
    // Waits before bringing the notes input into view
    delay(400)
    notesBringIntoViewRequester.bringIntoView()
}
