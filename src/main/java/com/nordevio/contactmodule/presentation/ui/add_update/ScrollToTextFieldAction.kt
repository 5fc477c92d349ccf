/*
 * Scrolls the form 60 pixels further down when the focused text field's bottom edge lies past the
 * keyboard height value, so repeated calls move the field up step by step.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ScrollToTextFieldAction(
    private val textFieldPosition: MutableState<Offset>,
    private val scrollState: ScrollState,
    private val textFieldHeight: MutableState<Int>,
    private val keyBoardHeight: MutableState<Int>,
    private val scrollCount: MutableState<Int>
) {
    suspend fun invoke() {
        val textY = textFieldPosition.value.y
        val currentScroll = scrollState.value

        val textBottomY = textY + textFieldHeight.value

        // Example: a field at y 500 with height 80 has its bottom at 580; a keyboard value of 600
        // counts it as above and nothing scrolls, while 560 triggers a 60-pixel scroll.
        val isCompletelyAboveKeyboard = textBottomY <= keyBoardHeight.value

        if (!isCompletelyAboveKeyboard) {
            // scrollCount is never reset here. Every call scrolls relatively, for example
            // from 200 to 260.
            if (scrollCount.value == 0) {
                scrollCount.value++

                scrollState.animateScrollTo(currentScroll + 60)
            } else {
                scrollState.animateScrollTo(currentScroll + 60)
            }
        }

    }
}
