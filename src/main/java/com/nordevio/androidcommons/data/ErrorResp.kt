/*
 * Gson model for an error response with an optional code and message.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class ErrorResp(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null
)
