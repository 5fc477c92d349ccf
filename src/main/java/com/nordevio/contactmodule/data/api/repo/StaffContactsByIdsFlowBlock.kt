/*
 * Holds a contact list given at construction and, on each invoke, emits that same list unchanged,
 * once, to the supplied collector.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.FlowCollector

internal class StaffContactsByIdsFlowBlock(
    private val filteredContacts: List<Contact>,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<Contact>>
    ) {
        collector.emit(filteredContacts)
    }
}
