/*
 * Holds one account record as a data class whose properties are matched to JSON keys by the Gson
 * @SerializedName names, so the JSON keys stay fixed even if a Kotlin property is renamed.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.google.gson.annotations.SerializedName

/**
 * Only id must be given when this is built in Kotlin code, since every other parameter has a
 * default. The linked lists hold plain string IDs, while customField holds full LinkedCustomField
 * objects. stageUpdatedDate defaults to 0L instead of null, unlike the other timestamps.
 * defaultStaffEnabled and customField are var, and like every property they feed the generated
 * equals and hashCode, so changing them alters an instance's hash.
 */
data class Account(
    @SerializedName("id") val id: String,
    @SerializedName("billed") val billed: Boolean? = null,
    @SerializedName("brandID") val brandID: String? = null,
    @SerializedName("createdDate") val createdDate: Long? = null,
    @SerializedName("deleted") val deleted: Boolean? = null,
    @SerializedName("departmentID") val departmentID: String? = null,
    @SerializedName("isFHIR") val isFHIR: Boolean? = null,
    @SerializedName("isMFAEnabled") val isMFAEnabled: Boolean? = null,
    @SerializedName("lastUpdatedDate") val lastUpdatedDate: Long? = null,
    @SerializedName("linkedContacts") val linkedContacts: List<String>? = null,
    @SerializedName("linkedCustomFields") val linkedCustomFields: List<String>? = null,
    @SerializedName("linkedProducts") val linkedProducts: List<String>? = null,
    @SerializedName("linkedTags") val linkedTags: List<String>? = null,
    @SerializedName("linkedTasks") val linkedTasks: List<String>? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("parentAccountID") val parentAccountID: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("stage") val stage: String? = null,
    @SerializedName("stageUpdatedDate") val stageUpdatedDate: Long = 0L,
    @SerializedName("status") val status: String? = null,
    @SerializedName("subStage") val subStage: String? = null,
    @SerializedName("timeZone") val timeZone: String? = null,
    @SerializedName("value") val value: Double? = null,
    @SerializedName("defaultStaffEnabled") var defaultStaffEnabled: Boolean = false,
    @SerializedName("customField") var customField: List<LinkedCustomField>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("linkedLocation") val linkedLocation: LinkedLocations? = null,
    @SerializedName("verificationStatus") val verificationStatus: String? = null,
    @SerializedName("gracePeriodEndDate") val gracePeriodEndDate: Long? = null
)
