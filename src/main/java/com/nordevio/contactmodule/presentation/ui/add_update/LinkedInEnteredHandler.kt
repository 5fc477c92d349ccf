/*
 * Forwards LinkedIn text unchanged, and only to the edit-profile view model.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class LinkedInEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onLinkedInEntered(text)
    }
}
