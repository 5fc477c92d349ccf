/*
 * Adapts the view model into a (String) -> Unit callback that forwards each entered company name.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

class CompanyNameEnteredFunction(private val viewModel: NewContactViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.onCompanyNameEntered(p1)
    }
}
