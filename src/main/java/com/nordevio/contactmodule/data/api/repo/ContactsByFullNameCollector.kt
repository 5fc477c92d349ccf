/*
 * Keeps only "person" contacts whose staff flag fits the search type and ranks them with a
 * FullNameMatchComparator built from the query before passing them downstream. No database work or
 * placeholder handling is done here.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.FlowCollector

internal class ContactsByFullNameCollector(
    private val collector: FlowCollector<List<Contact>>,
    private val searchType: SearchType,
    private val query: String
) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        // sortedWith returns a new list and is stable, so contacts the comparator ranks as equal
        // keep their upstream order.
        val contacts = when (searchType) {
            SearchType.ALL -> value.filter {
                it.category == "person"
            }
            SearchType.STAFF -> value.filter {
                it.isStaff && it.category == "person"
            }
            SearchType.CUSTOMER, SearchType.CUSTOMER_TO_CHAT -> value.filter {
                it.isStaff.not() && it.category == "person"
            }
        }.sortedWith(FullNameMatchComparator(query))

            collector.emit(contacts)

    }
}
