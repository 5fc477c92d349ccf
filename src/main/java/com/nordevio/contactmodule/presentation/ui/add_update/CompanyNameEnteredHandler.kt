/*
 * Adapts EditProfileViewModel.onCompanyNameEntered to a one-argument callback and passes each
 * entered string through unchanged.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class CompanyNameEnteredHandler(private val viewModel: EditProfileViewModel) :
    Function1<String, Unit> {
    override fun invoke(companyName: String) {
        viewModel.onCompanyNameEntered(companyName)
    }
}
