/*
 * Filters each upstream emission with the repository for the search type set at construction, then
 * emits the result to the downstream collector.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.FlowCollector

internal class SearchAllContactsSecondMapCollector<T>(
    private val collector: FlowCollector<List<Contact>>,
    private val repository: ContactSearchRepository,
    private val searchType: SearchType,
) : FlowCollector<T> {
    /**
     * Upstream values must be contact lists because of the cast.
     */
    override suspend fun emit(value: T) {
        return collector.emit(
            repository.fetchFilteredContactsFromSearch(value as List<Contact>, searchType)
        )
    }
}
