/*
 * Holds one contact method linked to a contact as an immutable record of identifiers, flags and
 * values, with no behavior beyond what a Kotlin data class generates.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response

/**
 * Every property is non-null, and the Any-typed ones accept a value of any type, so readers must
 * check or cast before use.
 */
data class LinkedContactMethod(
    val accountID: String,
    val brandID: Any,
    val callTransferFlowEnabled: Boolean,
    val contactID: String,
    val countryCode: Any,
    val createdDate: Long,
    val deleted: Boolean,
    val deliveryMethodEnabled: Boolean,
    val departmentID: String,
    val extension: Any,
    val id: String,
    val isMFAPrimary: Boolean,
    val isMFAVerified: Boolean,
    val isPrivate: Boolean,
    val isSMSCompatible: Boolean,
    val isValid: Boolean,
    val isVerified: Boolean,
    val locationID: Any,
    val nationalNumber: Any,
    val onCallFlowEnabled: Boolean,
    val primary: Boolean,
    val specificPeopleCallFlowEnabled: Boolean,
    val subType: Any,
    val title: Any,
    val type: String,
    val typeID: String,
    val value: String
)
