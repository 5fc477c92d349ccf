package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Routes to onStateChanged, which is a separate call from StateEnteredHandler's onStateEntered.
 */
class StateChangedHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onStateChanged(text)
    }
}
