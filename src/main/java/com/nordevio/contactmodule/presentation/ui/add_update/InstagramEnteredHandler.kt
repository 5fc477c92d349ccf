package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's Instagram callback into a (String) -> Unit.
 */
class InstagramEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onInstagramEntered(text)
    }
}
