/*
 * A no-argument function object that calls updatePasswordClicked on the held ProfileFragment
 * whenever it is invoked.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class UpdatePasswordClickedReference(private val receiver: ProfileFragment) : () -> Unit {
    override fun invoke() {
        receiver.updatePasswordClicked()
    }
}
