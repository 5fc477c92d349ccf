/*
 * Gson-mapped error entry; code and message are both nullable and default to null.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null
)
