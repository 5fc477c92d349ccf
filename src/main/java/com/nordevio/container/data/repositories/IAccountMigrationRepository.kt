/*
 * Contract that looks up an account's migration status from the login credentials and login type,
 * and suspends until the response arrives.
 */
package com.nordevio.container.data.repositories

import com.nordevio.container.data.model.AccountMigrationApiResponse

interface IAccountMigrationRepository {
    suspend fun fetchMigrationStatus(email: String, password: String, loginType: String): AccountMigrationApiResponse
}
