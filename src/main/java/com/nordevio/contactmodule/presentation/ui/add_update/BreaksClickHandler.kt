/*
 * Wraps EditProfileViewModel.onBreaksClicked in a no-argument callback object for click events.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class BreaksClickHandler(private val viewModel: EditProfileViewModel) : Function0<Unit> {

    override fun invoke() {
        viewModel.onBreaksClicked()
    }
}
