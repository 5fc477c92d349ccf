/*
 * Wraps a remote account-management service behind a repository that counts bookings, creates
 * support tasks, runs OTP generation and validation, deletes accounts, and checks or performs
 * account activation. Every service call carries the user id read from the session manager. Most
 * methods wrap their call in try/catch so that any thrown error becomes a failed Result instead of
 * an exception. validateOtp instead checks the HTTP response status and builds its failure message
 * from an error body parsed with Gson.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.data.api.model.AccountRoleAndStatusResponse
import com.nordevio.contactmodule.data.api.model.DeleteAccountRequest
import com.nordevio.contactmodule.data.api.model.ValidateOtpErrorResponse
import com.nordevio.contactmodule.data.api.model.ValidateOtpRequest
import com.nordevio.contactmodule.data.api.service.DeleteAccountService
import com.nordevio.contactmodule.domain.model.account_management.AccountActivationStatus
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

class DeleteAccountRepositoryImpl(
    private val service: DeleteAccountService,
    private val sessionManager: SessionManager,
    private val gson: Gson
) : DeleteAccountRepository {

    /**
     * A getter rather than a stored value, so each call reads the current session value and picks
     * up any change made after construction.
     */
    private val fetchedUserId get() = sessionManager.fetchedUserId()

    override suspend fun getAppointmentsCount(accountId: String): Result<Int> {
        return try {
            val response = service.getAccountMetrics(
                accountId = accountId,
                fetchedUserId = fetchedUserId
            )

            val metrics = response.data.metrics
            // The count is the sum of the three booking kinds; for example, 2 classes, 1 event and
            // 0 services give 3.
            val count = metrics.classBooked + metrics.eventBooked + metrics.serviceBooked

            Result.success(count)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun createSupportTask(accountId: String): Result<Unit> {
        return try {
            // The service's return value is not used, so success here means only that the call did
            // not throw.
            service.createSupportTask(
                accountId = accountId,
                fetchedUserId = fetchedUserId
            )

            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun generateOtp(accountId: String): Result<Unit> {
        return try {
            service.generateOtp(
                accountId = accountId,
                fetchedUserId = fetchedUserId
            )

            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun validateOtp(
        accountId: String,
        otp: String
    ): Result<Unit> {
        val request = ValidateOtpRequest(otp)
        // There is no try/catch here, unlike the other methods; the outcome comes from the
        // response status through toResult.
        val response = service.validateOtp(accountId, request, fetchedUserId)

        return response.toResult()
    }

    override suspend fun deleteAccount(
        accountId: String,
        reason: String
    ): Result<Unit> {
        return try {
            val request = DeleteAccountRequest(reason = reason)

            service.deleteAccount(
                accountId = accountId,
                request = request,
                fetchedUserId = fetchedUserId
            )

            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * A non-successful status becomes an IllegalArgumentException whose message joins the error
     * messages with newlines; if the body is absent or cannot be parsed, the message is null.
     */
    private fun Response<Unit>.toResult(): Result<Unit> {
        return if (isSuccessful) {
            Result.success(Unit)
        } else {
            val errors = errorBody()
                ?.getKnownErrors()
                ?.joinToString(separator = "\n") { error ->
                    error.message
                }

            Result.failure(
                IllegalArgumentException(errors)
            )
        }
    }

    /**
     * Reads the body as a string and parses it; any failure while parsing yields null, so toResult
     * still returns a failure.
     */
    private fun ResponseBody.getKnownErrors(): List<ValidateOtpErrorResponse.Error>? {
        return try {
            gson.fromJson(string(), ValidateOtpErrorResponse::class.java).errors
        } catch (error: Throwable) {
            null
        }
    }

    override suspend fun getActivationStatus(accountId: String): Result<AccountActivationStatus> {
        return try {
            val response = service.getRoleAndStatus(accountId, fetchedUserId)
            val records = response.data

            // ACTIVE is checked first regardless of role, an INACTIVE account with an OWNER role
            // needs activation, and any other pair, such as an inactive non-owner, cannot be
            // activated.
            val status = when {
                records.account.status == AccountRoleAndStatusResponse.Data.Account.Status.ACTIVE -> {
                    AccountActivationStatus.ACTIVE
                }

                records.account.status == AccountRoleAndStatusResponse.Data.Account.Status.INACTIVE &&
                        records.role.type == AccountRoleAndStatusResponse.Data.Role.Type.OWNER -> {
                    AccountActivationStatus.NEEDS_ACTIVATION
                }

                else -> AccountActivationStatus.CANNOT_ACTIVATE
            }

            Result.success(status)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun activateAccount(accountId: String): Result<Unit> {
        return try {
            // As with deletion, only whether the call threw decides the result.
            service.activateAccount(accountId, fetchedUserId)

            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
