/*
 * Immutable user identity record; the scheduling add-on flag defaults to false.
 */
package com.nordevio.androidcommons.helper

data class UserInfo(
    val id: String,
    val email: String,
    val accountId: String,
    val assetAccountId: String,
    val isSchedulingAddOnUser: Boolean = false,
)
