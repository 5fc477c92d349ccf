/*
 * Requests focus after 300 ms, but only when the wrapped input is empty and requestFocus is true;
 * otherwise it returns at once.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.ui.focus.FocusRequester
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import kotlinx.coroutines.delay

suspend fun customTextFieldFocusRequest(
    inputWrapper: InputWrapper,
    requestFocus: Boolean,
    focusRequester: FocusRequester
) {
    if (inputWrapper.value.isEmpty() && requestFocus) {
        delay(300)
        focusRequester.requestFocus()
    }
}
