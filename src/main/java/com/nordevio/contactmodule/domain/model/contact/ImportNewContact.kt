/*
 * Describes one contact to import as plain data: name and ownership fields, plus nested lists of
 * contact methods and addresses and an optional link group.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

/**
 * When omitted, brandID and ownerID are read from ContactAppPreferences at construction time and
 * become an empty string if the preference is null.
 */
data class ImportNewContact(
    val aliasName: String = "",
    val blocked: Boolean = false,
    val brandID: String = ContactAppPreferences.brand ?: "",
    val photoId: String = "",
    val firstName: String,
    val lastName: String,
    val globallyShared: Boolean = false,
    val ownerID: String = ContactAppPreferences.userId ?: "",
    val linkedContactMethods: List<LinkedContactMethod>,
    val linkedLocations: List<LinkedLocationMethod>,
    val linkedContacts: LinkedContacts? = null
) {
    /**
     * Every field is nullable, and linkContacts is a var, so its list can be reassigned after
     * construction.
     */
    data class LinkedContacts(
        val type: String? = null,
        val category: String? = null,
        val fullName: String? = null,
        var linkContacts: List<String>? = null
    )

    data class LinkedContactMethod(
        val title: String,
        val type: String,
        val value: String,
        val countryCode: String,
        val nationalNumber: String,
        val primary: Boolean,
    )

    data class LinkedLocationMethod(
        val address: String? = null,
        val city: String? = null,
        val state: String? = null,
        val country: String? = null,
        val zip: String? = null
    )
}
