/*
 * A no-argument function object that calls cancelInvitation on the held ProfileViewModel.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class CancelInvitationReference(private val receiver: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.cancelInvitation()
    }
}
