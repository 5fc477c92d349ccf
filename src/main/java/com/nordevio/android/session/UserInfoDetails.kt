/*
 * Immutable user profile record; lastName, phone and photoUrl may be absent and default to null.
 */
package com.nordevio.android.session

data class UserInfoDetails(
    val userId: String,
    val accountId: String,
    val brandId: String,
    val firstName: String,
    val lastName: String? = null,
    val userEmail: String,
    val phone: String? = null,
    val photoUrl: String? = null,
)
