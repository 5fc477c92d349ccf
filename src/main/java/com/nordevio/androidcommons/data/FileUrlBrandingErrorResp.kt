/*
 * Gson model for an error body holding one "error" object and a "success" flag, both null when
 * absent.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUrlBrandingErrorResp(
    @SerializedName("error")
    val error: ErrorResp? = null,
    @SerializedName("success")
    val success: Boolean? = null
)
