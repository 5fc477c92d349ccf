package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each Facebook edit to the view model.
 */
class FacebookEnteredHandler(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onFacebookEntered(it)
    }
}
