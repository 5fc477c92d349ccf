package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ContactHipaa(
    private val id: String,
    private val firstName: String = "",
    private val middleName: String = "",
    private val lastName: String = "",
    private var fullName: String? = null,
    private val type: String? = null,
    private val category: String? = null,
    private val login: String? = null,
    private val password: String? = null,
    private val accountID: String? = null,
    private val accountNumber: String? = null,
    private val aliasName: String? = null,
    private val appID: String? = null,
    private val blocked: Boolean? = false,
    private val brandID: String? = null,
    private val callTransferFlowEnabled: Boolean? = false,
    private var comments: String? = null,
    private val convertedAt: String? = null,
    private val convertedBy: String? = null,
    private val createdDate: Long = 0,
    @SerializedName("current_terms_version")
    private val currentTermsVersion: String? = null,
    private val deleted: Boolean = false,
    private val department: String? = null,
    private val departmentID: String? = null,
    private val gender: String? = null,
    private val globallyShared: Boolean? = false,
    private val incomingCallCount: Int? = 0,
    private val ipaddress: String? = null,
    private val isALead: Boolean? = false,
    @SerializedName("isAnUser")
    private val isAnUser: Boolean? = false,
    @SerializedName("is_password_present")
    private val isPasswordPresent: Boolean? = false,
    private val isVerified: Boolean? = false,
    private val lastUpdatedDate: Long = 0,
    private val linkedContactMethods: List<LinkedContactMethod>? = null,
    @SerializedName("linkedCustomFields")
    private val linkedCustomFields: LinkedCustomFields? = null,
    @SerializedName(value = "customFields", alternate = ["customField"])
    private var customField: List<LinkedCustomField>? = null,
    private val linkedAccounts: List<String>? = null,
    private val linkedContacts: List<LinkedContact>? = null,
    @SerializedName("event")
    private val event: Event? = null,
    private val linkedLocations: List<LinkedLocations>? = null,
    private val onCallFlowEnabled: Boolean? = false,
    private val ownerID: String? = null,
    private val photoID: String? = null,
    private val primary: Boolean? = false,
    private val profileURL: String? = null,
    private val rating: Int? = 0,
    private val salutation: String? = null,
    private val source: String? = null,
    private val specificPeopleCallFlowEnabled: Boolean? = false,
    private val ssn: String? = null,
    private val stage: String? = null,
    private val subBrandID: String? = null,
    private val subStage: String? = null,
    private val timeZone: String? = null,
    private val title: String? = null,
    private val verifiedSource: String? = null,
    private val companyId: String? = null,
    private val companyName: String? = null,
    private val isStaff: Boolean,
    private var isSelected: Boolean = false,
    private var searchResult: String? = null,
    private var searchResultType: String? = null,
    private var serviceId: List<String> = emptyList(),
    private var invitationStatus: String? = null,
    private var userSearchedQuery: String = "",
) {
    // No-argument constructor with empty id and non-staff. Gson builds instances through it when
    // present, so fields missing from JSON keep the declared defaults instead of null or zero.
    constructor() : this(id = "", isStaff = false)

    // A null blocked flag counts as not blocked.
    fun isBlocked(): Boolean = this.blocked == true
    fun setUserSearchedQuery(userSearchedQuery: String) {
        this.userSearchedQuery = "$userSearchedQuery"
    }

    fun getUserSearchedQuery() = this.userSearchedQuery
    fun getStaffStatus(): Boolean = isStaff


    fun setSearchResultType(type: String?) {
        // A null or blank type is ignored and the previous value stays, so this setter can never
        // clear searchResultType.
        if (type.isNullOrBlank()) return
        this.searchResultType = type
    }

    fun getSearchResultType(): String? {
        return this.searchResultType
    }

    fun getSearchResult(): String? {
        return this.searchResult
    }

    // The parameter is non-null, so searchResult cannot be reset to null here, even though the
    // field and getter allow null.
    fun setSearchResult(resultType: String) {
        this.searchResult = resultType
    }

    fun getID(): String {
        return id
    }

    // A null flag counts as disabled, so callers always get a plain Boolean.
    fun getCallTransferFlowEnabled() = this.callTransferFlowEnabled == true
}
