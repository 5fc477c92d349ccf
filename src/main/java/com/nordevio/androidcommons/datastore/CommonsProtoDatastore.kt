/*
 * Holds one serializable snapshot of account, billing, staff, time zone, payment-provider,
 * currency and prompt-display state. Every property has a default, so kotlinx.serialization treats
 * each as optional and an empty input decodes to the defaults. The first seventeen properties are
 * var and can be changed in place; the rest are val and change only through copy().
 */
package com.nordevio.androidcommons.datastore

import kotlinx.serialization.Serializable

/**
 * Every Boolean defaults to false except isTimeZoneCheckPending, which starts true. Timestamps
 * default to 0, except twoFactorEnforcementBannerLastDisplayTimeMillis, which is nullable and
 * starts null.
 */
@Serializable
data class CommonsProtoDatastore(
    var source: String? = null,
    var orderId: String? = null,
    var nextInvoiceDate: Long = 0,
    var seatsPaidFor: String? = null,
    var status: String? = null,
    var planType: String? = null,
    var productId: String? = null,
    var type: String? = null,
    var displayName: String? = null,
    var currentStaffCount: Long = 0,
    var importContactInfo: String? = null,
    var userEmail: String? = null,
    var isPremium: Boolean = false,
    var isJBillingDataNull: Boolean = false,
    var isOlderSetmorePlan: Boolean = false,
    var isDefaultStaffEnabled: Boolean = false,
    var isMMSUPlan: Boolean = false,
    val isTimeZoneCheckPending: Boolean = true,
    val ignoreTimeZoneChange: Boolean = false,
    val isTimeZoneChangePopupShowing: Boolean = false,
    val accountTimeZone: String? = null,
    val loggedInStaffTimeZone: String? = null,
    val businessTimeZone: String? = null,
    val lastLocalTimeZone: String? = null,
    val lastUiTimeZone: String? = null,
    val isStripeActivated: Boolean = false,
    val isSquareActivated: Boolean = false,
    val isCashActivated: Boolean = false,
    val isPayPalActivated: Boolean = false,
    val isLawPayActivated: Boolean = false,
    val currencySymbol: String? = null,
    val currencyCode: String? = null,
    val countryCode: String? = null,
    val collectFeedback: Boolean = false,
    val showFreeTrial: Boolean = false,
    val lastDisplayedTime: Boolean = false,
    val quickPaymentPromotionDisplayedCount: Int = 0,
    val quickPaymentPromotionLastDisplayedTime: Int = 0,
    val optedForFreeTrial: String? = null,
    val subscriptionRenewalDateLong: Long = 0,
    val twoFactorEnforcementBannerDisplayedCount: Int = 0,
    val twoFactorEnforcementBannerLastDisplayTimeMillis: Long? = null,
    val accountVerificationFirstDisplayTimeMillis: Long = 0,
    val accountVerificationLastDisplayTimeMillis: Long = 0,
)
