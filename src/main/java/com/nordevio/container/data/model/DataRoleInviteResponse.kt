/*
 * Describes an account role invitation as Gson reads it from the listed JSON keys.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing key leaves null rather than an empty
 * string or list.
 */
data class DataRoleInviteResponse(
    @SerializedName("accountId")
    val accountId: String? = null,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("contactId")
    val contactId: String? = null,
    @SerializedName("permissions")
    val permissions: List<String>? = null,
    @SerializedName("allowedNumbers")
    val allowedNumbers: List<String>? = null,
    @SerializedName("invitationStatus")
    val invitationStatus: String? = null
)
