/*
 * Mutable result of a token request: success flag, tokens, MFA flag, error text.
 */
package com.nordevio.android.session

data class FullAuthTokenInfo(
    var success: Boolean = false,
    var token: String? = null,
    var refreshToken: String? = null,
    var isMfaEnabled:Boolean = false,
    var errorMessage: String? = null,
)
