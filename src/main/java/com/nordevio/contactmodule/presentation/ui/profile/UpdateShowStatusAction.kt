/*
 * Exposes the view model's show-status update as a callback taking the status string.
 */
package com.nordevio.contactmodule.presentation.ui.profile

internal class UpdateShowStatusAction(
    private val viewModel: ProfileViewModel
) : (String) -> Unit {
    override fun invoke(status: String) {
        viewModel.updateShowStatus(status)
    }
}
