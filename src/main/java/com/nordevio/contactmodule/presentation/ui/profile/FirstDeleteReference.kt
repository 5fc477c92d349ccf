/*
 * A no-argument function object that passes each call to ProfileViewModel.onFirstDelete.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class FirstDeleteReference(private val receiver: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onFirstDelete()
    }
}
