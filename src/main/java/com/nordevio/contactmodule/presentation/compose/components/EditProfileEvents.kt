/*
 * Closed set of edit-profile events, each carrying a Boolean flag plus one or two strings.
 */
package com.nordevio.contactmodule.presentation.compose.components

sealed class EditProfileEvents {
    data class ToastMessageVisibilityChanged(
        val toastPair: Pair<Boolean, String>
    ) : EditProfileEvents()

    data class CreateCustomerToastMessageVisibilityChanged(
        val toastPair: Triple<Boolean, String, String>
    ): EditProfileEvents()
}
