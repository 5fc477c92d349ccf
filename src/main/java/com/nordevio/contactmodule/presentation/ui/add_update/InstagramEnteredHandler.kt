package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's Instagram callback into a (String) -> Unit.
 * Serves both the edit-profile and the new-contact view models.
 */
class InstagramEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onInstagramEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onInstagramEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
