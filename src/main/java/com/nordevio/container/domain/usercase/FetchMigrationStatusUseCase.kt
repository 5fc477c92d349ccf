/*
 * Waits for an account migration to finish by fetching its status for the given credentials. It
 * fetches once at once, then every two minutes until the status is COMPLETED. Any fetch failure,
 * or a scope that is no longer active, ends the wait with a failure Result.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.LoginType
import com.nordevio.container.domain.IAccountMigrationRepository
import com.nordevio.container.domain.model.MigrationStatus

import javax.inject.Inject

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class FetchMigrationStatusUseCase @Inject constructor(
    private val accountMigrationRepository: IAccountMigrationRepository,
) {

    suspend operator fun invoke(
        email: String,
        password: String,
        loginType: LoginType,
    ): Result<Unit> = coroutineScope {
        // Returns a failure instead of fetching when the scope is already cancelled.
        if (!isActive) return@coroutineScope Result.failure(Throwable("unable to migrate"))

        var statusResult = accountMigrationRepository.fetchMigrationStatus(email, password, loginType)

        statusResult.exceptionOrNull()?.let { exception ->
            return@coroutineScope Result.failure(exception)
        }

        // Poll every two minutes until the migration is completed
        while (statusResult.getOrNull() != MigrationStatus.COMPLETED) {
            // delay itself throws CancellationException if the coroutine is cancelled while it
            // waits.
            delay(2.minutes)

            if (!isActive) return@coroutineScope Result.failure(Throwable("unable to migrate"))

            // A status that is neither COMPLETED nor a failure keeps the loop running with no
            // upper limit.
            statusResult = accountMigrationRepository.fetchMigrationStatus(email, password, loginType)
            statusResult.exceptionOrNull()?.let { exception ->
                return@coroutineScope Result.failure(exception)
            }
        }

        Result.success(Unit)
    }
}
