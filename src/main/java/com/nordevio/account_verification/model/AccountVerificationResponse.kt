/*
 * Holds a verification outcome: success flag, message, method, status and verifiedOn.
 */
package com.nordevio.account_verification.model

data class AccountVerificationResponse(
    val message: String,
    val success: Boolean,
    val verificationMethod: String,
    val verificationStatus: String,
    val verifiedOn: String
)
