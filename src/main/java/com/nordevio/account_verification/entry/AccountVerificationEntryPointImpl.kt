/*
 * Implements the module's entry point by delegation. The prompt decision goes to the injected use
 * case, and the verification state is read from the session manager.
 */
package com.nordevio.account_verification.entry

import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.VerificationType

import javax.inject.Inject

class AccountVerificationEntryPointImpl @Inject constructor(
    override val deepLinks: AccountVerificationDeepLink,
    private val showAccountVerificationPromptUseCase: ShouldShowAccountVerificationPromptUseCase,
    private val sessionManager: SessionManager,
) : AccountVerificationEntryPoint {
    /**
     * Calls the use case's invoke and suspends with it; nothing is cached, so each call
     * recomputes.
     */
    override suspend fun canShowVerificationPrompt(): Boolean =
        showAccountVerificationPromptUseCase()

    /**
     * VERIFIED and LEGACY_VERIFIED both count as verified; any other status yields false.
     */
    override fun isAccountVerified(): Boolean {
        val accountVerificationStatus = sessionManager.getAccountVerificationStatus()
        return accountVerificationStatus == VerificationType.VERIFIED ||
            accountVerificationStatus == VerificationType.LEGACY_VERIFIED
    }
}
