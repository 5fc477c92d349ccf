/*
 * Exposes the view model's confirm-delete call as a no-argument callback.
 */
package com.nordevio.contactmodule.presentation.ui.profile

internal class ConfirmDeleteAction(
    private val viewModel: ProfileViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onConfirmDelete()
    }
}
