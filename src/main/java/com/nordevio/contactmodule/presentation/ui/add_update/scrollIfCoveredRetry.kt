/*
 * Applies the same coverage test and scroll choice as scrollIfCovered. It reads every position and
 * height from the passed states at the moment it is called.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Scrolls up if the text field at [textFieldPosition] is covered by the keyboard.
 */
suspend fun scrollIfCoveredRetry(
    textFieldPosition: MutableState<Offset>,
    scrollState: ScrollState,
    textFieldHeight: MutableState<Int>,
    keyBoardHeight: MutableState<Int>,
    scrollCount: MutableState<Int>
) {
    val textFieldRawYPosition = textFieldPosition.value.y
    val previousScrollPosition = scrollState.value
    var textFieldEndYPosition = textFieldRawYPosition

    // Only the bottom edge (y plus height) is tested, so a field whose top sits above
    // keyBoardHeight still triggers the scroll.
    if (textFieldHeight.value.toFloat() + textFieldEndYPosition > keyBoardHeight.value) {
        // first time scroll 60 past the current position
        if (scrollCount.value == 0) {
            scrollCount.value = scrollCount.value.apply {
                scrollCount.value = scrollCount.value + 1
            }
            // The target is relative to the offset read at entry, so an offset of 200 becomes 260.
            scrollState.animateScrollTo(previousScrollPosition + 60)
        } else {
            // Any nonzero count scrolls to the absolute offset 60, whatever the current position
            // is.
            scrollState.animateScrollTo(60)
        }
    }
}
