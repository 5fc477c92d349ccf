/*
 * Flow that applies ContactByIdFlowCollector's enrichment to every upstream value, like a map
 * operator.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContactByIdFlowMapper(
    private val upstream: Flow<Contact?>,
    private val repository: ContactRepository,
) : Flow<Contact?> {
    override suspend fun collect(collector: FlowCollector<Contact?>) {
        // Each collect starts a new upstream collection with its own wrapper.
        upstream.collect(ContactByIdFlowCollector(collector, repository))
    }
}
