/*
 * Describes one contact as read from JSON, with Gson's SerializedName mapping the key names, and
 * the class is also marked for kotlinx serialization. Only id and isStaff lack defaults, so the
 * no-argument constructor can build an empty instance whose fields keep their defaults until
 * parsed values replace them. Event groups counters and timestamps for each appointment event
 * under upper-case keys. The small getters turn nullable flags into plain booleans with null
 * treated as false, and toContact narrows a record into a Contact.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Only Gson reads SerializedName. kotlinx serialization ignores it and uses the property names, so
 * keys such as current_terms_version or is_password_present match only under Gson. The var fields,
 * for example isSelected, searchResult and userSearchedQuery, can change after parsing. Data class
 * equals and hashCode cover every constructor property, so changing one of them changes equality
 * and the hash, and an instance must not be changed while it is a key in a hash-based set or map.
 */
@Serializable
data class ContactHipaa(
    val id: String,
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
    val linkedContacts: List<LinkedContact>? = null,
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
    val isStaff: Boolean,
    var isSelected: Boolean = false,
    var searchResult: String? = null,
    var searchResultType: String? = null,
    var serviceId: List<String>? = emptyList(),
    var invitationStatus: String? = null,
    var userSearchedQuery: String? = "",
) {
    // Gson uses a no-argument constructor when the class has one, so fields missing from the JSON
    // keep the defaults declared above, for example blocked false, rating 0 and userSearchedQuery
    // empty. In the instance built here, id is an empty string and isStaff is false until parsed
    // values overwrite them.
    constructor() : this(id = "", isStaff = false)

    // Null and false both count as not blocked. Only an explicit true returns true.
    fun isBlocked(): Boolean = this.blocked == true
    // Returns isStaff unchanged. It is a non-null Boolean, so callers get a concrete value.
    fun getStaffStatus(): Boolean = isStaff


    // The id property already compiles to getId(). This accessor has different casing, exists
    // alongside it and returns the same value, which is empty for an instance built by the
    // no-argument constructor.
    fun getID(): String {
        return id
    }

    // Treats a null callTransferFlowEnabled as false, so a key missing from the JSON reads as
    // disabled.
    fun getCallTransferFlowEnabled() = this.callTransferFlowEnabled == true

    // Prints every constructor property in declaration order, in the name=value form of generated
    // data class text. Nested lists and Event print through their own toString. A property added
    // to the class has to be added here by hand, or it will not appear.
    override fun toString(): String {
        return "ContactHipaa(id=$id, firstName=$firstName, middleName=$middleName, lastName=$lastName, fullName=$fullName, type=$type, category=$category, login=$login, password=$password, accountID=$accountID, accountNumber=$accountNumber, aliasName=$aliasName, appID=$appID, blocked=$blocked, brandID=$brandID, callTransferFlowEnabled=$callTransferFlowEnabled, comments=$comments, convertedAt=$convertedAt, convertedBy=$convertedBy, createdDate=$createdDate, currentTermsVersion=$currentTermsVersion, deleted=$deleted, department=$department, departmentID=$departmentID, gender=$gender, globallyShared=$globallyShared, incomingCallCount=$incomingCallCount, ipaddress=$ipaddress, isALead=$isALead, isAnUser=$isAnUser, isPasswordPresent=$isPasswordPresent, isVerified=$isVerified, lastUpdatedDate=$lastUpdatedDate, linkedContactMethods=$linkedContactMethods, linkedCustomFields=$linkedCustomFields, customField=$customField, linkedAccounts=$linkedAccounts, linkedContacts=$linkedContacts, event=$event, linkedLocations=$linkedLocations, onCallFlowEnabled=$onCallFlowEnabled, ownerID=$ownerID, photoID=$photoID, primary=$primary, profileURL=$profileURL, rating=$rating, salutation=$salutation, source=$source, specificPeopleCallFlowEnabled=$specificPeopleCallFlowEnabled, ssn=$ssn, stage=$stage, subBrandID=$subBrandID, subStage=$subStage, timeZone=$timeZone, title=$title, verifiedSource=$verifiedSource, companyId=$companyId, companyName=$companyName, isStaff=$isStaff, isSelected=$isSelected, searchResult=$searchResult, searchResultType=$searchResultType, serviceId=$serviceId, invitationStatus=$invitationStatus, userSearchedQuery=$userSearchedQuery)"
    }

    // Each property matches one upper-case event key and stays null when that key is absent. For
    // example, JSON holding only APPOINTMENT_CREATED fills appointmentCreated and leaves the other
    // three null.
    @Serializable
    data class Event(
        @SerializedName("APPOINTMENT_CREATED")
        val appointmentCreated: AppointmentCreated? = null,
        @SerializedName("APPOINTMENT_SCHEDULED")
        val appointmentScheduled: AppointmentScheduled? = null,
        @SerializedName("APPOINTMENT_UPDATED")
        val appointmentUpdated: AppointmentUpdated? = null,
        @SerializedName("APPOINTMENT_CANCELLED")
        val appointmentCancelled: AppointmentCancelled? = null,

        ){
        /**
         * The inner keys repeat the event name as a prefix before _count, _mod_date and _cre_date,
         * so under Gson APPOINTMENT_CREATED_count maps to count. None of the three fields has a
         * default, so kotlinx serialization requires all of them in its input, under their
         * property names.
         */
        @Serializable
        data class AppointmentCreated(
            @SerializedName("APPOINTMENT_CREATED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_CREATED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_CREATED_cre_date")
            val createdDate: Long,


            )

        /**
         * Has the same shape as AppointmentCreated, but its keys carry the APPOINTMENT_SCHEDULED_
         * prefix, and the count and both timestamps have no defaults.
         */
        @Serializable
        data class AppointmentScheduled(
            @SerializedName("APPOINTMENT_SCHEDULED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_SCHEDULED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_SCHEDULED_cre_date")
            val createdDate: Long,


            )

        /**
         * Has the same shape as AppointmentCreated, but its keys carry the APPOINTMENT_UPDATED_
         * prefix, and the count and both timestamps have no defaults.
         */
        @Serializable
        data class AppointmentUpdated(
            @SerializedName("APPOINTMENT_UPDATED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_UPDATED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_UPDATED_cre_date")
            val createdDate: Long,


            )

        /**
         * Has the same shape as AppointmentCreated, but its keys carry the APPOINTMENT_CANCELLED_
         * prefix, and the count and both timestamps have no defaults.
         */
        @Serializable
        data class AppointmentCancelled(
            @SerializedName("APPOINTMENT_CANCELLED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_CANCELLED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_CANCELLED_cre_date")
            val createdDate: Long,


            )
    }
}

/**
 * Mapper function to convert ContactHipaa to the normal Contact object.
 */
fun ContactHipaa.toContact(): Contact {
    // Copies fields one to one, except that a null blocked becomes false and linkedContacts keeps
    // only each entry's id. For example, linked contacts with ids a and b give linkedContacts
    // [a, b]. A null linkedContacts stays null.
    return Contact(
        id = this.id,
        firstName = this.firstName,
        lastName = this.lastName,
        type = this.type,
        category = this.category,
        login = this.login,
        password = this.password,
        accountID = this.accountID,
        blocked = this.blocked ?: false,
        brandID = this.brandID,
        callTransferFlowEnabled = this.callTransferFlowEnabled,
        comments = this.comments,
        createdDate = this.createdDate,
        deleted = this.deleted,
        globallyShared = this.globallyShared,
        incomingCallCount = this.incomingCallCount,
        isALead = this.isALead,
        isVerified = this.isVerified,
        lastUpdatedDate = this.lastUpdatedDate,
        linkedContactMethods = this.linkedContactMethods,
        linkedCustomFields = this.linkedCustomFields,
        customField = this.customField,
        linkedAccounts = this.linkedAccounts,
        linkedContacts = this.linkedContacts?.map { it.id },
        linkedLocations = this.linkedLocations,
        onCallFlowEnabled = this.onCallFlowEnabled,
        timeZone = this.timeZone,
        title = this.title,
        verifiedSource = this.verifiedSource,
        companyId = this.companyId,
        isStaff = this.isStaff
    )
}
