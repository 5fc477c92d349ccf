/*
 * Holds one contact method linked to a contact, with account, department and location links,
 * verification and multi-factor flags, call-flow toggles and the raw value, as an immutable
 * record.
 */
package com.nordevio.contactmodule.domain.model.health_details

/**
 * Every property has a default, so an instance can be built with no arguments; the Any-typed
 * fields default to a fresh object, so two default instances are not equal under the generated
 * equals.
 */
data class LinkedContactMethod(

    val accountID: String = "",
    val brandID: Any = Any(),
    val callTransferFlowEnabled: Boolean = false,
    val contactID: String = "",
    val countryCode: Any = Any(),
    val createdDate: Long = 0L,
    val deleted: Boolean = false,
    val deliveryMethodEnabled: Boolean = false,
    val departmentID: String = "",
    val extension: Any = Any(),
    val id: String = "",
    val isMFAPrimary: Boolean = false,
    val isMFAVerified: Boolean = false,
    val isPrivate: Boolean = false,
    val isSMSCompatible: Boolean = false,
    val isValid: Boolean = false,
    val isVerified: Boolean = false,
    val locationID: Any = Any(),
    val nationalNumber: Any = Any(),
    val onCallFlowEnabled: Boolean = false,
    val primary: Boolean = false,
    val specificPeopleCallFlowEnabled: Boolean = false,
    val subType: String = "",
    val title: String = "",
    val type: String = "",
    val typeID: String = "",
    val value: String = "",
)
