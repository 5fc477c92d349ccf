/*
 * Turns injected feature flags and session state into the display and permission switches the
 * contact module reads. Session-based values are getters, so each read queries SessionManager
 * again and follows the current account rather than one captured at injection.
 */
package com.nordevio.contactmodule

import com.nordevio.android.session.SessionManager
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class ContactSdkConfig @Inject constructor(
    private val sessionManager: SessionManager,
    @Named("IsBrandingApp") val isBrandingApp: Boolean,
    @Named("IsBlockCustomerEnabled") val isBlockCustomerEnabled: Boolean,
    @Named("IsInviteAssetEnabled") val isInviteAssetEnabled: Boolean,
    @Named("IsBillingEnabled") val isBillingEnabled: Boolean,
    @Named("ContactTerminology") val contactTerminology: ContactTerminology
) {

    private val isHipaaUser: Boolean get() = sessionManager.isHipaaAccount()

    private val isSchedulingAddonUser: Boolean get() = sessionManager.isSchedulingAddonUser()

    private val isSchedulingInternalUser: Boolean get() = sessionManager.isSchedulingInternalUser

    val isBlockCustomerEnabledForProduct get() = isBlockCustomerEnabled

    val allowProfileImageUpdate get() = !isHipaaUser

    val showStaffPermission get() = true

    val showAddStaff get() = !isSchedulingAddonUser

    /**
     * Internal scheduling users may edit staff even as add-on users; only add-on users who are not
     * internal are refused.
     */
    val showEditStaff get() = isSchedulingInternalUser || !isSchedulingAddonUser

    val showBlockCustomerProSheet get() = !isSchedulingAddonUser

    val showBilling get() = isBillingEnabled && !isSchedulingAddonUser

    val allowPermissionEdit get() = !isSchedulingAddonUser && !isSchedulingInternalUser

    val setLimitToPhoneNumberFields get() = !isSchedulingAddonUser

    val setLimitToEmailFields get() = !isSchedulingAddonUser

    val showWebsiteAndSocial get() = !isHipaaUser

    /**
     * Yields the session user id only for admin logins or multi-location accounts; otherwise, or
     * when the id is null, an empty string.
     */
    val fetchedUserId: String
        get() = if (sessionManager.isAdminLogin() || sessionManager.hasMultiLocation())
            sessionManager.userId() ?: "" else ""
}
