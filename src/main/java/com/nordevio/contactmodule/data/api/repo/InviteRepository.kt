/*
 * Wraps the invite and staff service calls behind the repository interface. Each method runs on
 * the injected dispatcher through withContext and makes one InviteService call per invocation.
 * Every call except inviteStaff also sends the session's fetched user id, which is read fresh on
 * each call. Most methods catch any Exception, report it to Sentry, log it and return null, so
 * callers must treat null as a failed request. fetchRoleAndInviteById has no catch, so its
 * exceptions reach the caller.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.InviteService
import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffRequest
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffResponse
import com.nordevio.contactmodule.domain.model.staff.delete_staff_response.DeleteStaffResponse
import com.nordevio.contactmodule.domain.model.staff.invite.CancelInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffRequest
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffResponse
import com.nordevio.contactmodule.domain.model.staff.invite.ResendInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.RoleAndInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionRequest
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionResponse
import com.nordevio.contactmodule.domain.model.staff.owner.AccountOwnerResponse
import com.nordevio.contactmodule.domain.repository.IInviteRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

import io.sentry.SentryLevel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO, but a caller can pass another one so that every
 * request runs on it.
 */
class InviteRepository constructor(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val inviteService: InviteService,
    private val sessionManager: SessionManager
) : IInviteRepository {
    private final val TAG = "InviteRepository"

    // Get fetched user id from session manager
    private val getFetchedUserId get() = sessionManager.fetchedUserId()

    /**
     * On success this returns the service's response. Any Exception is reported and logged, and
     * the method then yields null.
     */
    override suspend fun createStaffContact(createStaffRequest: CreateStaffRequest): CreateStaffResponse? {
        return withContext(coroutineDispatcher) {
            try {
                inviteService.createStaff(
                    createStaffRequest = createStaffRequest,
                    fetchedUserId = getFetchedUserId
                )
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Invite Repo - Create staff contact API failed",
                    e
                )
                errorLog(TAG, "createStaffContact: ${e.localizedMessage}")
                null
            }
        }
    }

    /**
     * The fetched user id comes from the caller here instead of the session, and it chooses which
     * service call is made.
     */
    override suspend fun inviteStaff(
        inviteStaffRequestList: List<InviteStaffRequest>,
        fetchedUserId: String
    ): InviteStaffResponse? {
        return withContext(coroutineDispatcher) {
            Log.d(TAG, "inviteStaff()")
            try {
                // A non-empty id, such as "abc", goes to adminInviteStaff with that id. An empty
                // string "" goes to the plain inviteStaff call, which gets no user id.
                if (fetchedUserId.isNotEmpty()) {
                    inviteService.adminInviteStaff(
                        fetchedUserId = fetchedUserId,
                        inviteStaffRequestList = inviteStaffRequestList
                    )
                } else {
                    inviteService.inviteStaff(inviteStaffRequestList = inviteStaffRequestList)
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Invite Repo - Invite staff API failed",
                    e
                )
                errorLog(TAG, "inviteStaff: ${e.message}")
                null
            }
        }
    }

    /**
     * userId names the staff member whose invitation is resent, while getFetchedUserId supplies
     * the session id as a second argument.
     */
    override suspend fun resendInvite(userId: String): ResendInviteResponse? {
        return withContext(coroutineDispatcher) {
            Log.d(TAG, "resendInvite()")
            try {
                inviteService.resendInvite(userId, getFetchedUserId)
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Invite Repo - Resend invitation API failed",
                    e
                )
                errorLog(TAG, "resendInvite: ${e.message}")
                null
            }
        }
    }

    /**
     * This follows the same pattern as resendInvite: the target userId and the session id are
     * passed, and any Exception yields null.
     */
    override suspend fun cancelInvite(userId: String): CancelInviteResponse? {
        return withContext(coroutineDispatcher) {
            Log.d(TAG, "cancelInvite()")
            try {
                inviteService.cancelInvite(userId, getFetchedUserId)
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    "Invite Repo - Cancel invitation API failed",
                    e
                )
                errorLog(TAG, "cancelInvite: ${e.message}")
                null
            }
        }
    }

    /**
     * Logging happens before the Sentry report here, but the result is the same as in the other
     * methods: null on any Exception.
     */
    override suspend fun updatePermission(
        userId: String,
        updatePermissionRequest: UpdatePermissionRequest
    ): UpdatePermissionResponse? {
        return withContext(coroutineDispatcher) {
            try {
                inviteService.updatePermission(userId, updatePermissionRequest, getFetchedUserId)
            } catch (e: Exception) {
                errorLog(TAG, "updatePermission: ${e.localizedMessage}")
                SentryHelper.captureMessageAsPerContactModule(
                    "Invite Repo - Update staff permission API failed",
                    e
                )
                null
            }
        }
    }

    /**
     * Nothing is caught here, so a network or parsing exception goes up to the caller. Null comes
     * back only if the service itself returns null.
     */
    override suspend fun fetchRoleAndInviteById(userId: String): RoleAndInviteResponse? {
        return withContext(coroutineDispatcher) {
            inviteService.fetchRoleAndInviteById(userId, getFetchedUserId)
        }
    }

    override suspend fun fetchAccountOwner(accountId: String): AccountOwnerResponse? {
        return withContext(coroutineDispatcher) {
            try {
                inviteService.fetchAccountOwner(accountId, getFetchedUserId)
            } catch (e: Exception) {
                errorLog(TAG, "fetchAccountOwner: ${e.localizedMessage}")
                // This records a Sentry breadcrumb instead of capturing a message. It attaches the
                // exception's simple class name and a cause that falls back from e.message to
                // e.cause?.message and then to an empty string.
                SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                    message = "Invite Repo - Fetch role and invite by id API failed",
                    sentryLevel = SentryLevel.ERROR,
                    data = mapOf(
                        "type" to e::class.java.simpleName,
                        "cause" to (e.message ?: e.cause?.message ?: ""),
                    )
                )
                null
            }
        }
    }

    override suspend fun deleteStaffContact(
        contactId: String,
        deletedContact: DeletedContact
    ): DeleteStaffResponse? {
        return withContext(coroutineDispatcher) {
            try {
                // The user id read from ContactAppPreferences is sent together with the session's
                // fetched user id, so the request carries both values.
                val userId = ContactAppPreferences.userId
                inviteService.deleteStaffContact(
                    contactId,
                    userId,
                    deletedContact,
                    getFetchedUserId
                )
            } catch (e: Exception) {
                errorLog(TAG, "deleteStaffContact: ${e.localizedMessage}")
                SentryHelper.captureMessageAsPerContactModule(
                    "Invite Repo - Delete staff contact API failed",
                    e
                )
                null
            }
        }
    }
}
