/*
 * A function object that calls doUpdateVerificationStatus on the held ProfileViewModel each time
 * it is invoked.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class DoUpdateVerificationStatusReference(private val receiver: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.doUpdateVerificationStatus()
    }
}
