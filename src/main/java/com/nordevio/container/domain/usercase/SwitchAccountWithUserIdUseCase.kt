/*
 * Switches the session to a chosen user: it reads the contact to get its first linked account,
 * fetches that user's role and permissions, maps the role to an access type, and saves the session
 * details. Each failed check throws inside runSuspendCatching or mapCatching, so the caller gets a
 * failed Result instead of an exception.
 */
package com.nordevio.container.domain.usercase

import android.util.Log
import com.nordevio.android.session.Constants
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.container.data.model.DataRoleInviteResponse
import com.nordevio.container.data.model.InviteRole
import com.nordevio.container.data.repositories.ISetPasswordRepository
import javax.inject.Inject

class SwitchAccountWithUserIdUseCase @Inject constructor(
    private val contactRepository: IContactRepository,
    private val passwordRepository: ISetPasswordRepository,
    private val persistSessionDetailsUseCase: PersistSessionDetailsUseCase,
) {
    private val TAG = SwitchAccountWithUserIdUseCase::class.java.simpleName

    suspend operator fun invoke(
        inputUserId: String,
        inputAccountId: String?,
        isAdminLogin: Boolean
    ): Result<Unit> = contactRepository.runSuspendCatching {
        // Users in Constants.INTERNAL_ACCOUNTS are rejected, which ends the chain as a failure.
        require(inputUserId !in Constants.INTERNAL_ACCOUNTS)
        // The first linked account becomes the accountId given to mapCatching. A missing contact
        // or an empty list fails the Result.
        requireNotNull(
            getContactById(inputUserId, inputAccountId)
                ?.linkedAccounts
                ?.firstOrNull()
        )
    }.mapCatching { accountId ->
        val roleInviteData = fetchRoleAndInviteById(inputUserId, inputUserId)
        val permissions = roleInviteData.permissions
            ?: emptyList()
        // An empty permission list fails the switch before any session is written.
        require(permissions.isNotEmpty())
        Log.d(TAG, "Called persistSessionDataForSelectedUser(), roleInviteData: $roleInviteData")
        SentryHelper.addBreadcrumbWithCategory(
            message = "Called persistSessionDataForSelectedUser(), roleInviteData: $roleInviteData",
            category = "admin_auth"
        )
        val contactId = requireNotNull(roleInviteData.contactId)
        // Any role that is not owner, admin or member falls to RECEPTIONIST.
        val accessType = when (InviteRole.from(roleInviteData.role)) {
            InviteRole.ROLE_OWNER -> AccessType.OWNER
            InviteRole.ROLE_ADMIN -> AccessType.ADMIN
            InviteRole.ROLE_MEMBER -> AccessType.STAFF
            else -> AccessType.RECEPTIONIST
        }
        val accessPolicy = AccessPolicy(
            role = accessType,
            permissions = permissions.toSet()
        )
        // getOrThrow turns a failed save into an exception that mapCatching catches, so the
        // returned Result reports it.
        persistSessionDetailsUseCase.invoke(
            isAdminLogin = isAdminLogin,
            userId = contactId,
            accountId = accountId,
            accessPolicy = accessPolicy
        ).getOrThrow()
    }

    /**
     * Fails when the repository returns null, response.ok is false, or data has no permissions.
     * Otherwise it returns the data part.
     */
    private suspend fun fetchRoleAndInviteById(
        userId: String,
        fetchedUserId: String
    ): DataRoleInviteResponse {
        val response = requireNotNull(passwordRepository.fetchRoleAndInviteById(userId, fetchedUserId))
        require(response.ok && !response.data?.permissions.isNullOrEmpty())
        return requireNotNull(response.data)
    }

}
