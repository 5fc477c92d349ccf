package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each Twitter edit to the view model.
 */
class TwitterEnteredHandler(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onTwitterEntered(it)
    }
}
