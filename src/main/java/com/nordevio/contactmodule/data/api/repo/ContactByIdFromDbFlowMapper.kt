/*
 * Flow wrapping upstream so every value passes through ContactByIdFromDbFlowCollector, which
 * applies addCompanyInfoToPersonContact only.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContactByIdFromDbFlowMapper(
    private val upstream: Flow<Contact?>,
    private val repository: ContactRepository,
) : Flow<Contact?> {
    override suspend fun collect(collector: FlowCollector<Contact?>) {
        // Each collect call wraps the given collector anew.
        upstream.collect(ContactByIdFromDbFlowCollector(collector, repository))
    }
}
