package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.account_management.AccountActivationStatus

/**
 * Repository for delete account flow.
 */
interface DeleteAccountRepository {

    /** Get the number of appointments for the account */
    suspend fun getAppointmentsCount(accountId: String): Result<Int>

    /** Activate the account via API */
    suspend fun activateAccount(accountId: String): Result<Unit>

    /** Get account activation status */
    suspend fun getActivationStatus(accountId: String): Result<AccountActivationStatus>

    /** Create a support task for the account */
    suspend fun createSupportTask(accountId: String): Result<Unit>

    /** Generate OTP for account deletion verification */
    suspend fun generateOtp(accountId: String): Result<Unit>

    /** Validate the OTP entered by the user */
    suspend fun validateOtp(accountId: String, otp: String): Result<Unit>

    /** Delete the account with the given reason */
    suspend fun deleteAccount(accountId: String, reason: String): Result<Unit>
}
