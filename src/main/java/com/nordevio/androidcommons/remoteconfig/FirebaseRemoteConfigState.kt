/*
 * Holds one immutable set of feature switches and settings as a single value, with a default for
 * every field, so constructing it with no arguments yields a complete default state. To change
 * settings, callers create a new instance with copy(), since the fields are read-only.
 */
package com.nordevio.androidcommons.remoteconfig

/**
 * Every Boolean except tapToPayEnabled defaults to false, and maxSeatLimitForEvent starts at 50.
 * twoFactorEnforcementConfig is the only nullable field, so readers must handle null. As a data
 * class it compares by value: copy(showFreeTrial = true) keeps every other field but is not equal
 * to the default instance.
 */
data class FirebaseRemoteConfigState(
    val inAppUpdateType: AppUpdateType = AppUpdateType.UNKNOWN,
    val msClarityEnabled: Boolean = false,
    val tapToPayEnabled: Boolean = true,
    val useStaffOrderLegacyApi: Boolean = false,
    val showGetProFloatingButton: Boolean = false,
    val showCalendarSyncIndicator: Boolean = false,
    val areCalendarSyncLogsEnabled: Boolean = false,
    val showNewReviewsScreen: Boolean = false,
    val showNewBrandScreen: Boolean = false,
    val brandedMobileAppEnabled: Boolean = false,
    val showReviewsIntegrations: Boolean = false,
    val stripeOnboardingConfig: StripeOnboardingConfig = StripeOnboardingConfig(),
    val showMultipleGuestForEvents: Boolean = false,
    val maxSeatLimitForEvent: Int = 50,
    val enableDowngradeFeedback: Boolean = false,
    val squareWebhookConfirmationEnabled: Boolean = false,
    val showColorPaletteForEvents: Boolean = false,
    val showBlockCustomer: Boolean = false,
    val showFreeTrial: Boolean = false,
    val showGetProLearnMore: Boolean = false,
    val showOrderScopeDialog: Boolean = false,
    val showOrderScopeDialogDismiss: Boolean = false,
    val showSwitchAccount: Boolean = false,
    val showQuickPayments: Boolean = false,
    val showNewTagInQuickPayments: Boolean = false,
    val quickPaymentPromotionConfig: QuickPaymentPromotionConfig = QuickPaymentPromotionConfig(),
    val subscriptionExpiryConfig: SubscriptionExpiryConfig = SubscriptionExpiryConfig(),
    val showOneTimeMeeting: Boolean = false,
    val twoFactorEnforcementConfig: TwoFactorEnforcementConfig? = null,
    val isTrustedDeviceEnabled: Boolean = false,
    val accountVerificationConfig: AccountVerificationConfig = AccountVerificationConfig(),
    val temporarilyGatedProFeaturesConfig: TemporarilyGatedProFeatureList = TemporarilyGatedProFeatureList(),
    val show2faHelpButton:Boolean = false,
    val hideCalendarPlusIcon: Boolean = false
)
