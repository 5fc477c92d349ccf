/*
 * Builds navigation deep-link Uris for billing screens under one android-app scheme and host.
 * Getters for fixed screens parse a constant directly. The other getters join caller values with
 * '/' before parsing, so a value that contains '/' adds extra path segments.
 */
package com.nordevio.billingSDK.utils

import android.net.Uri
import androidx.core.net.toUri

@Suppress("advancedFragment")
object BillingSDKDeepLink {
    private const val TERMS_AND_CONDITIONS =
        "android-app://anywhere.billingSDK/termsAndConditions"

    private const val ACCOUNT_PREMIUM_FRAGMENT =
        "android-app://anywhere.billingSDK/accountPremiumFragment"

    private const val PREMIUM_DETAIL_PAGE =
        "android-app://anywhere.billingSDK/premiumDetailPageFragment"

    private const val RESTORE_PURCHASE_FRAGMENT =
        "android-app://anywhere.billingSDK/restorePurchaseFragment"

    private const val INVOICE_DETAILS_FRAGMENT =
        "android-app://anywhere.billingSDK/invoiceDetailsFragment"

    private const val PAYMENT_RECEIPT_FRAGMENT =
        "android-app://anywhere.billingSDK/paymentReceipt"

    private const val STAFF_LIMIT_REACHED_FRAGMENT =
        "android-app://anywhere.billingSDK/StaffLimitReached"

    private const val DOMAIN = "android-app://anywhere.billingSDK"

    private const val MANAGE_SUBSCRIPTION_FRAGMENT =
        "android-app://anywhere.billingSDK/manageSubscription"


    fun getAccountPremiumFragmentDeepLink(screenType: String): Uri =
        "$ACCOUNT_PREMIUM_FRAGMENT/$screenType".toUri()

    fun getTermsAndConditionsFragmentDeepLink(type: String): Uri =
        "$TERMS_AND_CONDITIONS/$type".toUri()

    fun getPremiumDetailPageFragmentDeepLink(): Uri =
        PREMIUM_DETAIL_PAGE.toUri()

    fun getRestorePurchaseFragmentDeepLink(): Uri =
        RESTORE_PURCHASE_FRAGMENT.toUri()

    /**
     * The plan and source become two trailing segments. Plan "Pro" with the default source gives
     * .../StaffLimitReached/Pro/staffLimit, and a null planName appears as the text "null".
     */
    fun getStaffLimitReachedFragmentDeepLink(planName: String?, source: String = "staffLimit"): Uri =
        "$STAFF_LIMIT_REACHED_FRAGMENT/$planName/$source".toUri()

    fun getInvoiceDetailsFragmentDeepLink(): Uri =
        INVOICE_DETAILS_FRAGMENT.toUri()

    fun getPaymentReceiptFragmentDeepLink(): Uri =
        PAYMENT_RECEIPT_FRAGMENT.toUri()

    /**
     * A null source is interpolated as the segment "null" instead of being left out.
     */
    fun getManageSubscriptionFragmentDeepLink(source: String?): Uri =
        "$MANAGE_SUBSCRIPTION_FRAGMENT/$source".toUri()

}
