package com.nordevio.contactmodule.presentation.ui.company

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper

import kotlinx.coroutines.flow.FlowCollector

/**
 * CompanyContactsCollector
 *
 * A helper class responsible for collecting a list of company contacts,
 * converting them into a sorted list of `CompanyWrapper` objects, and updating the ViewModel.
 *
 * @param companyWrapperList A mutable list used to temporarily store company wrapper objects.
 * @param model The [CompanyViewModel] instance from which the context is shared and the final
 *              sorted list of companies is updated.
 */
internal class CompanyContactsCollector(
    private val companyWrapperList : ArrayList<CompanyWrapper>,
    private val model: CompanyViewModel
): FlowCollector<List<Contact>> {

    /**
     * Collects the emitted list of contacts and performs the following operations:
     * - Converts each [Contact] into a [CompanyWrapper] using the display name and contact ID.
     * - Sorts the resulting list alphabetically (ignoring case) based on the company name.
     * - Updates the `_companyList` state in the [CompanyViewModel].
     *
     * @param value The list of [Contact] objects emitted from the repository.
     */
    override suspend fun emit(value: List<Contact>) {
     // Entries are appended to the list passed in from CompanyViewModel. It is not cleared here,
     // so entries from earlier emissions remain.
     value.forEach {
            companyWrapperList.add(
                CompanyWrapper(
                    companyName = model.getDisplayName(it),
                    companyID = it.id
                )
            )
        }
        // Lists of zero or one entry are already ordered. The sort uses lowercased names, so
        // "apple" comes before "Banana", and null names sort first.
        if (companyWrapperList.size > 1)
            companyWrapperList.sortBy { it.companyName?.lowercase() }

        // This publishes the accumulated list so that CompanyViewModel's companyList exposes it.
        model._companyList.value = companyWrapperList
    }
}
