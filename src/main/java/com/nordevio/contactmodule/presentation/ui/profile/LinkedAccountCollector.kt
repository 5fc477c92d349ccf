/*
 * Stores a non-null emitted Account in the view model and, if it has no custom field, requests its
 * linked custom fields as "account".
 */
package com.nordevio.contactmodule.presentation.ui.profile

import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import kotlinx.coroutines.flow.FlowCollector

class LinkedAccountCollector(
    private val viewModel: ProfileViewModel
) : FlowCollector<Account?> {
    override suspend fun emit(value: Account?) {
        if (value != null) {
            viewModel._account.value = value
            if (value.customField == null) {
                // Reads the account back from the view model; missing linked fields give an empty
                // mutable list.
                val list = viewModel._account.value?.linkedCustomFields?.toMutableList() ?: mutableListOf()
                viewModel.fetchCustomLinked(list, "account")
            }
        }
    }
}
