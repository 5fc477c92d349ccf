/*
 * Enriches each upstream contact before passing it on: non-null values go through
 * addCompanyInfoToPersonContact, then filterCallerIdLinkedContactMethods.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.filterCallerIdLinkedContactMethods
import kotlinx.coroutines.flow.FlowCollector

class ContactByIdFlowCollector(
    private val downstream: FlowCollector<Contact?>,
    private val repository: ContactRepository
) : FlowCollector<Contact?> {
    override suspend fun emit(value: Contact?) {
        val enriched = value?.let {
            repository.addCompanyInfoToPersonContact(it).filterCallerIdLinkedContactMethods()
        }
        // Null skips both calls yet is still forwarded, so there is one emission per upstream
        // value.
        downstream.emit(enriched)
    }
}
