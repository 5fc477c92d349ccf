/*
 * Waits 300 ms, then scrolls 70 pixels further when the field's bottom edge plus a 60-pixel margin
 * passes keyBoardHeight.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay

suspend fun scrollAfterDelay(
    textFieldPosition: MutableState<Offset>,
    textFieldHeight: MutableState<Int>,
    keyBoardHeight: MutableState<Int>,
    scrollState: ScrollState
) {
    delay(300)
    // For example, y=500 and height=100 give 660 > 600, so the scroll moves from 200 to 270.
    if (textFieldPosition.value.y.toInt() + textFieldHeight.value + 60 > keyBoardHeight.value)
    scrollState.animateScrollTo(scrollState.value + 60 + 10)
}
