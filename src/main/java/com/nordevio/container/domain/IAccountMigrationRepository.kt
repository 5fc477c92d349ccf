/*
 * Looks up an account's migration status from login details, reporting either the status or a
 * failure through Result.
 */
package com.nordevio.container.domain

import com.nordevio.android.session.LoginType
import com.nordevio.container.domain.model.MigrationStatus

interface IAccountMigrationRepository {
    suspend fun fetchMigrationStatus(
        email: String,
        password: String?,
        loginType: LoginType
    ): Result<MigrationStatus>
}
