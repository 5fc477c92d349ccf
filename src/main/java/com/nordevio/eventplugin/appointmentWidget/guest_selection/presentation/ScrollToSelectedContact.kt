/*
 * Animates the list to state.value.scrollPosition, read at the moment scroll runs; it suspends, so
 * it must be called from a coroutine.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal class ScrollToSelectedContact(
    private val verticalListState: LazyListState,
    private val state: State<GuestOrCalendarSelectionState>
) {
    suspend fun scroll() {
        verticalListState.animateScrollToItem(state.value.scrollPosition)
    }
}
