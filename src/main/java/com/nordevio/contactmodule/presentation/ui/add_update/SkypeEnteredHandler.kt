/*
 * Forwards Skype text unchanged, and only to the edit-profile view model.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class SkypeEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onSkypeEntered(text)
    }
}
