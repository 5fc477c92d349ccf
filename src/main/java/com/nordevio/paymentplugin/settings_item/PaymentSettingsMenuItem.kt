/*
 * Defines the payments entry in the profile section of the settings menu, with a fixed index,
 * title, icon, test and analytics tags, and a deep link to the gateway listing screen. Whether the
 * entry shows is decided on each suspend call to isVisible, from the session's current access
 * type.
 */
package com.nordevio.paymentplugin.settings_item

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.api.SettingsMenuItem.Section
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import javax.inject.Inject

private const val PAYMENTS = "payments"
private const val settingsPayments = "sett_pyt_open"

class PaymentSettingsMenuItem @Inject constructor(
    private val sessionManager: SessionManager
) : SettingsMenuItem {
    override val index: Int = 2
    override val section: Section = Section.PROFILE
    override val titleRes: Int = R.string.payment_payments
    override val iconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_payment_new
    override val testTag: String = PAYMENTS
    override val analyticsTag: String = settingsPayments
    /**
     * Built once when the item is created, not on each navigation.
     */
    override val navigationPath: Uri = PaymentDeepLink.getGatewayListingFragmentDeepLink()

    // Only admins and owners get the payments entry
    override suspend fun isVisible(): Boolean = listOf(AccessType.ADMIN, AccessType.OWNER)
        .contains(sessionManager.accessType())
}
