/*
 * Routes an emitted list of linked custom fields to the view model's company or account update,
 * chosen by the string passed at construction.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import kotlinx.coroutines.flow.FlowCollector

class CustomLinkedFieldsCollector(
    private val isForAccountOrCompany: String,
    private val viewModel: ProfileViewModel
) : FlowCollector<List<LinkedCustomField>> {
    override suspend fun emit(value: List<LinkedCustomField>) {
        if (isForAccountOrCompany == "company") {
            viewModel.addOrUpdateContactForCustomFieldForCompany(value)
        } else if (isForAccountOrCompany == "account") {
            viewModel.addOrUpdateContactForCustomFieldForAccount(value)
        }
    }
}
