/*
 * Wraps an upstream contact-list flow so that each collect routes its emissions through a
 * ContactsByFullNameCollector bound to the search type and query. The result is filtered lists
 * ranked by name.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class ContactsByFullNameFlow(
    private val flow: Flow<List<Contact?>>,
    private val searchType: SearchType,
    private val query: String,
) : Flow<List<Contact>> {
    override suspend fun collect(collector: FlowCollector<List<Contact>>) {
        flow.collect(
            ContactsByFullNameCollector(
                collector = collector, searchType = searchType, query = query
            ) as FlowCollector<List<Contact?>>
        )
    }
}
