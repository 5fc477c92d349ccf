/*
 * Serializable wrapper for the recent contact list; an absent list decodes as empty.
 */
package com.nordevio.contactmodule.data.datastore

import com.nordevio.contactmodule.domain.model.contact.Contact
import kotlinx.serialization.Serializable

@Serializable
internal data class RecentContactStore(
    val recentContactList: List<Contact> = emptyList()
)
