/*
 * Parsed API error body whose message is a fixed limit text or the details before the first
 * semicolon.
 */
package com.nordevio.paymentplugin.taptopay

data class ApiError(
    val status: Int,
    val errorDetails: String,
    val traceId: String,
    val errorCode: String
) {
    val displayMessage: String get() {
        if (errorDetails.contains("amount must be less than or equal")){
            return "Amount exceeds the allowed limit"
        }
        return errorDetails.split(";").firstOrNull().orEmpty()
    }
}
