/*
 * Receives a password-change result that Gson parses from JSON.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key ok maps to success, which defaults to false, and errors stays null when none are
 * set.
 */
data class ChangePasswordResponse(
    var errors: List<ErrorsResponse>? = null,
    @SerializedName("ok")
    var success: Boolean = false
)
