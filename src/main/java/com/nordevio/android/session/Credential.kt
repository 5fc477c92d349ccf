/*
 * Holds login credentials as read-only properties; password and social fields may be null, and
 * userInfoDetails defaults to null.
 */
package com.nordevio.android.session

class Credential constructor(
    val brandId: String,
    val userName: String,
    val password: String?,
    val socialToken: String?,
    val socialClientId: String?,
    val type: String,
    val clientId: String,
    val clientSecret: String,
    val scope: HashSet<String>,
    val userInfo: UserInfoI,
    val userInfoDetails: UserInfoDetails? = null
)
