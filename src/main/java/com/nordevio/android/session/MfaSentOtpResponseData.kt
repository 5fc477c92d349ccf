/*
 * Result of sending an MFA one-time code: a success flag, or an error message and code.
 */
package com.nordevio.android.session

data class MfaSentOtpResponseData(
    val isSuccess: Boolean = false,
    val errorMsg: String? = null,
    val errorCode: String? = null
)
