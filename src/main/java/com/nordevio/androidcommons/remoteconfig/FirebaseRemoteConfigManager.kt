/*
 * Exposes Firebase Remote Config values to the rest of the app as one observable
 * FirebaseRemoteConfigState. On construction the manager sets fetch settings and in-app defaults,
 * then builds the first state from whatever values are currently active. Each private extension
 * helper reads one key or one JSON blob, logs it to Logcat and/or as a Sentry breadcrumb, and
 * returns a typed value. The JSON helpers fall back to a neutral value when parsing fails.
 * fetchRemoteConfig later pulls fresh values and, on success, rebuilds the state by running the
 * same helpers again and adding the Stripe onboarding config.
 */
package com.nordevio.androidcommons.remoteconfig

import android.os.Build
import android.util.Log
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * isSetmore takes part in the Clarity decision, and appVersionCode is passed into the in-app
 * update decision; neither changes after construction. Callers observe state and call
 * fetchRemoteConfig to refresh it.
 */
class FirebaseRemoteConfigManager(private val isSetmore: Boolean, private val appVersionCode: Int) :
    IFirebaseRemoteConfigManager {

    /**
     * Uses the runtime class's simple name, so log lines are tagged FirebaseRemoteConfigManager.
     */
    private val TAG = javaClass.simpleName
    /**
     * One Gson instance is shared by every JSON helper. It and TAG must stay declared above state,
     * because the state initializer calls helpers that use both.
     */
    private val gson = Gson()

    /**
     * The default Firebase Remote Config instance. Each helper is an extension on
     * FirebaseRemoteConfig and reaches it through with(remoteConfig).
     */
    private val remoteConfig = Firebase.remoteConfig

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the defaults are
     * registered before state below is built from them.
     */
    init {
        setRemoteConfigDefaults()
    }

    /**
     * Built once at construction from the values active at that moment: cached values from an
     * earlier activation, otherwise the XML defaults. stripeOnboardingConfig is not passed here,
     * so the FirebaseRemoteConfigState constructor default applies until a fetch succeeds. Any
     * field added to the state should be filled both here and in fetchRemoteConfig.
     */
    override val state = with(remoteConfig) {
        MutableStateFlow(
            FirebaseRemoteConfigState(
                inAppUpdateType = getInAppUpdateType(),
                msClarityEnabled = shouldInitializeClarity(),
                tapToPayEnabled = shouldInitializeTapToPay(),
                useStaffOrderLegacyApi = useStaffOrderLegacyApi(),
                showGetProFloatingButton = showGetProFloatingButton(),
                showCalendarSyncIndicator = showCalendarSyncIndicator(),
                areCalendarSyncLogsEnabled = areCalendarSyncLogsEnabled(),
                showNewReviewsScreen = showNewReviewsScreen(),
                showNewBrandScreen = showNewBrandScreen(),
                brandedMobileAppEnabled = brandedMobileAppEnabled(),
                showReviewsIntegrations = showReviewsIntegrations(),
                showMultipleGuestForEvents = showMultipleGuestForEvents(),
                maxSeatLimitForEvent = maxSeatLimitForEvents(),
                enableDowngradeFeedback = showDowngradeFeedback(),
                squareWebhookConfirmationEnabled = squareWebhookConfirmationEnabled(),
                showColorPaletteForEvents = showColorPaletteForEvents(),
                showBlockCustomer = showBlockCustomer(),
                showFreeTrial = showFreeTrial(),
                showGetProLearnMore = showGetProLearnMore(),
                showOrderScopeDialogDismiss = showOrderScopeDialogDismiss(),
                showOrderScopeDialog = showOrderScopeDialog(),
                showSwitchAccount = showSwitchAccount(),
                showQuickPayments = showQuickPayments(),
                showNewTagInQuickPayments = showNewTagInQuickPayments(),
                quickPaymentPromotionConfig = showQuickPaymentPromotionConfig(),
                subscriptionExpiryConfig = getSubscriptionExpiryConfig(),
                showOneTimeMeeting = showOneTimeMeeting(),
                twoFactorEnforcementConfig = get2FAEnforcementConfig(),
                isTrustedDeviceEnabled = isTrustedDeviceEnabled(),
                accountVerificationConfig = showAccountVerification(),
                show2faHelpButton = show2faHelpButton(),
                temporarilyGatedProFeaturesConfig = getTemporarilyGatedProFeatures(),
                hideCalendarPlusIcon = hideCalendarPlusIcon()
            )
        )
    }

    /**
     * Both calls return Tasks without waiting for them to finish. Only the settings and the
     * defaults resource are set here; no fetch happens.
     */
    private fun setRemoteConfigDefaults() {
        with(remoteConfig) {
            val configSettings = remoteConfigSettings {
                // With an interval of zero, each fetchRemoteConfig call asks the server for values
                // instead of reusing a recently fetched result.
                minimumFetchIntervalInSeconds = 0
            }
            setConfigSettingsAsync(configSettings)
            // The XML resource supplies a value for any key the server has not yet delivered, so
            // the getters below return those values instead of the library's static defaults.
            setDefaultsAsync(R.xml.remote_config_default_value)
        }
    }

    /**
     * Three conditions must all hold: the ms_clarity_android flag is on, the device API level is
     * at least the remote minimum, and isSetmore is true.
     */
    private fun FirebaseRemoteConfig.shouldInitializeClarity(): Boolean {
        val minOsVersionForClarity =
            getValue("ms_clarity_os_filter_android").asLong()
        val enableClarity = getBoolean("ms_clarity_android")
        Log.d(
            TAG,
            "Remote config enableClarity: $enableClarity, minOsVersion for Clarity: $minOsVersionForClarity, osVersion: ${Build.VERSION.SDK_INT}, isSetmore: $isSetmore"
        )
        SentryHelper.addBreadcrumbWithCategory(
            "Remote config  enableClarity: $enableClarity, minOsVersion for Clarity: $minOsVersionForClarity"
        )
        // For example, with the flag true and minimum 26, a device on API 25 gets false. On API 26
        // or higher the result then depends only on isSetmore.
        return enableClarity && (Build.VERSION.SDK_INT >= minOsVersionForClarity) && isSetmore
    }

    private fun FirebaseRemoteConfig.shouldInitializeTapToPay(): Boolean {
        // also logs the value without changing it, so the flag is returned exactly as read.
        return getBoolean("tap_to_pay_android").also {
            Log.d(TAG, "Remote config enableTapToPay: $it")
            SentryHelper.addBreadcrumbWithCategory("Remote config enableTapToPay: $it")
        }
    }

    private fun FirebaseRemoteConfig.useStaffOrderLegacyApi(): Boolean {
        val staffOrderLegacyApiEnabled = getBoolean("use_staff_order_legacy_api")
        Log.d(TAG, "Staff Order legacy API enabled: $staffOrderLegacyApiEnabled")
        SentryHelper.addBreadcrumbWithCategory("Staff Order legacy API enabled: $staffOrderLegacyApiEnabled")
        return staffOrderLegacyApiEnabled
    }

    /**
     * The remote value is a JSON string. It is parsed into AppUpdateInfo, and the update type is
     * then chosen by AppUpdateInfo.toAppUpdateType. That choice uses the current app version code
     * and the last time the flexible update screen was shown.
     */
    private fun FirebaseRemoteConfig.getInAppUpdateType(): AppUpdateType {
        try {
            val rawAppUpdateInfo: String = getString("app_update_android").also {
                Log.d(TAG, "getInAppUpdateInfo: $it")
            }
            // An empty string means the key has no usable value, so parsing is skipped and UNKNOWN
            // is returned.
            if (rawAppUpdateInfo.isNotEmpty()) {
                // The last-shown time is read from preferences on every call, so a rebuilt state
                // takes into account a prompt shown since the previous build.
                return AndroidCommonPreference.lastFlexibleAppUpdateScreenShownTime.let { lastShownTime ->
                    gson.fromJson(
                        rawAppUpdateInfo,
                        AppUpdateInfo::class.java
                    ).toAppUpdateType(lastShownTime, appVersionCode).also { appUpdateType ->
                        Log.d(
                            TAG,
                            "returnAppUpdateType(), appUpdateInfo: $appUpdateType, lastPromptDisplayTime: $lastShownTime"
                        )
                        // The same text goes to Logcat and to Sentry, so later Sentry events carry
                        // the chosen update type.
                        SentryHelper.addBreadcrumbWithCategory(
                            "returnAppUpdateType(), appUpdateInfo: $appUpdateType, lastPromptDisplayTime: $lastShownTime"
                        )
                    }
                }
            }
            // This return is reached only when the string is empty.
            return AppUpdateType.UNKNOWN
        } catch (ex: JsonSyntaxException) {
            SentryLogcatAdapter.e(TAG, "Getting AppUpdateType failed due to $ex")
            SentryHelper.captureMessage(
                "Getting AppUpdateType failed",
                "android_common",
                "firebase_remote_config",
                ex
            )
        }
        // This return is reached only after malformed JSON. Only JsonSyntaxException is caught
        // here; any other exception reaches the caller.
        return AppUpdateType.UNKNOWN
    }

    /**
     * This follows the same empty check and JsonSyntaxException handling as getInAppUpdateType,
     * but it returns a list object instead of an enum.
     */
    private fun FirebaseRemoteConfig.getTemporarilyGatedProFeatures(): TemporarilyGatedProFeatureList {
        try {
            val rawTemporarilyGatedProFeatureList = getString("temporarily_gated_pro_features")
            if (rawTemporarilyGatedProFeatureList.isNotEmpty()) {
                val gatedProFeatureList = gson.fromJson(
                    rawTemporarilyGatedProFeatureList,
                    TemporarilyGatedProFeatureList::class.java
                )
                SentryHelper.addBreadcrumbWithCategory("returnTemporarilyGatedProFeatures(), gatedProFeatureList: $gatedProFeatureList")
                return gatedProFeatureList
            }
        } catch (ex: JsonSyntaxException) {
            SentryHelper.captureMessage(
                "Getting Gated Feature list config failed",
                "android_common",
                "firebase_remote_config",
                ex
            )
        }
        // This serves both an empty string and malformed JSON: an instance from the no-argument
        // constructor.
        return TemporarilyGatedProFeatureList()
    }

    /**
     * Each single-flag getter from here to the end reads one boolean key, records it as a
     * breadcrumb (some also log it), and returns it unchanged. A key missing from both the server
     * and the defaults reads as false.
     */
    private fun FirebaseRemoteConfig.showGetProFloatingButton(): Boolean {
        val enabled = getBoolean("get_pro_floating_enabled")
        SentryHelper.addBreadcrumbWithCategory("Show Get Pro floating button: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.showCalendarSyncIndicator(): Boolean {
        val enabled = getBoolean("calendar_manual_sync_enabled")
        SentryHelper.addBreadcrumbWithCategory("Show calendar sync indicator: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.areCalendarSyncLogsEnabled(): Boolean {
        val enabled = getBoolean("calendar_manual_sync_logs_enabled")
        SentryHelper.addBreadcrumbWithCategory("Are calendar sync logs enabled: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.showNewReviewsScreen(): Boolean {
        val enabled = getBoolean("google_reviews_rwd_enabled")
        SentryHelper.addBreadcrumbWithCategory("Show new reviews screen: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.showNewBrandScreen(): Boolean {
        val enabled = getBoolean("gyb_rwd_enabled")
        SentryHelper.addBreadcrumbWithCategory("Show new Your Brand screen: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.brandedMobileAppEnabled(): Boolean {
        val enabled = getBoolean("branded_mobile_app_enabled")
        SentryHelper.addBreadcrumbWithCategory("Branded mobile app enabled: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.showReviewsIntegrations(): Boolean {
        val enabled = getBoolean("show_reviews_integrations")
        SentryHelper.addBreadcrumbWithCategory("Show reviews integrations: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.showMultipleGuestForEvents(): Boolean {
        val enabled = getBoolean("enable_multi_guest_config")
        SentryHelper.addBreadcrumbWithCategory("Show multiple guest for events: $enabled")
        return enabled
    }

    /**
     * The remote Long is narrowed to Int, which keeps only the low 32 bits. For example,
     * 4294967297 becomes 1, so limits beyond Int range wrap around.
     */
    private fun FirebaseRemoteConfig.maxSeatLimitForEvents(): Int {
        val limit = getLong("max_seat_limit_for_events").toInt()
        SentryHelper.addBreadcrumbWithCategory("max seat limit for events: $limit")
        return limit
    }

    private fun FirebaseRemoteConfig.showDowngradeFeedback(): Boolean {
        val enabled = getBoolean("enable_downgrade_feedback")
        SentryHelper.addBreadcrumbWithCategory("Show Downgrade feedback: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.squareWebhookConfirmationEnabled(): Boolean {
        // The boolean is read from the key enable_new_square_pos, and that value fills
        // squareWebhookConfirmationEnabled.
        val showSquareWebhookConfirmation = getBoolean("enable_new_square_pos")
        Log.d(TAG, "Square webhook confirmation: $showSquareWebhookConfirmation")
        SentryHelper.addBreadcrumbWithCategory("Square webhook confirmation enabled: $showSquareWebhookConfirmation")
        return showSquareWebhookConfirmation
    }

    private fun FirebaseRemoteConfig.showColorPaletteForEvents(): Boolean {
        val enabled = getBoolean("color_palette_config")
        SentryHelper.addBreadcrumbWithCategory("Show color palette for events: $enabled")
        return enabled
    }

    private fun FirebaseRemoteConfig.showBlockCustomer(): Boolean {
        val enabled = getBoolean("show_block_customer")
        SentryHelper.addBreadcrumbWithCategory("Show Block Customer: $enabled")
        return enabled
    }

    /**
     * It is called only from fetchRemoteConfig, never while the initial state is built. Unlike the
     * earlier JSON helpers, it has no empty-string check and catches any Exception.
     */
    private fun FirebaseRemoteConfig.getStripeOnboardingConfig(): StripeOnboardingConfig {
        try {
            val rawStripeOnboardingConfigForBeta =
                getString("stripe_onboarding_config")
            // Malformed JSON throws and leads to the no-argument StripeOnboardingConfig below. The
            // parsed object is returned as Gson built it.
            val stripeOnboardingConfigForBeta = gson.fromJson(
                rawStripeOnboardingConfigForBeta,
                StripeOnboardingConfig::class.java
            )
            SentryHelper.addBreadcrumbWithCategory("Stripe onboarding config: $stripeOnboardingConfigForBeta")
            Log.d(TAG, "Stripe onboarding config: $stripeOnboardingConfigForBeta")
            return stripeOnboardingConfigForBeta
        } catch (ex: Exception) {
            SentryHelper.captureMessage(
                "Getting Stripe onboarding config failed",
                "android_common",
                "firebase_remote_config",
                ex
            )
        }
        return StripeOnboardingConfig()
    }

    private fun FirebaseRemoteConfig.showFreeTrial(): Boolean {
        // The key string has to match the server and defaults XML exactly, spelling included. A
        // key that matches neither reads as false.
        val showFreeTrail = getBoolean("show_free_trail_android")
        Log.d(TAG, "Show Free trial: $showFreeTrail")
        SentryHelper.addBreadcrumbWithCategory("Show Free trial: $showFreeTrail")
        return showFreeTrail
    }

    private fun FirebaseRemoteConfig.showGetProLearnMore(): Boolean {
        val learnMore = getBoolean("show_learn_more_android")
        Log.d(TAG, "Show learn more: $learnMore")
        SentryHelper.addBreadcrumbWithCategory("Show learn more: $learnMore")
        return learnMore
    }

    /**
     * Showing the order scope dialog and allowing it to be dismissed use two separate keys, so
     * each can be switched on its own.
     */
    private fun FirebaseRemoteConfig.showOrderScopeDialog(): Boolean {
        val orderScope = getBoolean("enable_prompt_ordersScope")
        Log.d(TAG, "Show Order Scope: $orderScope")
        SentryHelper.addBreadcrumbWithCategory("Show Order Scope: $orderScope")
        return orderScope
    }

    private fun FirebaseRemoteConfig.showOrderScopeDialogDismiss(): Boolean {
        val orderScope = getBoolean("enable_prompt_ordersScope_dismiss")
        Log.d(TAG, "Show Order Scope dismiss: $orderScope")
        SentryHelper.addBreadcrumbWithCategory("Show Order Scope dismiss: $orderScope")
        return orderScope
    }

    /**
     * This is written as a try expression. The parsed object or the fallback is the value of the
     * whole block, and any Exception selects the fallback.
     */
    private fun FirebaseRemoteConfig.showQuickPaymentPromotionConfig(): QuickPaymentPromotionConfig {
        return try {
            val rawQuickPaymentPromotionConfig = getString("quick_payment_promotion_config")
            val quickPaymentPromotionConfig = gson.fromJson(
                rawQuickPaymentPromotionConfig, QuickPaymentPromotionConfig::class.java
            )
            Log.d(TAG, "Show quick payment config: $quickPaymentPromotionConfig")
            SentryHelper.addBreadcrumbWithCategory("Show quick payment config $quickPaymentPromotionConfig")
            quickPaymentPromotionConfig
        } catch (ex: Exception) {
            SentryHelper.captureMessage(
                "Getting Quick payment config failed",
                "android_common",
                "firebase_remote_config",
                ex
            )
            // A no-argument instance is used, so after a failure the state holds the class's
            // defaults instead of null.
            QuickPaymentPromotionConfig()
        }
    }

    private fun FirebaseRemoteConfig.showSwitchAccount(): Boolean {
        // The value comes from multi_location_enabled and fills showSwitchAccount.
        val switchAccount = getBoolean("multi_location_enabled")
        SentryHelper.addBreadcrumbWithCategory("Show Switch Account: $switchAccount")
        return switchAccount
    }

    private fun FirebaseRemoteConfig.showQuickPayments(): Boolean {
        val showQuickPayment = getBoolean("show_quick_payments")
        Log.d(TAG, "Show Quick Payments: $showQuickPayment")
        SentryHelper.addBreadcrumbWithCategory("Show Quick Payments: $showQuickPayment")
        return showQuickPayment
    }

    private fun FirebaseRemoteConfig.showNewTagInQuickPayments(): Boolean {
        val showNewTagInQuickPayment = getBoolean("show_new_tag_in_quick_payment")
        Log.d(TAG, "Show New Tag In Quick Payments: $showNewTagInQuickPayment")
        SentryHelper.addBreadcrumbWithCategory("Show New Tag In Quick Payments: $showNewTagInQuickPayment")
        return showNewTagInQuickPayment
    }

    /**
     * The arguments are positional, so their order must match SubscriptionExpiryConfig's
     * constructor. There are two booleans around a Long day count, and a swap between two booleans
     * would still compile.
     */
    private fun FirebaseRemoteConfig.getSubscriptionExpiryConfig(): SubscriptionExpiryConfig {
        return SubscriptionExpiryConfig(
            getBoolean("billing_retry_dismiss_cta"),
            getLong("billing_retry_period_in_days"),
            getBoolean("enable_subscription_expiry_alert"),
            getBoolean("enable_trial_expiry_alert")
        ).also { subscriptionExpiryConfig ->
            SentryHelper.addBreadcrumbWithCategory("Subscription Expiry Config: $subscriptionExpiryConfig")
        }
    }

    /**
     * This is a single flag and follows the same read, log and breadcrumb pattern as the getters
     * above.
     */
    private fun FirebaseRemoteConfig.showOneTimeMeeting(): Boolean {
        val oneTimeMeeting = getBoolean("enable_one_time_meeting")
        Log.d(TAG, "Show one time meeting: $oneTimeMeeting")
        SentryHelper.addBreadcrumbWithCategory("Show one time meeting: $oneTimeMeeting")
        return oneTimeMeeting
    }

    /**
     * This is the only helper whose result is nullable. It returns null after any Exception, so
     * consumers of twoFactorEnforcementConfig must handle null.
     */
    private fun FirebaseRemoteConfig.get2FAEnforcementConfig(): TwoFactorEnforcementConfig? {
        return try {
            val rawTwoFactorEnforcementConfig = getString("two_factor_enforcement_config")
            // The raw string is logged before parsing, so the breadcrumb exists even when the
            // parse that follows fails.
            Log.d(TAG, "Two factor enforcement config: $rawTwoFactorEnforcementConfig")
            SentryHelper.addBreadcrumbWithCategory("Two factor enforcement config: $rawTwoFactorEnforcementConfig")
            gson.fromJson(rawTwoFactorEnforcementConfig, TwoFactorEnforcementConfig::class.java)
        } catch (ex: Exception) {
            SentryHelper.captureMessage(
                "Getting 2FA config failed",
                "android_common",
                "firebase_remote_config",
                ex
            )
            // Null, not a default instance, is what this helper uses to mark a failure.
            null
        }
    }

    /**
     * It matches showQuickPaymentPromotionConfig: any Exception gives a no-argument
     * AccountVerificationConfig.
     */
    private fun FirebaseRemoteConfig.showAccountVerification(): AccountVerificationConfig {
        return try {
            val rawAccountVerificationConfig =
                getString("account_verification_config")
            val accountVerification = gson.fromJson(
                rawAccountVerificationConfig,
                AccountVerificationConfig::class.java
            )
            Log.d(TAG, "Show Account Verification: $accountVerification")
            SentryHelper.addBreadcrumbWithCategory("Show Account Verification: $accountVerification")
            accountVerification
        } catch (ex: Exception) {
            SentryHelper.captureMessage(
                "Getting Account verification config failed",
                "android_common",
                "firebase_remote_config",
                ex
            )
            AccountVerificationConfig()
        }
    }

    /**
     * The boolean read here fills isTrustedDeviceEnabled in both the initial and the refreshed
     * state.
     */
    private fun FirebaseRemoteConfig.isTrustedDeviceEnabled(): Boolean {
        val trustedDevice = getBoolean("is_trusted_device_enabled")
        Log.d(TAG, "Is trusted device enabled: $trustedDevice")
        SentryHelper.addBreadcrumbWithCategory("Is trusted device enabled: $trustedDevice")
        return trustedDevice
    }

    /**
     * The flag is logged and recorded as a breadcrumb under the text "Is 2fa help button shown".
     */
    private fun FirebaseRemoteConfig.show2faHelpButton(): Boolean {
        val show2faHelpButton = getBoolean("show_2fa_help_button")
        Log.d(TAG, "Is 2fa help button shown: $show2faHelpButton")
        SentryHelper.addBreadcrumbWithCategory("Is 2fa help button shown: $show2faHelpButton")
        return show2faHelpButton
    }

    /**
     * This is the last single flag. It is read from hide_calendar_plus_icon and fills
     * hideCalendarPlusIcon.
     */
    private fun FirebaseRemoteConfig.hideCalendarPlusIcon(): Boolean {
        val hideCalendarPlusIcon = getBoolean("hide_calendar_plus_icon")
        Log.d(TAG, "Hide calendar plus icon: $hideCalendarPlusIcon")
        SentryHelper.addBreadcrumbWithCategory("Hide calendar plus icon: $hideCalendarPlusIcon")
        return hideCalendarPlusIcon
    }

    /**
     * Nothing happens on failure: only a success listener is attached, so a failed fetch leaves
     * state as it was.
     */
    override fun fetchRemoteConfig() {
        with(remoteConfig) {
            // The Task succeeds even when nothing new was activated. The state is then rebuilt
            // from unchanged values, and every breadcrumb is recorded again.
            fetchAndActivate().addOnSuccessListener {
                // update applies the copy atomically. Under concurrent updates the lambda may run
                // more than once, and each run calls every helper again.
                state.update {
                    // copy keeps any field not listed from the previous state. Unlike the initial
                    // build, this list also sets stripeOnboardingConfig.
                    it.copy(
                        inAppUpdateType = getInAppUpdateType(),
                        msClarityEnabled = shouldInitializeClarity(),
                        tapToPayEnabled = shouldInitializeTapToPay(),
                        useStaffOrderLegacyApi = useStaffOrderLegacyApi(),
                        showGetProFloatingButton = showGetProFloatingButton(),
                        showCalendarSyncIndicator = showCalendarSyncIndicator(),
                        areCalendarSyncLogsEnabled = areCalendarSyncLogsEnabled(),
                        showNewReviewsScreen = showNewReviewsScreen(),
                        showNewBrandScreen = showNewBrandScreen(),
                        brandedMobileAppEnabled = brandedMobileAppEnabled(),
                        showReviewsIntegrations = showReviewsIntegrations(),
                        stripeOnboardingConfig = getStripeOnboardingConfig(),
                        showMultipleGuestForEvents = showMultipleGuestForEvents(),
                        maxSeatLimitForEvent = maxSeatLimitForEvents(),
                        enableDowngradeFeedback = showDowngradeFeedback(),
                        squareWebhookConfirmationEnabled = squareWebhookConfirmationEnabled(),
                        showFreeTrial = showFreeTrial(),
                        showColorPaletteForEvents = showColorPaletteForEvents(),
                        showBlockCustomer = showBlockCustomer(),
                        showGetProLearnMore = showGetProLearnMore(),
                        showOrderScopeDialog = showOrderScopeDialog(),
                        showOrderScopeDialogDismiss = showOrderScopeDialogDismiss(),
                        showSwitchAccount = showSwitchAccount(),
                        showQuickPayments = showQuickPayments(),
                        showNewTagInQuickPayments = showNewTagInQuickPayments(),
                        quickPaymentPromotionConfig = showQuickPaymentPromotionConfig(),
                        subscriptionExpiryConfig = getSubscriptionExpiryConfig(),
                        showOneTimeMeeting = showOneTimeMeeting(),
                        twoFactorEnforcementConfig = get2FAEnforcementConfig(),
                        isTrustedDeviceEnabled = isTrustedDeviceEnabled(),
                        accountVerificationConfig = showAccountVerification(),
                        show2faHelpButton = show2faHelpButton(),
                        temporarilyGatedProFeaturesConfig = getTemporarilyGatedProFeatures(),
                        hideCalendarPlusIcon = hideCalendarPlusIcon()
                    )
                }
            }
        }
    }
}
