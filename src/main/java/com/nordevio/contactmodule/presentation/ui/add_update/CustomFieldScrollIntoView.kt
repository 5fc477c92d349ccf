/*
 * After a 200 ms wait, scrolls 70 pixels further down when the field's bottom plus a 60-pixel
 * margin exceeds keyboardHeight.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay

suspend fun customFieldScrollIntoView(
    textFieldPosition: MutableState<Offset>,
    textFieldHeight: MutableState<Int>,
    keyboardHeight: Int,
    scrollState: ScrollState
) {
    delay(200)
    // For example, a y of 500.7 truncates to 500, and 500 + 56 + 60 = 616 > 600, so it scrolls.
    if (textFieldPosition.value.y.toInt() + textFieldHeight.value + 60 > keyboardHeight) {
        scrollState.animateScrollTo(scrollState.value + 70)
    }
}
