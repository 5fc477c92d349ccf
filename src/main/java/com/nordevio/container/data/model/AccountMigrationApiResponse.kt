/*
 * Gson maps the reply's "response" flag to isResponseSuccessful and also carries the migration
 * data, error and message, each of them nullable.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

data class AccountMigrationApiResponse(
    @SerializedName("response")
    val isResponseSuccessful: Boolean? = null,
    @SerializedName("data")
    val data: AccountMigrationData? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("msg")
    val msg: String? = null
)
