/*
 * Gson model for an account-owner lookup reply: an ok flag plus optional owner data.
 */
package com.nordevio.contactmodule.domain.model.staff.owner

import com.google.gson.annotations.SerializedName

data class AccountOwnerResponse(
    @SerializedName("ok")
    val ok: Boolean = false,
    @SerializedName("data")
    val data: OwnerData? = null,
)
