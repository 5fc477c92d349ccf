package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the address text to the view model without trimming or validating it.
 * Serves both the edit-profile and the new-contact view models.
 */
class AddressEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onAddressEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onAddressEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
