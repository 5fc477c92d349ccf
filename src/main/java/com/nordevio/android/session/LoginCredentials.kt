/*
 * Models the two login inputs, email with password or a social token tagged by LoginType, each
 * carrying the OAuth client id, secret, scopes and the username that AuthHelper persists.
 */
package com.nordevio.android.session

sealed interface LoginCredentials {
    val username: String
    val clientId: String
    val clientSecret: String
    val scope: Set<String>

    data class Email(
        override val username: String,
        override val clientId: String,
        override val clientSecret: String,
        override val scope: Set<String>,
        val password: String,
    ) : LoginCredentials

    data class Social(
        override val username: String,
        override val clientId: String,
        override val clientSecret: String,
        override val scope: Set<String>,
        val socialToken: String?,
        val socialClientId: String?,
        val type: LoginType,
    ) : LoginCredentials
}
