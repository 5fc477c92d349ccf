package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the name text to the view model without trimming or validating it.
 * Serves both the edit-profile and the new-contact view models.
 */
class NameEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onNameEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onNameEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
