/*
 * Jumps the list to the given index without animating, suspending until done.
 */
package com.nordevio.contactmodule.presentation.ui.state

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToStateItem(listState: LazyListState, index: Int) {
    listState.scrollToItem(index)
}
