/*
 * Requests all missingIds from the network in one repository call and discards the response.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.ContactId

internal class ContactsByIdsFetcher(
    private val repository: ContactRepository,
    private val missingIds: List<String>,
) {
    suspend operator fun invoke() {
        repository.fetchContactsByIdFromNetwork(ContactId(missingIds))
    }
}
