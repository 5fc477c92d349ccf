/*
 * Parsed error body from the payments API, carrying status, detail text, trace id and code.
 */
package com.nordevio.paymentplugin.api.model

data class PaymentsApiError(
        val status: Int,
        val errorDetails: String,
        val traceId: String,
        val errorCode: String,
) {
    /**
     * True only when both the code and HTTP 400 status match.
     */
    val hasInsufficientScope: Boolean
        get() = errorCode == "insufficient_scopes" && status == 400
}
