/*
 * Sealed set of login failure outcomes: two carry message text, and three are fixed dialogs or
 * states with no payload.
 */
package com.nordevio.container.presentation.ui.events

import kotlin.jvm.JvmInline

internal sealed interface LoginErrorMessage {
    /**
     * The value class wraps the message String, so the wrapper object is usually not allocated.
     */
    @JvmInline
    value class Toast(val message: String) : LoginErrorMessage

    @JvmInline
    value class MFAFailedDialog(val message: String) : LoginErrorMessage
    data object ActivateAccountDialog : LoginErrorMessage
    data object CannotActivateAccountDialog : LoginErrorMessage
    data object FailedToStartLoginProcess : LoginErrorMessage
}
