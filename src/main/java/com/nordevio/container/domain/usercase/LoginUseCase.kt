/*
 * Signs a user in with an email and password or with a social token, and reduces the outcome to
 * one Result<Unit>. Each flow sends its credentials to the auth helper. On success it persists the
 * login data and then checks the account status, in that order. Failures that
 * shouldCheckMigrationStatus accepts go to the migration status check, and that check's result
 * replaces the error. Any failure left over is reported to Sentry before it is returned.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.IAuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.LoginType
import com.nordevio.android.session.domain.LoginError
import com.nordevio.androidcommons.helper.AndroidComponentHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.shouldCheckMigrationStatus
import com.nordevio.scheduling.Constants
import io.sentry.SentryLevel
import javax.inject.Inject

/**
 * Use case for user authentication operations
 */
class LoginUseCase @Inject constructor(
    private val authHelper: IAuthHelper,
    private val persistLoginData: PersistLoginDataUseCase,
    private val checkAccountStatus: CheckAccountStatusUseCase,
    private val checkMigrationStatus: CheckAccountMigrationStatusUseCase,
    private val androidComponentHelper: AndroidComponentHelper,
) {

    /**
     * Succeeds when authentication, persistence and the account status check all succeed, or when
     * the migration check succeeds for an eligible failure.
     */
    suspend fun loginUser(
        email: String,
        password: String
    ): Result<Unit> {
        val loginCredentials = LoginCredentials.Email(
            username = email,
            clientId = "YOUR_CLIENT_ID",
            clientSecret = "YOUR_CLIENT_SECRET",
            scope = Constants.SCOPE,
            password = password
        )

        // recoverCatching also sees failures thrown by persistLoginData or checkAccountStatus, so
        // those failures can reach the migration check as well. The cast to LoginError relies on
        // shouldCheckMigrationStatus accepting only LoginError instances.
        return authHelper.authenticateWithFullAuth(
            credentials = loginCredentials,
            deviceToken = androidComponentHelper.getDeviceId()
        ).mapCatching {
            // Persist data after successful authentication
            persistLoginData().getOrThrow()

            // Check account status
            checkAccountStatus().getOrThrow()
        }.recoverCatching { throwable ->
            if (throwable.shouldCheckMigrationStatus()) {
                // Check migration status for specific error types
                checkMigrationStatus(
                    username = email,
                    password = password,
                    loginType = LoginType.PASSWORD,
                    loginError = throwable as LoginError
                ).getOrThrow()
            } else {
                // Rethrowing keeps the original failure, so onFailure still reports it.
                throw throwable
            }
        }.onFailure { error ->
            captureEmailLoginError(error, email)
        }
    }

    suspend fun socialLoginUser(
        username: String,
        socialToken: String,
        socialClientId: String,
        socialLoginType: String,
        scope: HashSet<String>,
    ): Result<Unit> {
        // The name is matched ignoring case, so a lower-case or mixed-case type string still finds
        // its entry. If nothing matches, the method returns InvalidCredentials at once, with no
        // auth call and no Sentry report.
        val loginType = LoginType.entries.find {
            it.name.equals(socialLoginType, ignoreCase = true)
        } ?: return Result.failure(LoginError.InvalidCredentials())
        val loginCredentials = LoginCredentials.Social(
            username = username,
            clientId = "YOUR_CLIENT_ID",
            clientSecret = "YOUR_CLIENT_SECRET",
            scope = scope,
            socialToken = socialToken,
            socialClientId = socialClientId,
            type = loginType
        )

        return authHelper.socialAuthenticateWithFullAuth(loginCredentials).mapCatching {
            persistLoginData().getOrThrow()
            checkAccountStatus().getOrThrow()
        }.recoverCatching { throwable ->
            if (throwable.shouldCheckMigrationStatus()) {
                // Social sign-in has no password, so the migration check gets null and the login
                // type resolved above.
                checkMigrationStatus(
                    username = username,
                    password = null,
                    loginType = loginType,
                    loginError = throwable as LoginError
                ).getOrThrow()
            } else {
                throw throwable
            }
        }.onFailure { error ->
            captureSocialLoginError(error)
        }
    }

    /**
     * Puts the email in the report's extra info so the report shows which account failed.
     */
    private fun captureEmailLoginError(error: Throwable, email: String) {
        SentryHelper.captureMessageForContainer(
            message = "Auth - Email login failed",
            featureTag = "email_auth",
            exception = error as? Exception,
            additionInfo = mapOf(
                "source" to "email_login",
                "user_email" to email
            ),
            sentryLevel = getSentryLevel(error)
        )
    }

    private fun captureSocialLoginError(error: Throwable) {
        SentryHelper.captureMessageForContainer(
            message = "Auth - Social authentication failed",
            featureTag = "social_auth",
            exception = error as? Exception,
            sentryLevel = getSentryLevel(error)
        )
    }

    /**
     * MigrationNotCompleted and InvitationPending are reported at INFO, and every other failure is
     * reported at ERROR.
     */
    private fun getSentryLevel(error: Throwable): SentryLevel {
        return if (error is LoginError.MigrationNotCompleted
            || error is LoginError.InvitationPending
        ) {
            SentryLevel.INFO
        } else {
            SentryLevel.ERROR
        }
    }
}
