/*
 * Decorates a contact-list flow: collecting it collects the wrapped flow through a
 * StaffContactByLimitCollector, so every contact reaches downstream via
 * addCompanyInfoToPersonContact.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StaffContactByLimitFlow(
    private val flow: Flow<List<Contact>>,
    private val repository: ContactRepository,
) : Flow<List<Contact>> {
    override suspend fun collect(collector: FlowCollector<List<Contact>>) {
        // Each collect call wraps the caller's collector in its own new adapter.
        flow.collect(
            StaffContactByLimitCollector(
                collector = collector,
                repository = repository,
            )
        )
    }
}
