/*
 * Holds the response to an account lookup: a success flag and one Account read from the "account"
 * key.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.google.gson.annotations.SerializedName

data class AccountResponse(
    val success: Boolean,
    @SerializedName("account")
    val account: Account
)
