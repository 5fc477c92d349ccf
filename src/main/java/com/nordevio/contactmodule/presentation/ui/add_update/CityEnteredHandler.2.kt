package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Function object that passes each city edit to the view model.
 */
class CityEnteredHandler(
    private val viewModel: NewContactViewModel
) : (String) -> Unit {
    override fun invoke(updated: String) {
        viewModel.onCityEntered(updated)
    }
}
