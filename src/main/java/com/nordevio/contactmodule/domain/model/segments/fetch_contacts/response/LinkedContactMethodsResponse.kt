/*
 * Holds one linked contact method, such as a phone number or similar entry, as Gson reads it from
 * a fetch-contacts response. Each property is filled from the JSON key named in its SerializedName
 * annotation, and the @field target puts that annotation on the backing field, which is where Gson
 * looks for it.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so Kotlin also generates a no-argument constructor, and a
 * key missing from the JSON leaves its property null. The properties typed Any take whatever JSON
 * shape arrives; Gson turns numbers into Double and objects into maps.
 */
data class LinkedContactMethodsResponse(

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("value")
	val value: String? = null,

	@field:SerializedName("createdDate")
	val createdDate: Long? = null,

	@field:SerializedName("typeID")
	val typeID: String? = null,

	@field:SerializedName("locationID")
	val locationID: Any? = null,

	@field:SerializedName("accountID")
	val accountID: String? = null,

	@field:SerializedName("departmentID")
	val departmentID: Any? = null,

	@field:SerializedName("isSMSCompatible")
	val isSMSCompatible: Boolean? = null,

	@field:SerializedName("isVerified")
	val isVerified: Boolean? = null,

	@field:SerializedName("isValid")
	val isValid: Boolean? = null,

	@field:SerializedName("subType")
	val subType: Any? = null,

	@field:SerializedName("countryCode")
	val countryCode: String? = null,

	@field:SerializedName("extension")
	val extension: Any? = null,

	@field:SerializedName("nationalNumber")
	val nationalNumber: String? = null,

	@field:SerializedName("contactID")
	val contactID: String? = null,

	@field:SerializedName("callTransferFlowEnabled")
	val callTransferFlowEnabled: Boolean? = null,

	@field:SerializedName("onCallFlowEnabled")
	val onCallFlowEnabled: Boolean? = null,

	@field:SerializedName("specificPeopleCallFlowEnabled")
	val specificPeopleCallFlowEnabled: Boolean? = null,

	@field:SerializedName("deliveryMethodEnabled")
	val deliveryMethodEnabled: Boolean? = null,

	@field:SerializedName("deleted")
	val deleted: Boolean? = null,

	@field:SerializedName("primary")
	val primary: Boolean? = null,

	@field:SerializedName("isPrivate")
	val isPrivate: Boolean? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("isMFAVerified")
	val isMFAVerified: Boolean? = null,

	@field:SerializedName("isMFAPrimary")
	val isMFAPrimary: Boolean? = null
)
