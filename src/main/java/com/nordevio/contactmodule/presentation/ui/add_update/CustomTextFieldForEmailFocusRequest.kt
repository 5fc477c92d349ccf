/*
 * Waits 300 ms, then requests focus through the given requester unconditionally.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun customTextFieldForEmailFocusRequest(focusRequester: FocusRequester) {
    delay(300)
    focusRequester.requestFocus()
}
