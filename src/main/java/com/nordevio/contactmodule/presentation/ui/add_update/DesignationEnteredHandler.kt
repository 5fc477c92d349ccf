/*
 * Adapts EditProfileViewModel.onDesignationEntered to a one-argument callback and passes each
 * entered string through unchanged.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class DesignationEnteredHandler(private val viewModel: EditProfileViewModel) :
    Function1<String, Unit> {
    override fun invoke(designation: String) {
        viewModel.onDesignationEntered(designation)
    }
}
