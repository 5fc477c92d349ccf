/*
 * Forwards each list of linked custom fields emitted by a flow to the view model's company or
 * account update, chosen by the exact mode string; any other string drops the list.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import kotlinx.coroutines.flow.FlowCollector

class FetchLinkedCustomFieldsCollector(
    private val isForAccountOrCompany: String,
    private val viewModel: EditProfileViewModel
) : FlowCollector<List<LinkedCustomField>> {

    override suspend fun emit(value: List<LinkedCustomField>) {
        if (isForAccountOrCompany == "company") {
            viewModel.addOrUpdateContactForCustomFieldForCompany(value)
        } else if (isForAccountOrCompany == "account") {
            viewModel.addOrUpdateContactForCustomFieldForAccount(value)
        }
    }
}
