/*
 * Switches the session to a given account. It re-fetches the company info to confirm the account
 * id and rejects internal accounts. It then looks up the owner role and that role's access policy,
 * and passes everything to PersistSessionDetailsUseCase. A failure in any step comes back as a
 * failed Result rather than a thrown exception.
 */
package com.nordevio.container.domain.usercase

import android.util.Log

import com.nordevio.android.session.Constants
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.contactmodule.domain.repository.IContactRepository

import javax.inject.Inject

class SwitchAccountWithAccountIdUseCase @Inject constructor(
    private val contactRepository: IContactRepository,
    private val iamRepository: IamRepositoryI,
    private val persistSessionDetailsUseCase: PersistSessionDetailsUseCase
) {

    private val TAG = this::class.java.simpleName

    suspend operator fun invoke(
        inputAccountId: String,
        isAdminLogin: Boolean
    ): Result<Unit> = runCatching {

        //Fresh query from the internet.
        val accountId = contactRepository.runSuspendCatching {
            require(
                value = !Constants.INTERNAL_ACCOUNTS.contains(inputAccountId)
            )

            val accountIdDto = fetchCompanyInfo(accountID = inputAccountId)
            // Later steps use the id returned by the server, not the input. A null DTO or account
            // makes this step fail.
            val freshFetchedAccountId = requireNotNull(
                value = accountIdDto?.account?.id
            )

            freshFetchedAccountId
        }.getOrElse {
            // This returns straight from invoke with the original error, so logging and the IAM
            // lookups are skipped.
            return Result.failure(it)
        }

        // For the selected AccountId, get its role and policy and persist them
        Log.d(TAG, "Called persistSessionDataForSelectedAccount(), accountId: $accountId")
        SentryHelper.addBreadcrumbWithCategory(
            message = "Called persistSessionDataForSelectedAccount(), accountId: $accountId",
            category = "admin_auth"
        )

        // A null role throws IllegalArgumentException, which the outer runCatching turns into
        // Result.failure.
        val role = requireNotNull(
            value = iamRepository.getAccessPolicyForOwnerRole(
                accountId = accountId
            )
        )

        // The role value serves as the user id, and the fetched policy is copied with member set
        // to that same role.
        val policy: AccessPolicy =
            requireNotNull(
                value = iamRepository.getUserAccessPolicy(
                    userId = role,
                    isMultiLocationOrAdminLogin = true
                )
            ).copy(
                member = role
            )

        // getOrThrow rethrows a persistence failure so that the outer runCatching reports it.
        persistSessionDetailsUseCase.invoke(
            isAdminLogin = isAdminLogin,
            userId = role,
            accountId = accountId,
            accessPolicy = policy
        ).getOrThrow()

        Unit
    }
}
