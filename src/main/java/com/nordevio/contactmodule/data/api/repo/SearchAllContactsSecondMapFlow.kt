/*
 * Wraps an upstream flow so that collecting it yields contact lists filtered by the repository for
 * one search type, one emission at a time.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchAllContactsSecondMapFlow<T>(
    private val upstream: Flow<T>,
    private val repository: ContactSearchRepository,
    private val searchType: SearchType
) : Flow<List<Contact>> {
    /**
     * Nothing runs until collect is called, and each call collects upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<List<Contact>>) {
        return upstream.collect(SearchAllContactsSecondMapCollector<T>(collector, repository, searchType))
    }
}
