/*
 * Holds a contact edit as plain data classes mapped to JSON by Gson, with nested types for contact
 * methods, linked contacts and locations. Every property is nullable and defaults to null, so
 * callers can fill in only the parts they change.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class EditContact(
    var id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var photoId: String? = null,
    var fullName: String? = null,
    var comments: String? = null,
    var title: String? = null,
    var linkedContactMethods: List<LinkedContactMethod>? = null,
    var linkedCustomFields: List<LinkedCustomField>? = null,
    var linkedLocations: List<LinkedLocationMethod>? = null,
    var linkedContacts: LinkedContacts? = null,
    val initiatorID: String? = null
) {
    /**
     * Unlike the string fields, deleted and primary are non-null and default to false, so an entry
     * counts as not deleted and not primary unless a caller sets them.
     */
    data class LinkedContactMethod(
        val id: String? = null,
        val title: String? = null,
        val type: String? = null,
        val value: String? = null,
        val countryCode: String? = null,
        val nationalNumber: String? = null,
        val deleted: Boolean = false,
        val primary: Boolean = false,
        val subType: String? = null
    )

    /**
     * The annotation maps deLinkContacts to the JSON key delinkContacts, so renaming the Kotlin
     * property leaves the JSON unchanged.
     */
    data class LinkedContacts(
        val type: String? = null,
        val category: String? = null,
        val fullName: String? = null,
        val id: String? = null,
        @SerializedName("delinkContacts")
        val deLinkContacts: List<String>? = null
    )

    data class LinkedLocationMethod(
        val id: String? = null,
        val address: String? = null,
        val city: String? = null,
        val state: String? = null,
        val country: String? = null,
        val zip: String? = null,
        val deleted: Boolean = false
    )
}
