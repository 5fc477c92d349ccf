/*
 * Holds one contact method linked to a contact: its value, owner IDs, phone-number parts and
 * feature flags. Only id is required and every other field has a default, so decoding tolerates
 * absent keys. countryCode and aliasValue stay mutable after construction.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import kotlinx.serialization.Serializable

/**
 * An absent createdDate decodes to 0 and most flags to false, but isVerified decodes to null.
 */
@Serializable
data class LinkedContactMethod(
    val id: String,
    val type: String? = null,
    val title: String? = null,
    val value: String? = null,
    val createdDate: Long? = 0,
    val typeID: String? = null,
    val locationID: String? = null,
    val accountID: String? = null,
    val departmentID: String? = null,
    val isSMSCompatible: Boolean? = false,
    val isVerified: Boolean? = null,
    val isValid: Boolean? = false,
    val subType: String? = null,
    var countryCode: String? = null,
    val extension: String? = null,
    val nationalNumber: String? = null,
    val contactID: String? = null,
    val callTransferFlowEnabled: Boolean? = false,
    val onCallFlowEnabled: Boolean? = false,
    val specificPeopleCallFlowEnabled: Boolean? = false,
    val deliveryMethodEnabled: Boolean? = false,
    val deleted: Boolean? = false,
    val primary: Boolean? = false,
    val isPrivate: Boolean? = false,
    var aliasValue: String? = null
)
