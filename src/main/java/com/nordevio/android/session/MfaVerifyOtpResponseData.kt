/*
 * Result of verifying an MFA code: an MFAResponse, or error text and code, all null by default.
 */
package com.nordevio.android.session

import com.synorix.api.model.mfa.MFAResponse

data class MfaVerifyOtpResponseData(
    val mfaResponse: MFAResponse? = null,
    val error: String? = null,
    val errorCode: String? = null
)
