package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's Twitter callback into a (String) -> Unit.
 * Serves both the edit-profile and the new-contact view models.
 */
class TwitterEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onTwitterEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onTwitterEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
