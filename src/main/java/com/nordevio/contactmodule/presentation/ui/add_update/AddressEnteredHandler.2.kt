package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each address edit to the view model.
 */
class AddressEnteredHandler(
    private val viewModel: NewContactViewModel
) : (String) -> Unit {
    override fun invoke(updated: String) {
        viewModel.onAddressEntered(updated)
    }
}
