/*
 * Holds one contact record as Gson reads it from JSON, with each property bound to its JSON key by
 * @SerializedName, so a Kotlin property can be renamed without changing the key it reads. The
 * snake_case keys current_terms_version and is_password_present map to the camelCase properties
 * currentTermsVersion and isPasswordPresent. Every property is nullable and defaults to null, so a
 * key absent from the payload, or sent as JSON null, leaves that property null and callers must
 * null-check each one. Properties typed Any? get whatever Gson builds for untyped JSON: for
 * example, a LinkedTreeMap for an object, a Double for any number (7 arrives as 7.0), a String or
 * a Boolean. The keys linkedContactMethods, linkedLocations, event and company are parsed into the
 * typed classes LinkedContactMethodsResponse, LinkedLocationsResponse, EventResponse and
 * CompanyResponse.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can call, and any key missing from the JSON keeps its null default. As a data class,
 * equals and hashCode compare all properties, including the list contents and the Any? values. Two
 * records with the same id but different field values are therefore not equal. copy() can change
 * chosen fields and keeps the rest.
 */
data class ContactsResponse(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("isALead")
    val isALead: Boolean? = null,
    @SerializedName("isAnUser")
    val isAnUser: Boolean? = null,
    @SerializedName("convertedBy")
    val convertedBy: Any? = null,
    @SerializedName("convertedAt")
    val convertedAt: Any? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("middleName")
    val middleName: Any? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("aliasName")
    val aliasName: Any? = null,
    @SerializedName("createdDate")
    val createdDate: Long? = null,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: Long? = null,
    @SerializedName("accountNumber")
    val accountNumber: Any? = null,
    @SerializedName("source")
    val source: Any? = null,
    @SerializedName("stage")
    val stage: Any? = null,
    @SerializedName("subStage")
    val subStage: Any? = null,
    @SerializedName("rating")
    val rating: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("login")
    val login: Any? = null,
    @SerializedName("comments")
    val comments: String? = null,
    @SerializedName("ownerID")
    val ownerID: Any? = null,
    @SerializedName("brandID")
    val brandID: Any? = null,
    @SerializedName("subBrandID")
    val subBrandID: Any? = null,
    @SerializedName("photoID")
    val photoID: Any? = null,
    @SerializedName("timeZone")
    val timeZone: Any? = null,
    @SerializedName("department")
    val department: Any? = null,
    @SerializedName("primary")
    val primary: Boolean? = null,
    @SerializedName("linkedContacts")
    val linkedContacts: List<Any?>? = null,
    @SerializedName("linkedDeals")
    val linkedDeals: List<Any?>? = null,
    @SerializedName("linkedTasks")
    val linkedTasks: List<Any?>? = null,
    @SerializedName("linkedAccounts")
    val linkedAccounts: List<Any?>? = null,
    @SerializedName("linkedTags")
    val linkedTags: List<Any?>? = null,
    @SerializedName("linkedDocuments")
    val linkedDocuments: List<Any?>? = null,
    @SerializedName("linkedCustomFields")
    val linkedCustomFields: List<Any?>? = null,
    @SerializedName("linkedProducts")
    val linkedProducts: List<Any?>? = null,
    @SerializedName("linkedContactMethods")
    val linkedContactMethods: List<LinkedContactMethodsResponse>? = null,
    @SerializedName("linkedLocations")
    val linkedLocations: List<LinkedLocationsResponse>? = null,
    @SerializedName("subscriptions")
    val subscriptions: Any? = null,
    @SerializedName("accountID")
    val accountID: String? = null,
    @SerializedName("departmentID")
    val departmentID: Any? = null,
    @SerializedName("verifiedSource")
    val verifiedSource: String? = null,
    @SerializedName("incomingCallCount")
    val incomingCallCount: Int? = null,
    @SerializedName("current_terms_version")
    val currentTermsVersion: Any? = null,
    @SerializedName("is_password_present")
    val isPasswordPresent: Boolean? = null,
    @SerializedName("appID")
    val appID: Any? = null,
    @SerializedName("mergedContactID")
    val mergedContactID: List<Any?>? = null,
    @SerializedName("profileURL")
    val profileURL: Any? = null,
    @SerializedName("sharedWith")
    val sharedWith: List<Any?>? = null,
    @SerializedName("gender")
    val gender: Any? = null,
    @SerializedName("salutation")
    val salutation: Any? = null,
    @SerializedName("blocked")
    val blocked: Boolean? = null,
    @SerializedName("event")
    val event: EventResponse? = null,
    @SerializedName("genderPronoun")
    val genderPronoun: Any? = null,
    @SerializedName("avatarColor")
    val avatarColor: String? = null,
    @SerializedName("company")
    val company: CompanyResponse? = null,
    @SerializedName("customField")
    val customField: Any? = null,
    @SerializedName("ssn")
    val ssn: Any? = null,
    @SerializedName("ipaddress")
    val ipaddress: Any? = null,
    @SerializedName("callTransferFlowEnabled")
    val callTransferFlowEnabled: Boolean? = null,
    @SerializedName("onCallFlowEnabled")
    val onCallFlowEnabled: Boolean? = null,
    @SerializedName("specificPeopleCallFlowEnabled")
    val specificPeopleCallFlowEnabled: Boolean? = null,
    @SerializedName("globallyShared")
    val globallyShared: Boolean? = null,
    @SerializedName("deleted")
    val deleted: Boolean? = null,
    @SerializedName("isVerified")
    val isVerified: Boolean? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("isMFABlocked")
    val isMFABlocked: Boolean? = null,
    @SerializedName("customFields")
    val customFields: Any? = null,
) {
}
