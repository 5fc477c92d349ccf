/*
 * Each invocation is passed to onDialogDismiss on the wrapped ProfileViewModel, with no arguments.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class DialogDismissReference(private val receiver: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onDialogDismiss()
    }
}
