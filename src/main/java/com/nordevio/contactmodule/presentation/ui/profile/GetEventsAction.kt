/*
 * Exposes the view model's event loading as a no-argument callback.
 */
package com.nordevio.contactmodule.presentation.ui.profile

internal class GetEventsAction(
    private val viewModel: ProfileViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.getEvents()
    }
}
