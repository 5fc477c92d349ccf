package com.nordevio.contactmodule.presentation.ui.profile

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IInviteRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds profile state for one contact and runs its role, invite, resend and cancel calls against
 * the repositories.
 */
class ProfileViewModel(
    private val contactId: String,
    private val contactRepository: IContactRepository,
    private val inviteRepository: IInviteRepository,
) : ViewModel() {

    private val Tag = "ProfileViewModel"
    private val _contact = mutableStateOf(Contact())
    val contact: State<Contact> = _contact
    private val _isUserStaff = mutableStateOf(false)
    private val _isPending = mutableStateOf(false)
    private val _invitationStatus = mutableStateOf<String?>(null)
    val invitationStatus: MutableState<String?> = _invitationStatus
    private var _refreshToEnable = mutableStateOf(false)
    private val _permission = mutableStateOf("")
    /**
     * Stays "CHECK_CALL_API" until resend or cancel runs. Each of those sets it to "CALL_API"
     * first, then to a success, fail or "ERROR_API" value.
     */
    private val _handleInvitation = mutableStateOf("CHECK_CALL_API")

    // Fetch invite for contact
    fun fetchRoleAndInviteById() = viewModelScope.launch {
        // The outer catch covers failures after the fetch itself, such as the database update
        // below.
        try {
            // For Current User.
            if (isCurrentUser(contactId)) {
                // The current user's permission comes from the locally stored access type. No
                // request is made, and invitation status is left unchanged.
                _permission.value = convertAccessTypeToPermissionType()
                return@launch
            }

            // For Other Users
            val roleAndInviteResponse = try {
                inviteRepository.fetchRoleAndInviteById(
                    contactId = contactId
                )
            } catch (e: Exception) {
                SentryLogcatAdapter.e(Tag, "fetchRoleAndInviteById: ${e.localizedMessage}")
                // Only a message containing "HTTP 404" sets a permission here. Any other error, or
                // a null message, is reported and leaves the permission as it was.
                e.localizedMessage?.let { errorString ->
                    // Check if the error string contains "HTTP 404"
                    if (errorString.contains("HTTP 404")) {
                        // A 404 is taken as no role for this contact and gets the same first entry
                        // of listPermissionTriple used when login permission is missing.
                        _permission.value = listPermissionTriple[0].type
                        SentryHelper.addBreadcrumbWithCategory(
                            message = "${
                                ContactSentry.ProfileViewModel.value
                            } fetchRoleAndInviteById - NO_ACCESS role hence not found : HTTP 404",
                            icon = SentryHelper.IconEnum.ERROR,
                            category = ContactSentry.Contact.value
                        )
                    } else {
                        // Log other errors
                        SentryHelper.captureMessageAsPerContactModule(
                            message = "Profile overview - Fetch role and invite by ID failed",
                            throwable = e,
                            additionalContext = mapOf("isStaff" to _isUserStaff.value.toString())
                        )
                    }
                } ?: SentryHelper.captureMessageAsPerContactModule(
                    message = "Profile overview - Fetch role and invite by ID failed",
                    throwable = e,
                    additionalContext = mapOf("isStaff" to _isUserStaff.value.toString())
                )
                // A null result skips the handling below and falls through to the error log at the
                // end.
                null
            }
            Log.d(Tag, "fetchRoleAndInviteById: $roleAndInviteResponse")
            roleAndInviteResponse?.let {
                if (it.ok) {
                    Log.d(Tag, "fetchRoleAndInviteById  $it")
                    val data = it.data

                    // updating invitation status
                    _invitationStatus.value = data?.invitationStatus

                    // updating permission
                    var permissionHandled = false
                    data?.invitationStatus?.let { invitationStatus ->
                        when (invitationStatus) {
                            "COMPLETED" -> {
                                permissionHandled = true
                                if (data.permissions?.contains("identity.login") == true) {
                                    _permission.value = data.role.orEmpty()
                                } else {
                                    _permission.value = listPermissionTriple[0].type
                                }
                            }
                            "PENDING" -> {
                                permissionHandled = true
                                // "COMPLETED" leaves _isPending untouched; only "PENDING" and
                                // "CANCELLED" change it.
                                _isPending.value = true
                                _permission.value = data.role.orEmpty()
                            }
                            "CANCELLED" -> {
                                permissionHandled = true
                                _permission.value = listPermissionTriple[0].type
                                _isPending.value = false
                            }
                        }
                    }
                    // Covers a null status or any status besides the three above. For those, the
                    // "identity.login" permission alone decides between the role and the fallback
                    // entry.
                    if (!permissionHandled) {
                        if (data?.permissions?.contains("identity.login") == true) {
                            _permission.value = data.role.orEmpty()
                        } else {
                            _permission.value = listPermissionTriple[0].type
                        }
                    }

                    // updating contact in database
                    val contactId = data?.contactId
                    val invitationStatus = data?.invitationStatus
                    if (contactId != null && invitationStatus != null) {
                        // Writes to the database only when the response is for the loaded contact
                        // and its status differs, which avoids redundant updates.
                        _contact.value?.let { contact ->
                            if (contact.id == contactId && contact.invitationStatus != invitationStatus) {
                                contactRepository.updateContactInDB(
                                    contact.copy(
                                        invitationStatus = invitationStatus
                                    )
                                )
                            }
                        }
                    }
                } else {
                    Log.d(Tag, "fetchRoleAndInviteById $it")
                }
            } ?: run {
                errorLog(Tag, "fetchRoleAndInviteById: $roleAndInviteResponse")
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "Profile overview - Fetch role and invite by ID failed",
                throwable = e,
                additionalContext = mapOf("isStaff" to _isUserStaff.value.toString())
            )
            errorLog(Tag, "fetchRoleAndInviteById: ${e.message}")
        }
    }

    private fun isCurrentUser(contactId: String): Boolean {
        return ContactAppPreferences.userId == contactId
    }

    // Resend invitation for contact
    fun resendInvitation(
    ) = viewModelScope.launch {
        _handleInvitation.value = "CALL_API"
        try {
            val resendInviteResponse = inviteRepository.resendInvite(
                contactId = contactId,
            )
            Log.d(Tag, "resendInvitation: $resendInviteResponse")
            resendInviteResponse?.let {
                if (it.ok) {
                    // A successful resend clears the refresh flag; a failed one leaves it as it
                    // was.
                    _refreshToEnable.value = false
                    Log.d(Tag, "resendInvitation  $it")
                    _handleInvitation.value = "RESEND_SUCCESS"
                } else {
                    Log.d(Tag, "resendInvitation $it")
                    _handleInvitation.value = "RESEND_FAIL"
                }
            } ?: run {
                errorLog(Tag, "resendInvitation: $resendInviteResponse")
                _handleInvitation.value = "ERROR_API"
            }
        } catch (e: Exception) {
            _handleInvitation.value = "ERROR_API"
            SentryHelper.captureMessageAsPerContactModule(
                message = "Profile overview - Resend invitation failed",
                throwable = e
            )
            errorLog(Tag, "resendInvitation: ${e.message}")
        }
    }

    // Cancel invitation for contact
    fun cancelInvitation(
    ) = viewModelScope.launch {
        _handleInvitation.value = "CALL_API"
        try {
            val cancelInviteResponse = inviteRepository.cancelInvite(
                contactId = contactId,
            )
            Log.d(Tag, "cancelInvitation: $cancelInviteResponse")
            cancelInviteResponse?.let {
                if (it.ok) {
                    Log.d(Tag, "cancelInvitation  $it")
                    // Observers keep seeing "CALL_API" for 2 seconds after a successful cancel
                    // before "CANCEL_SUCCESS" is published.
                    delay(2000)
                    _handleInvitation.value = "CANCEL_SUCCESS"
                } else {
                    Log.d(Tag, "cancelInvitation $it")
                    _handleInvitation.value = "CANCEL_FAIL"
                }
            } ?: run {
                _handleInvitation.value = "ERROR_API"
                errorLog(Tag, "cancelInvitation: $cancelInviteResponse")
            }
        } catch (e: Exception) {
            _handleInvitation.value = "ERROR_API"
            SentryHelper.captureMessageAsPerContactModule(
                message = "Profile overview - Cancel invitation failed",
                throwable = e
            )
            errorLog(Tag, "cancelInvitation: ${e.message}")
        }
    }

    private fun convertAccessTypeToPermissionType(): String {
        // "STAFF" becomes "MEMBER"; any access type not listed gives an empty permission.
        return when (ContactAppPreferences.accessType.name) {
            "RECEPTIONIST" -> "RECEPTIONIST"
            "ADMIN" -> "ADMIN"
            "OWNER" -> "OWNER"
            "STAFF" -> "MEMBER"
            else -> ""
        }
    }

}
