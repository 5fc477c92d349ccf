/*
 * Turns a rejected login into a migration verdict by asking the repository for the account's
 * migration status. The returned Result is always a failure. It carries either the caller's own
 * login error, or MigrationNotCompleted after the credentials and login type are saved to session
 * preferences and an analytics event is logged. Callers pass in the error they already hit, so the
 * check only decides which error they end up seeing.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.LoginType
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.domain.LoginError
import com.nordevio.container.domain.IAccountMigrationRepository
import com.nordevio.container.domain.model.MigrationStatus
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import javax.inject.Inject

class CheckAccountMigrationStatusUseCase @Inject constructor(
    private val accountMigrationRepository: IAccountMigrationRepository
) {
    suspend operator fun invoke(
        username: String,
        password: String?,
        loginType: LoginType,
        loginError: LoginError
    ): Result<Unit> {
        // A failed lookup or a finished migration surfaces the original login error
        return accountMigrationRepository.fetchMigrationStatus(username, password, loginType)
            .recoverCatching { throw loginError }
            .mapCatching { status ->
                if (status == MigrationStatus.COMPLETED)
                    throw loginError
                storeMigrationInfo(username, password, loginType)
                FirebaseAnalytics.logAnalyticsEvent(
                    "ACCOUNT_MIGRATE",
                    "account_migration_initiated"
                )
                // Reached for INITIATED and IN_PROGRESS; mapCatching turns this throw into the
                // returned failure.
                throw LoginError.MigrationNotCompleted()
            }

    }

    private fun storeMigrationInfo(
        username: String,
        password: String?,
        loginType: LoginType
    ) {
        SessionAppPreferences.apply {
            userEmail = username
            // A null password leaves any previously stored password in place.
            password?.let { userPassword = it }
            this.loginType = loginType.name
        }
    }
}
