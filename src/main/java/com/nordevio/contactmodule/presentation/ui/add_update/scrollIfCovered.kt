/*
 * Tests whether a text field's bottom edge passes keyBoardHeight and, if it does, animates the
 * scroll state. The value of scrollCount decides between a relative scroll target and an absolute
 * one.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Scrolls up if the text field at [textFieldPosition] is covered by the keyboard.
 */
suspend fun scrollIfCovered(
    textFieldPosition: MutableState<Offset>,
    scrollState: ScrollState,
    textFieldHeight: MutableState<Int>,
    keyBoardHeight: MutableState<Int>,
    scrollCount: MutableState<Int>
) {
    val textFieldRawYPosition = textFieldPosition.value.y
    val previousScrollPosition = scrollState.value
    var textFieldEndYPosition = textFieldRawYPosition

    // The raw y plus the height is compared with keyBoardHeight directly, with no margin. For
    // example, y=520 and height=100 give 620 > 600, so it scrolls.
    if (textFieldHeight.value.toFloat() + textFieldEndYPosition > keyBoardHeight.value) {
        // first time scroll 60 past the current position
        if (scrollCount.value == 0) {
            scrollCount.value = scrollCount.value.apply {
                scrollCount.value = scrollCount.value + 1
            }
            // The target is relative to the offset read before any animation, so 200 becomes 260.
            scrollState.animateScrollTo(previousScrollPosition + 60)
        } else {
            // Any nonzero count jumps to the absolute offset 60, which moves content back down if
            // it was scrolled further than that.
            scrollState.animateScrollTo(60)
        }
    }
}
