package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the website text unchanged; this class applies no URL check.
 */
class WebsiteEnteredHandler(
    private val viewModel: EditProfileViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onWebsiteEntered(text)
    }
}
