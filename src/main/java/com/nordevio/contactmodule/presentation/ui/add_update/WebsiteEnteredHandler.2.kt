package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each website edit to the view model.
 */
class WebsiteEnteredHandler(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onWebsiteEntered(it)
    }
}
