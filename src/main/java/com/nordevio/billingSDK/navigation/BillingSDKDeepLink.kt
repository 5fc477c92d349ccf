/*
 * Builds android-app deep-link Uris for the billing screens, all under one domain, with screen
 * arguments appended as path segments. Each builder concatenates strings and parses them with
 * toUri, which does no encoding, so an argument containing "/" or "?" changes the path or adds a
 * query.
 */
package com.nordevio.billingSDK.navigation

import android.net.Uri
import androidx.core.net.toUri

object BillingSDKDeepLink {

    /**
     * Every route below is built from this value, so changing it moves all of them at once, and
     * the navigation graph's deep-link patterns must still match.
     */
    private const val DOMAIN = "android-app://anywhere.billingSDK"
    private const val PREMIUM_UPGRADE_FRAGMENT = "$DOMAIN/premiumUpgradeFragment"
    private const val TERMS_AND_CONDITIONS = "$DOMAIN/termsAndConditions"
    private const val PREMIUM_DETAIL_PAGE = "$DOMAIN/premiumDetailPageFragment"
    private const val RESTORE_PURCHASE_FRAGMENT = "$DOMAIN/restorePurchaseFragment"
    private const val STAFF_LIMIT_REACHED_FRAGMENT = "$DOMAIN/StaffLimitReached"
    private const val INVOICE_DETAILS_FRAGMENT = "$DOMAIN/invoiceDetailsFragment"
    private const val PAYMENT_RECEIPT_FRAGMENT = "$DOMAIN/paymentReceipt"
    private const val MANAGE_SUBSCRIPTION_FRAGMENT = "$DOMAIN/manageSubscription"
    private const val GET_PRO_LANDER_FRAGMENT = "$DOMAIN/getProLanderFragment"
    private const val GET_PRO_ADMIN_DIALOG = "$DOMAIN/getProAdminDialog"

    fun getAccountPremiumFragmentDeepLink(screenType: String): Uri {
        return "$PREMIUM_UPGRADE_FRAGMENT/$screenType".toUri()
    }

    fun getTermsAndConditionsFragmentDeepLink(type: String): Uri {
        return "$TERMS_AND_CONDITIONS/$type".toUri()
    }

    fun getPremiumDetailPageFragmentDeepLink(deepLink: String? = null): Uri {
        // Kotlin renders null as text, so the default yields .../premiumDetailPageFragment/null
        // rather than omitting the segment; the same holds for the nullable arguments further
        // down.
        return "$PREMIUM_DETAIL_PAGE/$deepLink".toUri()
    }

    fun getRestorePurchaseFragmentDeepLink(): Uri {
        return RESTORE_PURCHASE_FRAGMENT.toUri()
    }

    /**
     * source defaults to staffLimit, so planName "Pro" gives .../StaffLimitReached/Pro/staffLimit.
     */
    fun getStaffLimitReachedFragmentDeepLink(planName: String?, source: String = "staffLimit"): Uri {
        return "$STAFF_LIMIT_REACHED_FRAGMENT/$planName/$source".toUri()
    }

    fun getInvoiceDetailsFragmentDeepLink(): Uri {
        return INVOICE_DETAILS_FRAGMENT.toUri()
    }

    fun getPaymentReceiptFragmentDeepLink(): Uri {
        return PAYMENT_RECEIPT_FRAGMENT.toUri()
    }

    fun getManageSubscriptionFragmentDeepLink(source: String?): Uri {
        return "$MANAGE_SUBSCRIPTION_FRAGMENT/$source".toUri()
    }

    fun getProLanderFragmentDeepLink(screenType: String?): Uri {
        return "$GET_PRO_LANDER_FRAGMENT/$screenType".toUri()
    }

    fun getProAdminDialogDeepLink(): Uri {
        return GET_PRO_ADMIN_DIALOG.toUri()
    }
}
