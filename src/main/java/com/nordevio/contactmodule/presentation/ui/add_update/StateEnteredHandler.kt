package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Routes to onStateEntered, which is a separate call from StateChangedHandler's onStateChanged.
 * Serves both the edit-profile and the new-contact view models.
 */
class StateEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onStateEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onStateEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
