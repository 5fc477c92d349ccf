/*
 * Adapts an upstream flow of contact lists into a Flow of ArrayList. Each collect starts a new
 * upstream collection that runs every emission through a ContactsByEmailAndPhoneCollector with
 * this search type and repository.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The cast below changes only the element type from Contact to Contact?, and erasure means nothing
 * checks it at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal class ContactsByEmailAndPhoneFlow(
    private val flow: Flow<List<Contact?>>,
    private val searchType: SearchType,
    private val repository: ContactSearchRepository
) : Flow<ArrayList<Contact>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<Contact>>) {
        flow.collect(
            ContactsByEmailAndPhoneCollector(
                collector = collector, searchType = searchType, repository = repository
            ) as FlowCollector<List<Contact?>>
        )
    }
}
