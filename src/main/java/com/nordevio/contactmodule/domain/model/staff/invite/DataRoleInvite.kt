/*
 * Maps an invite's role assignment via Gson, linking an account and contact to a role,
 * permissions, allowed numbers and invitation status. Every field is nullable and defaults to
 * null.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class DataRoleInvite(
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
