package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Routes to onStateEntered, which is a separate call from StateChangedHandler's onStateChanged.
 */
class StateEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onStateEntered(text)
    }
}
