package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each zip code edit to the view model.
 */
class ZipCodeEnteredHandler(
    private val viewModel: NewContactViewModel
) : (String) -> Unit {
    override fun invoke(updated: String) {
        viewModel.onZipCodeEntered(updated)
    }
}
