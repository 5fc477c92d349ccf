package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the website text unchanged; this class applies no URL check.
 * Serves both the edit-profile and the new-contact view models.
 */
class WebsiteEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onWebsiteEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onWebsiteEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
