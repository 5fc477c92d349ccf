/*
 * Carries the account id, password, login type, access token and email for a migration request,
 * all optional.
 */
package com.nordevio.container.data.model

data class AccountMigrationRequest(
    val accountId: String? = null,
    val password: String? = null,
    val loginType: String? = null,
    val accessToken: String? = null,
    val email: String? = null,
)
