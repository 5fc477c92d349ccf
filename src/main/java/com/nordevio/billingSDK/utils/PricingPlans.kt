/*
 * Holds eighteen string values, one for each mix of period (monthly, yearly), tier (base, Pro,
 * ProPlus) and set (V2, V2 Ios, intro Ios), with intro values given for Ios only.
 */
package com.nordevio.billingSDK.utils

/**
 * Every property has a default, so callers pass only the named values they need, and as a data
 * class it compares by value and supports copy().
 */
data class PricingPlans(

    val monthlySubscriptionV2: String = "",
    val monthlySubscriptionV2Pro: String = "",
    val monthlySubscriptionV2ProPlus: String = "",

    val monthlySubscriptionV2Ios: String = "",
    val monthlySubscriptionV2ProIos: String = "",
    val monthlySubscriptionV2ProPlusIos: String = "",

    val yearlySubscriptionV2: String = "",
    val yearlySubscriptionV2Pro: String = "",
    val yearlySubscriptionV2ProPlus: String = "",

    val yearlySubscriptionV2Ios: String = "",
    val yearlySubscriptionV2ProIos: String = "",
    val yearlySubscriptionV2ProPlusIos: String = "",

    val monthlySubscriptionIntroIos: String = "",
    val monthlySubscriptionIntroProIos: String = "",
    val monthlySubscriptionIntroProPlusIos: String = "",

    val yearlySubscriptionIntroIos: String = "",
    val yearlySubscriptionIntroProIos: String = "",
    val yearlySubscriptionIntroProPlusIos: String = "",
)
