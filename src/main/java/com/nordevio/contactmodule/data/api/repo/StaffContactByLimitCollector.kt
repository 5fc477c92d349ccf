/*
 * Forwards each list emitted upstream to the wrapped collector after passing every contact through
 * the repository's addCompanyInfoToPersonContact.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.FlowCollector

class StaffContactByLimitCollector(
    private val collector: FlowCollector<List<Contact>>,
    private val repository: ContactRepository,
) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        // The mapped list keeps the input's order and size, and an empty list is still forwarded.
        val contacts = value.map { contact ->
            repository.addCompanyInfoToPersonContact(contact)
        }
        collector.emit(contacts)
    }
}
