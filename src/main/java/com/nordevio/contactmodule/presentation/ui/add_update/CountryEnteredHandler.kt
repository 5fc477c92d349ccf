/*
 * Forwards country text unchanged to the edit-profile view model only.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class CountryEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onCountryEntered(text)
    }
}
