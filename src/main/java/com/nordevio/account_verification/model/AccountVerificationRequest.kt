/*
 * Holds an optional verification method and code, each null by default.
 */
package com.nordevio.account_verification.model

data class AccountVerificationRequest(
    val method: String? = null,
    val code: String? = null
)
