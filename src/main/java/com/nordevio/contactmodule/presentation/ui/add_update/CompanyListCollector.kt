/*
 * Turns each collected contact list into the view model's company list. Contacts with accountID
 * "SEN42" are dropped, and each remaining one is wrapped with its display name and id. The list is
 * sorted by lowercased name, with null names first.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper

import kotlinx.coroutines.flow.FlowCollector

internal class CompanyListCollector(
    private val model: NewContactViewModel
) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        val transform = value
            .filter { it.accountID != "SEN42" }
            .map { CompanyWrapper(model.getDisplayName(it), it.id) }
            .sortedBy { it.companyName?.lowercase() }
        model._companyList.value = transform
    }
}
