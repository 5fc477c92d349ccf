/*
 * Decides whether the signed-in user may continue. It loads the user's role and invitation by the
 * stored user ID, then checks the account's activation status by the stored account ID. Every
 * outcome comes back as a Result, and each rejection is a LoginError subtype returned as a failure
 * instead of being thrown.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.domain.LoginError
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.domain.model.account_management.AccountActivationStatus
import com.nordevio.contactmodule.domain.model.staff.invite.InvitationStatusEnum
import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository
import com.nordevio.container.data.repositories.ISetPasswordRepository

import javax.inject.Inject

class CheckAccountStatusUseCase @Inject constructor(
    private val passwordRepository: ISetPasswordRepository,
    private val deleteAccountRepository: DeleteAccountRepository
) {

    suspend operator fun invoke(): Result<Unit> {
        // A null stored user ID makes requireNotNull throw before any fetch is made.
        val result = passwordRepository.runSuspendCatching {
            fetchRoleAndInviteById(
                requireNotNull(SessionAppPreferences.userId) { "No user ID defined" }
            )
        }
        // A failed fetch returns early, so the account check below is skipped.
        result.getOrElse {
            return Result.failure(it)
        }
        try {
            val response = result.getOrThrow()
            // A null response and a response that is not ok are both treated as a missing
            // invitation.
            if (response == null || !response.ok) {
                throw LoginError.InvitationMissing()
            }
            // valueOf throws for an unrecognised status string, and the catch below turns that
            // into a failure. A null status, or any status other than PENDING or CANCELLED, goes
            // on to the account check.
            when (response.data?.invitationStatus?.let { InvitationStatusEnum.valueOf(it) }) {
                InvitationStatusEnum.PENDING -> throw LoginError.InvitationPending()

                InvitationStatusEnum.CANCELLED -> throw LoginError.InvitationCancelled()

                else -> {}
            }

            checkAccountStatus().getOrThrow()

            return Result.success(Unit)
        } catch (t: Throwable) {
            return Result.failure(t)
        }
    }

    private suspend fun checkAccountStatus(): Result<Unit> {
        val accountId = SessionAppPreferences.accountId
            ?: return Result.failure(IllegalArgumentException("No account ID defined"))
        val response = deleteAccountRepository.getActivationStatus(accountId)
        // Any repository failure becomes PermissionDenied, and the original cause is dropped.
        if (response.isFailure) {
            return Result.failure(LoginError.PermissionDenied())
        }
        return try {
            // Covers all three activation statuses; the LoginErrors thrown here are caught just
            // below and returned as failures.
            when (response.getOrThrow()) {
                AccountActivationStatus.ACTIVE -> Result.success(Unit)
                AccountActivationStatus.NEEDS_ACTIVATION -> throw LoginError.ActivationNeeded()
                AccountActivationStatus.CANNOT_ACTIVATE -> throw LoginError.CannotActivateAccount()
            }
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
