package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each Instagram edit to the view model.
 */
class InstagramEnteredHandler(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onInstagramEntered(it)
    }
}
