/*
 * Gson model for an error body holding an "errors" list and an "ok" flag, both null when absent.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUrlAWErrorResp(
    @SerializedName("errors")
    val errorResps: List<ErrorResp>? = null,
    @SerializedName("ok")
    val ok: Boolean? = null
)
