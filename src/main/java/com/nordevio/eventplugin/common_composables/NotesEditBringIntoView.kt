/*
 * Suspends while the requester scrolls the notes field into view, with no delay first.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun notesEditBringIntoView(notesBringIntoViewRequester: BringIntoViewRequester) {
    notesBringIntoViewRequester.bringIntoView()
}
