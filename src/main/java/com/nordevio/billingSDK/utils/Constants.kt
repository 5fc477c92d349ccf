/*
 * Holds the SDK's shared string keys, plan type and cycle names, role values, limits and URLs.
 */
package com.nordevio.billingSDK.utils

import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.billingSDK.BillingSdk

object Constants {
    /**
     * This is a var, not a const, so it can be switched at runtime.
     */
    var SHOW_LOGS = false //Change this to true if log is to be shown
    const val PLAN_TYPE = "planType"
    const val PLAN_ID = "PlanId"
    const val CURRENT_STAFF_COUNT = "CurrentStaffCount"
    const val MAX_LIMIT = "MaxLimit"
    const val FREE_TYPE_PLAN = "Free"
    const val ACTIVE_PLAN_ID = "ActivePlanID"
    const val PURCHASE_PLAN_ID = "PurchasedPlanID"
    const val ERROR = "error"
    const val RESPONSE_CODE = "responseCode"
    const val MMSU = "mmsu"
    const val ANDROID = "android"
    /**
     * Stored as text, so any caller that needs a number must parse it.
     */
    const val DEFAULT_HISTORY_LIMIT = "20"
    const val ANDROID_SUFFIX = "Android"
    const val IOS_SUFFIX = "iOS"
    const val TERM_AND_CONDITION = "Terms And Conditions"
    const val YEAR = "(2025)"


    //PLAN TYPES
    const val PLAN_TYPE_PRO = "Pro"


    const val PLAN_TYPE_PREMIUM = "Premium"
    const val PLAN_TYPE_PROPLUS = "ProPlus"
    /**
     * Holds the same value as MONTHLY, so either constant gives the string Monthly.
     */
    const val PLAN_TYPE_MONTHLY = "Monthly"
    const val FREE_SEAT_LIMIT = 4

    //Plan Cycle
    const val ANNUAL = "Annual"
    const val MONTHLY = "Monthly"

    const val SOURCE_ANDROID = "MobilePurchase-Android"
    const val SOURCE_IOS = "MobilePurchase-iOS"
    const val RECEIPT = "receipt"
    /**
     * Follows the ISO 8601 format for a one-month period, which Play Store billing periods use.
     */
    const val PLAYSTORE_MONTHLY_PLAN_TYPE = "P1M"
    const val PLAN_TYPE_ANNUAL = "Yearly"

    const val PLAN_STATUS_CANCEL = "cancel"
    const val ROLE = "userRole"
    const val ROLE_MEMBER = "member"
    const val ROLE_OWNER = "owner"
    const val GRADE = "grade"

    const val PURCHASE_MODE = "purchase_mode"

    val PRO_FEATURE_WEB_URL:String
        get() = "https://assets.billing.example/app-assets/pro-page/mobile/${if(BillingSdk.getSessionManager().appMode == AppMode.LIVE.ordinal) "live" else "staging"}/index.html"

    const val ACCOUNT_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"

}
