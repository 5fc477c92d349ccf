package com.nordevio.contactmodule.domain.model.contact_helpper

import kotlinx.serialization.Serializable

/**
 * An address linked to a contact or account. country holds the country's name or its code,
 * whichever the server stored.
 */
@Serializable
data class LinkedLocations(
    val id: String? = null,
    val title: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    val zip: String? = null,
    val createdDate: Long? = null,
    val accountID: String? = null,
    val departmentID: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val deleted: Boolean? = null,
    val primary: Boolean? = null,
) {
    val countryNameOrCode: String?
        get() = country
}


/**
 * Returns null when the list is null or empty; only the first element is read.
 */
fun List<LinkedLocations>?.getFirstCountryNameOrCode(): String? {
    return this?.firstOrNull().let {
        it?.countryNameOrCode
    }
}
