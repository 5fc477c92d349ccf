/*
 * Holds the user's identity and a timestamp; only loginPrivilege is required.
 */
package com.nordevio.feedbackmodule.data

import com.nordevio.androidcommons.iam.data.jdo.AccessType

data class UserInfo(
    val loginId: String?,
    val userId: String?,
    val loginPrivilege: AccessType,
    val accountId: String?,
    val currentDateTime: String?,
)
