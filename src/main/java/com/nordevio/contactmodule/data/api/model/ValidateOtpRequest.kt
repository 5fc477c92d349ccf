package com.nordevio.contactmodule.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Request Object that will be sent to the server
 *
 * Carries the OTP code to be validated.
 */
data class ValidateOtpRequest(
        @SerializedName("code")
        val otp: String
)
