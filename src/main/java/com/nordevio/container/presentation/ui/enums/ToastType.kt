/*
 * Pairs each toast kind with the string resource id its message is read from.
 */
package com.nordevio.container.presentation.ui.enums

import com.nordevio.container.R

internal enum class ToastType(
    val stringResInt: Int
) {
    FEEDBACK_SENT_SUCCESSFULLY(R.string.container_feedback_successful),
    FEEDBACK_SENDING_FAILED(R.string.container_feedback_failed)
}
