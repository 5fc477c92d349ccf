/*
 * A no-argument function object that calls resendInvitation on the held ProfileViewModel.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class ResendInvitationReference(private val receiver: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.resendInvitation()
    }
}
