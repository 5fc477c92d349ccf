/*
 * Enumerates billing event labels, each with a fixed text in baseValue. All but two of the texts
 * start with "IAP - ", and they cover purchase, restore, plan loading, navigation and
 * downgrade-feedback outcomes.
 */
package com.nordevio.billingSDK.enums

/**
 * baseValue is free text and need not match the constant's name (PremiumSyncOnAppLaunch carries
 * primarySyncOnAppLaunch), so valueOf on a baseValue string will not find an entry; only the
 * constant name works there.
 */
enum class BillingSentry(val baseValue :String){
    Billing("Billing"),
    PremiumSyncOnAppLaunch(baseValue = "primarySyncOnAppLaunch"),
    GetPlanDetail("IAP - getPlanDetail"),
    GetPlanDetailApiCallFailed("IAP - getPlanDetail Api Call Failed"),
    SubscriptionSuccessful("IAP - subscription success"),
    SubscriptionFailed("IAP - subscription failed"),
    SubscriptionRestoreSuccessful("IAP - subscription restore success"),
    SubscriptionRestoreFailed("IAP - subscription restore failed"),
    PlayStorePurchaseAcknowledged("IAP - PlayStore Purchase Acknowledge - Initiated"),
    PlayStorePurchaseFailed("IAP - PlayStore Purchase Failed"),
    UserInitiated("IAP - User initiated success"),
    UserInitiatedRestore("IAP - User initiated restore"),
    UpdatePremiumPlanDetails("IAP - updatePremiumPlanDetails"),
    FailedInBE("IAP - Upgrade failed in BE"),
    RestorePurchase("IAP - RestorePurchase"),
    BillingHistoryFailed("IAP - BillingHistory Api Call Failed"),
    StringFormatError("IAP - String format error"),
    YearlyPlanDataLoadFailed("IAP - Yearly plan data load failed"),
    MonthlyPlanDataLoadFailed("IAP - Monthly plan data load failed"),
    FailedToLoadShowCase("IAP - Failed to load show case"),
    FailedToLoadPlans("IAP - Failed to load pricing plan"),
    BackStackEntryFailed("IAP - Failed in navigation stack"),
    /**
     * The two downgrade-feedback entries separate a response whose body was null from a response
     * that was not successful.
     */
    DowngradeFeedbackSubmissionFailedWithNullBody("IAP - Failed to submit downgrade feedback - Body was null"),
    DowngradeFeedbackSubmissionResponseFailed("IAP - Failed to submit downgrade feedback - Response was not successful"),
    ;
}
