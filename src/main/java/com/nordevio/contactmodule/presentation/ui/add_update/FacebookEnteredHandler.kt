package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's Facebook callback into a (String) -> Unit.
 * Serves both the edit-profile and the new-contact view models.
 */
class FacebookEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onFacebookEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onFacebookEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
