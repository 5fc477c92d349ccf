package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's Twitter callback into a (String) -> Unit.
 */
class TwitterEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onTwitterEntered(text)
    }
}
