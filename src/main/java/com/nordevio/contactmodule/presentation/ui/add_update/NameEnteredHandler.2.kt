package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each name edit to the view model.
 */
class NameEnteredHandler(
    private val viewModel: NewContactViewModel
) : (String) -> Unit {
    override fun invoke(updated: String) {
        viewModel.onNameEntered(updated)
    }
}
