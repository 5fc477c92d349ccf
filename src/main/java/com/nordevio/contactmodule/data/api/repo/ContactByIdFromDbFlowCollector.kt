/*
 * Like ContactByIdFlowCollector but without contact-method filtering: each non-null upstream
 * contact only goes through addCompanyInfoToPersonContact before being forwarded.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.coroutines.flow.FlowCollector

class ContactByIdFromDbFlowCollector(
    private val downstream: FlowCollector<Contact?>,
    private val repository: ContactRepository,
) : FlowCollector<Contact?> {
    override suspend fun emit(value: Contact?) {
        val contact = value?.let {
            repository.addCompanyInfoToPersonContact(it)
        }
        // Null is forwarded unchanged.
        downstream.emit(contact)
    }
}
