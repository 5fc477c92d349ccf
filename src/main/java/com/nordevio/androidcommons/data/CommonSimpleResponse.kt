/*
 * Gson model for a response whose "success" flag defaults to false.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class CommonSimpleResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false
)
