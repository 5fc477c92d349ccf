package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ContactHipaa(
    val id: String,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    var fullName: String? = "",
    val type: String? = null,
    val category: String? = null,
    val login: String? = null,
    val password: String? = null,
    val accountID: String? = null,
    val accountNumber: String? = null,
    val aliasName: String? = null,
    val appID: String? = null,
    val blocked: Boolean? = null,
    val brandID: String? = null,
    val callTransferFlowEnabled: Boolean? = null,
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
    val globallyShared: Boolean? = null,
    val incomingCallCount: Int? = null,
    val ipaddress: String? = null,
    val isALead: Boolean? = null,
    @SerializedName("isAnUser")
    val isAnUser: Boolean? = null,
    @SerializedName("is_password_present")
    val isPasswordPresent: Boolean? = null,
    val isVerified: Boolean? = null,
    val lastUpdatedDate: Long = 0L,
    val linkedContactMethods: List<LinkedContactMethod>? = null,
    @SerializedName("linkedCustomFields")
    val linkedCustomFields: LinkedCustomFields? = null,
    @SerializedName("customFields", alternate = ["customField"])
    var customField: List<LinkedCustomField>? = listOf(),
    val linkedAccounts: List<String>? = null,
    val linkedContacts: List<LinkedContact>? = null,
    @SerializedName("event")
    val event: Event? = null,
    val linkedLocations: List<LinkedLocations>? = null,
    val onCallFlowEnabled: Boolean? = null,
    val ownerID: String? = null,
    val photoID: String? = null,
    val primary: Boolean? = null,
    val profileURL: String? = null,
    val rating: Int? = null,
    val salutation: String? = null,
    val source: String? = null,
    val specificPeopleCallFlowEnabled: Boolean? = null,
    val ssn: String? = null,
    val stage: String? = null,
    val subBrandID: String? = null,
    val subStage: String? = null,
    val timeZone: String? = null,
    val title: String? = null,
    val verifiedSource: String? = null,
    val companyId: String? = null,
    val companyName: String? = null,
    val isStaff:Boolean,
    var isSelected :Boolean = false,
    var searchResult : String? = "",
    var searchResultType  :String? = "",
    var serviceId :List<String>? = emptyList(),
    var invitationStatus :String? = "",
    var userSearchedQuery :String? = ""
) {
    // This spells out every constructor property in declaration order instead of using the
    // generated data class string. A property added to the constructor does not appear here unless
    // it is also added to this template.
    override fun toString(): String {
        return "ContactHipaa(id=$id, firstName=$firstName, middleName=$middleName, lastName=$lastName, fullName=$fullName, type=$type, category=$category, login=$login, password=$password, accountID=$accountID, accountNumber=$accountNumber, aliasName=$aliasName, appID=$appID, blocked=$blocked, brandID=$brandID, callTransferFlowEnabled=$callTransferFlowEnabled, comments=$comments, convertedAt=$convertedAt, convertedBy=$convertedBy, createdDate=$createdDate, currentTermsVersion=$currentTermsVersion, deleted=$deleted, department=$department, departmentID=$departmentID, gender=$gender, globallyShared=$globallyShared, incomingCallCount=$incomingCallCount, ipaddress=$ipaddress, isALead=$isALead, isAnUser=$isAnUser, isPasswordPresent=$isPasswordPresent, isVerified=$isVerified, lastUpdatedDate=$lastUpdatedDate, linkedContactMethods=$linkedContactMethods, linkedCustomFields=$linkedCustomFields, customField=$customField, linkedAccounts=$linkedAccounts, linkedContacts=$linkedContacts, event=$event, linkedLocations=$linkedLocations, onCallFlowEnabled=$onCallFlowEnabled, ownerID=$ownerID, photoID=$photoID, primary=$primary, profileURL=$profileURL, rating=$rating, salutation=$salutation, source=$source, specificPeopleCallFlowEnabled=$specificPeopleCallFlowEnabled, ssn=$ssn, stage=$stage, subBrandID=$subBrandID, subStage=$subStage, timeZone=$timeZone, title=$title, verifiedSource=$verifiedSource, companyId=$companyId, companyName=$companyName, isStaff=$isStaff, isSelected=$isSelected, searchResult=$searchResult, searchResultType=$searchResultType, serviceId=$serviceId, invitationStatus=$invitationStatus, userSearchedQuery=$userSearchedQuery)"
    }

}
