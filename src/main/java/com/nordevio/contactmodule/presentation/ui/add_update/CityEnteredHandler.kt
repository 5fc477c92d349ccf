package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's city callback into a (String) -> Unit.
 */
class CityEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onCityEntered(text)
    }
}
