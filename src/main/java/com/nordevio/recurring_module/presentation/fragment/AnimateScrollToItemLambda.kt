package com.nordevio.recurring_module.presentation.fragment

import androidx.compose.foundation.lazy.LazyListState

// Scrolls the list to item 8 with animation
private class AnimateScrollToItemLambda(
    private val listState: LazyListState
) {
    /**
     * This suspends until the scroll animation ends, so it must run in a coroutine. The index is
     * zero-based, so it targets the ninth item.
     */
    suspend operator fun invoke() {
        listState.animateScrollToItem(8)
    }
}
