package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the name text to the view model without trimming or validating it.
 */
class NameEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onNameEntered(text)
    }
}
