package com.nordevio.contactmodule.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * An Object which is received from the Server
 * whenever the Validate-OTP API call gives an error
 *
 *  The Errors field is a list of error objects
 *
 *  The Error object inside the errors
 *  does not contain any code and contains a message
 */
data class ValidateOtpErrorResponse(
        @SerializedName("errors")
        val errors: List<Error>
) {
    /**
     * Gson reads only the "message" key of each entry in "errors" and ignores any other keys.
     */
    data class Error(
            @SerializedName("message")
            val message: String
    )
}
