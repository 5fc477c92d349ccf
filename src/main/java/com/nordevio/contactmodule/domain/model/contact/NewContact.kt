/*
 * Plain data holders describe a contact to be created, with nested classes for its contact
 * methods, addresses, linked contacts and custom field values; only linkedCustomFields,
 * linkContacts and a custom field's value are var and can be reassigned after construction.
 */
package com.nordevio.contactmodule.domain.model.contact

/**
 * Only the last four parameters have defaults, so omitting them gives no linked contacts, an empty
 * custom field list, no initiator and isVerified set to true.
 */
data class NewContact(
    val aliasName: String,
    val blocked: Boolean,
    val brandID: String,
    val photoId: String,
    val firstName: String,
    val lastName: String,
    val globallyShared: Boolean,
    val ownerID: String,
    val linkedContactMethods: List<LinkedContactMethod>,
    val linkedLocations: List<LinkedLocationMethod>,
    val linkedContacts: LinkedContacts? = null,
    var linkedCustomFields: List<LinkedCustomFields> = emptyList(),
    val initiatorID: String? = null,
    val isVerified: Boolean = true
) {

    /**
     * Every field has a default, so LinkedContactMethod() is an all-null entry with deleted and
     * primary both false.
     */
    data class LinkedContactMethod(
        val title: String? = null,
        val type: String? = null,
        val subType: String? = null,
        val deleted: Boolean = false,
        val value: String? = null,
        val countryCode: String? = null,
        val nationalNumber: String? = null,
        val primary: Boolean = false
    )

    data class LinkedLocationMethod(
        val address: String? = null,
        val city: String? = null,
        val state: String? = null,
        val country: String? = null,
        val zip: String? = null
    )
    data class LinkedContacts(
        val type: String? = null,
        val category: String? = null,
        val fullName: String? = null,
        var linkContacts: List<String>? =null
    )

    /**
     * deleted is a nullable Boolean that defaults to false, so readers must handle null as a third
     * case.
     */
    data class LinkedCustomFields(
        val dataType: String? = null,
        val fieldInfoID: String? = null,
        var value: String? = null,
        val deleted: Boolean? = false
    )
}
