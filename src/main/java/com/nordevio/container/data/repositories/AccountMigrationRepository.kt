/*
 * Asks the migration service for a user's account migration state and returns it as a Result of
 * MigrationStatus. The service call's outcome is passed to mapCatching, which maps a successful
 * reply and turns the exception thrown for an unsuccessful one into a failed Result carrying the
 * reply's error text. Each successful reply is reported to Sentry before its status is mapped.
 */
package com.nordevio.container.data.repositories

import com.nordevio.android.session.LoginType
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.data.api.AccountMigrationService
import com.nordevio.container.data.model.AccountMigrationData
import com.nordevio.container.data.model.AccountMigrationRequest
import com.nordevio.container.domain.IAccountMigrationRepository
import com.nordevio.container.domain.model.MigrationStatus
import javax.inject.Inject

class AccountMigrationRepository @Inject constructor(
    private val accountMigrationService: AccountMigrationService,
) : IAccountMigrationRepository {

    override suspend fun fetchMigrationStatus(
        email: String,
        password: String?,
        loginType: LoginType,
    ): Result<MigrationStatus> = accountMigrationService.runSuspendCatching {
        getMigrationStatus(
            AccountMigrationRequest(
                loginType = loginType.descriptor,
                email = email,
                password = password
            )
        )
    }.mapCatching {
        // A null success flag is treated the same as false.
        if (it.isResponseSuccessful == true) {
            captureMigrationData(it.data)
            // Only the exact string COMPLETED counts as done. A missing status, from null data or
            // a null field, means INITIATED, and any other value, such as "PENDING", maps to
            // IN_PROGRESS.
            when (it.data?.migrationStatus) {
                "COMPLETED" -> MigrationStatus.COMPLETED
                null -> MigrationStatus.INITIATED
                else -> MigrationStatus.IN_PROGRESS
            }
        } else {
            throw IllegalArgumentException(it.error.orEmpty())
        }
    }

    private fun captureMigrationData(migrationData: AccountMigrationData?){
        //Capture on demand migration data to sentry
        SentryHelper.captureMessageAsPerModule(
            message = "On Demand Migration Validation - ${migrationData?.migrationStatus}",
            trailingIcon = SentryHelper.IconEnum.INFO,
            moduleTag = "AccountMigration",
            customTags = emptyList(),
            additionalData = listOf(Pair("UserData",migrationData.toString()))
        )
    }
}
