package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Passes the zip code text unchanged; this class applies no format check.
 * Serves both the edit-profile and the new-contact view models.
 */
class ZipCodeEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onZipCodeEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onZipCodeEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
