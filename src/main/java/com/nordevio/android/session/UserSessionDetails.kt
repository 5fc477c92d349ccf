/*
 * Immutable holder of the signed-in user's identity and contact fields; nullable fields may be
 * absent.
 */
package com.nordevio.android.session

data class UserSessionDetails(
    val userId: String,
    val userEmail: String,
    val firstName: String,
    val lastName: String?,
    val phone: String?,
    val photoUrl: String?,
    val intercomHash: String? = null
)
