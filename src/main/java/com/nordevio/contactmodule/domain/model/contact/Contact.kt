/*
 * Contact is one serializable record whose every constructor parameter has a default, so a partial
 * JSON answer or a partial copy still builds a full object. The Gson @SerializedName keys act only
 * when Gson parses or writes it; kotlinx serialization goes by the property names instead. The
 * `val` fields are changed only through `copy`, which is how the category and caller-id helpers
 * return an adjusted contact. The `var` fields (selection, search result and query, invitation
 * status, contact type, full name, comments, custom fields, service ids) are changed in place by
 * the screens that hold the object. The nested Event reuses ContactHipaa's appointment types under
 * the server's upper-case keys.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * A contact (customer, staff, guest, company, bot) as the app keeps it: one row of the `contact`
 * table of ContactDatabase. It carries what ContactHipaa carries, with linked contacts kept by
 * id, plus contactType.
 */
@Serializable
data class Contact(
    val id: String = "",
    val firstName: String? = "",
    val middleName: String? = "",
    val lastName: String? = "",
    var fullName : String? = null,
    val type: String? = null,
    val category: String? = null,
    val login: String? = null,
    val password: String? = null,
    val accountID: String? = null,
    val accountNumber: String? = null,
    val aliasName: String? = null,
    val appID: String? = null,
    val blocked: Boolean? = false,
    val brandID: String? = null,
    val callTransferFlowEnabled: Boolean? = false,
    var comments: String? = null,
    val convertedAt: String? = null,
    val convertedBy: String? = null,
    val createdDate: Long = 0L,
    @SerializedName("current_terms_version")
    val currentTermsVersion: String? = null,
    val deleted: Boolean = false,
    val department: String? = null,
    val departmentID: String? = null,
    val gender: String? = null,
    val globallyShared: Boolean? = false,
    val incomingCallCount: Int? = 0,
    val ipaddress: String? = null,
    val isALead: Boolean? = false,
    @SerializedName("isAnUser") val isAnUser: Boolean? = false,
    @SerializedName("is_password_present")
    val isPasswordPresent: Boolean? = false,
    val isVerified: Boolean? = false,
    val lastUpdatedDate: Long = 0L,
    val linkedContactMethods: List<LinkedContactMethod>? = null,
    @SerializedName("linkedCustomFields")
    val linkedCustomFields: LinkedCustomFields? = null,
    @SerializedName(value = "customFields", alternate = ["customField"])
    var customField: List<LinkedCustomField>? = null,
    val linkedAccounts: List<String>? = null,
    val linkedContacts: List<String>? = null,
    @SerializedName("event")
    val event: Event? = null,
    val linkedLocations: List<LinkedLocations>? = null,
    val onCallFlowEnabled: Boolean? = false,
    val ownerID: String? = null,
    val photoID: String? = null,
    val primary: Boolean? = false,
    val profileURL: String? = null,
    val rating: Int? = 0,
    val salutation: String? = null,
    val source: String? = null,
    val specificPeopleCallFlowEnabled: Boolean? = false,
    val ssn: String? = null,
    val stage: String? = null,
    val subBrandID: String? = null,
    val subStage: String? = null,
    val timeZone: String? = null,
    val title: String? = null,
    val verifiedSource: String? = null,
    val companyId: String? = null,
    val companyName: String? = null,
    val isStaff: Boolean = false,
    var isSelected: Boolean = false,
    var searchResult: String? = null,
    var searchResultType: String? = null,
    var serviceId: List<String>? = emptyList(),
    var invitationStatus: String? = null,
    var userSearchedQuery: String? = "",
    var contactType: String? = null,
    // The contact that a listed contact's first linked contact names (set by the listing).
    val originalContactId: String? = null,
    val originalContactName: String? = null,
    // Set on staff that the import brings from the server.
    val isLock: Boolean = false,
) {
    // A parameterless constructor with every other field at its default: Gson uses such a
    // constructor when one exists, so keys missing from the JSON keep these defaults, e.g. blocked
    // false and serviceId an empty list, instead of null.
    constructor() : this(id = "")

    // A null blocked flag counts as not blocked.
    fun isBlocked(): Boolean = this.blocked == true

    // A Java-style getter that returns the id property unchanged.
    fun getID(): String = id

    // A Java-style getter that returns isStaff unchanged.
    fun getStaffStatus(): Boolean = isStaff

    /** The appointment counters read from the "event" key. */
    @Serializable
    data class Event(
        @SerializedName("APPOINTMENT_CREATED")
        val appointmentCreated: ContactHipaa.Event.AppointmentCreated? = null,
        @SerializedName("APPOINTMENT_SCHEDULED")
        val appointmentScheduled: ContactHipaa.Event.AppointmentScheduled? = null,
        @SerializedName("APPOINTMENT_UPDATED")
        val appointmentUpdated: ContactHipaa.Event.AppointmentUpdated? = null,
        @SerializedName("APPOINTMENT_CANCELLED")
        val appointmentCancelled: ContactHipaa.Event.AppointmentCancelled? = null,
    )
}
