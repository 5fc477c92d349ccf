/*
 * Contract for fetching contact sync results from modified data and a paging cursor.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.contact.ContactResponse

interface IContactSyncRepository {
    suspend fun syncContact(modifiedData: String?, cursor: String?): ContactResponse
}
