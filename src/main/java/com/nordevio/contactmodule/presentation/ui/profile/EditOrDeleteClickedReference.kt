/*
 * Passes its single String argument unchanged to ProfileFragment.onEditOrDeleteClicked each time
 * it is invoked.
 */
package com.nordevio.contactmodule.presentation.ui.profile

private class EditOrDeleteClickedReference(private val receiver: ProfileFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        receiver.onEditOrDeleteClicked(value)
    }
}
