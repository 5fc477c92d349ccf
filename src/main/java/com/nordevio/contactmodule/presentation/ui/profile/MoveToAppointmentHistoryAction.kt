/*
 * Exposes the fragment's move to appointment history as a no-argument callback.
 */
package com.nordevio.contactmodule.presentation.ui.profile

internal class MoveToAppointmentHistoryAction(
    private val fragment: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        fragment.moveToAppointmentHistory()
    }
}
