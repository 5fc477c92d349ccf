/*
 * A no-argument function object that passes each call to ProfileViewModel.onStaffDelete.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class StaffDeleteReference(private val receiver: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onStaffDelete()
    }
}
