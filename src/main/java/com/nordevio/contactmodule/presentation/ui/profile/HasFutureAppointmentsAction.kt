/*
 * Exposes the view model's future-appointment check as a no-argument callback; any result is
 * dropped.
 */
package com.nordevio.contactmodule.presentation.ui.profile

internal class HasFutureAppointmentsAction(
    private val viewModel: ProfileViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hasFutureAppointments()
    }
}
