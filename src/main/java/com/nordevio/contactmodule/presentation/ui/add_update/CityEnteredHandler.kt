package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Adapts the view model's city callback into a (String) -> Unit.
 * Serves both the edit-profile and the new-contact view models.
 */
class CityEnteredHandler private constructor(
    private val onEntered: (String) -> Unit,
) : (String) -> Unit {
    constructor(viewModel: EditProfileViewModel) : this(viewModel::onCityEntered)

    constructor(viewModel: NewContactViewModel) : this(viewModel::onCityEntered)

    override fun invoke(text: String) {
        onEntered(text)
    }
}
