/*
 * Gson-mapped failure response: a nullable error list and ok flag, both defaulting to null.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUrlErrorResp(
    @SerializedName("errors")
    val errors: List<Error>? = null,
    @SerializedName("ok")
    val ok: Boolean? = null
)
