package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the zip code text unchanged; this class applies no format check.
 */
class ZipCodeEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onZipCodeEntered(text)
    }
}
