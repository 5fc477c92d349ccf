package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's Facebook callback into a (String) -> Unit.
 */
class FacebookEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onFacebookEntered(text)
    }
}
