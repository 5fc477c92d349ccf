package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the address text to the view model without trimming or validating it.
 */
class AddressEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onAddressEntered(text)
    }
}
