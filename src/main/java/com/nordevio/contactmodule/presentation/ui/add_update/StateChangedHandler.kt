package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Routes to onStateChanged, which is a separate call from StateEnteredHandler's onStateEntered.
 * Serves both the edit-profile and the new-contact view models.
 */
class StateChangedHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onStateChanged)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onStateChanged)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
