/*
 * Exposes billing as an injected settings menu entry in the account section, shown only when
 * several session and configuration checks all pass. Its destination depends on whether the
 * current account is primary.
 */
package com.nordevio.billingSDK.settings_items

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.navigation.BillingSDKDeepLink
import com.nordevio.more.api.SettingsMenuItem
import javax.inject.Inject
import javax.inject.Named

class BillingMenuItem @Inject constructor(private val sessionManager: SessionManager,@Named("IsBillingEnabled") private val isBillingEnabled : Boolean) : SettingsMenuItem {
    override val index: Int = 14
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.ACCOUNT
    override val titleRes: Int = R.string.billing_billing
    override val iconRes = com.nordevio.androiddesignsystem.R.drawable.ic_billing_new
    override val testTag: String = "billing"
    override val analyticsTag = settingsBilling
    /**
     * Evaluated once, when the item is constructed. A non-primary account gets the pro-admin
     * dialog link and a primary account gets the premium detail page link, so a later account
     * switch does not change this value.
     */
    override val navigationPath: Uri = if (!sessionManager.isCurrentAccountPrimary()){
        BillingSDKDeepLink.getProAdminDialogDeepLink()
    } else {
        BillingSDKDeepLink.getPremiumDetailPageFragmentDeepLink()
    }
    /**
     * Visible only when the access type is OWNER, the account id is not the excluded id (compared
     * ignoring case), the user is not a scheduling-addon user, and billing is enabled.
     */
    override suspend fun isVisible(): Boolean = (sessionManager.accessType() == AccessType.OWNER && !(sessionManager.accountId().equals("SEN42", true)
            || sessionManager.isSchedulingAddonUser()) && isBillingEnabled)
}

private const val BILLING = "billing"
private const val settingsBilling = "sett_billing_open"
