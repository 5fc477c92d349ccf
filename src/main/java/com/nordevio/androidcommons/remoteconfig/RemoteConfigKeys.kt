/*
 * Holds the parameter names used to read values from remote config. Lookups match these string
 * values exactly, so editing a string points the code at a different parameter, while renaming a
 * constant only changes code references. As const vals, these strings are inlined into callers at
 * compile time.
 */
package com.nordevio.androidcommons.remoteconfig

object RemoteConfigKeys {
    /**
     * Its key string shares the ms_clarity prefix with MIN_OS_VERSION further down.
     */
    const val ENABLE_CLARITY = "ms_clarity_android"
    const val ENABLE_DOWNGRADE_FEEDBACK = "enable_downgrade_feedback"
    const val SHOW_GET_PRO_FLOATING_BUTTON = "get_pro_floating_enabled"
    const val SHOW_REVIEWS_INTEGRATIONS = "show_reviews_integrations"
    const val SHOW_NEW_YOUR_BRAND = "gyb_rwd_enabled"
    const val SHOW_NEW_REVIEWS = "google_reviews_rwd_enabled"
    const val SHOW_FREE_TRIAL = "show_free_trail_android"
    const val SHOW_QUICK_PAYMENTS = "show_quick_payments"
    const val SQUARE_WEBHOOK_CONFIRMATION_ENABLED = "enable_new_square_pos"
    /**
     * The constant name and its key string differ; code reads whichever parameter the string
     * names.
     */
    const val MIN_OS_VERSION = "ms_clarity_os_filter_android"
    const val ENABLE_TAP_TO_PAY = "tap_to_pay_android"
    const val SHOW_CALENDAR_SYNC_INDICATOR = "calendar_manual_sync_enabled"
    const val ENABLE_MULTI_LOCATION = "multi_location_enabled"
    /**
     * This key and the three below group billing settings; the retry period key names a count of
     * days.
     */
    const val SHOW_BILLING_RETRY_DISMISS = "billing_retry_dismiss_cta"
    const val BILLING_SUBSCRIPTION_ALERT_ENABLE = "enable_subscription_expiry_alert"
    const val BILLING_FREE_TRIAL_ALERT_ENABLE = "enable_trial_expiry_alert"
    const val BILLING_RETRY_PERIOD_DAYS = "billing_retry_period_in_days"
    const val APP_UPDATE = "app_update_android"
    const val SHOW_NEW_TAG_IN_QUICK_PAYMENTS = "show_new_tag_in_quick_payment"
    const val SHOW_GET_PRO_LEARN_MORE_TRIAL = "show_learn_more_android"
    const val COLOR_PALETTE_CONFIG = "color_palette_config"
    const val ACCOUNT_VERIFICATION_CONFIG = "account_verification_config"
    const val SHOW_MULTI_GUEST_CONFIG  = "enable_multi_guest_config"
    const val SHOW_ONE_TIME_MEETING = "enable_one_time_meeting"
    const val BRANDED_MOBILE_APP_ENABLED = "branded_mobile_app_enabled"
    const val CALENDAR_SYNC_LOGS_ENABLED = "calendar_manual_sync_logs_enabled"
    const val SHOW_2FA_HELP_BUTTON = "show_2fa_help_button"
    const val IS_TRUSTED_DEVICE_ENABLED = "is_trusted_device_enabled"
    const val SHOW_BLOCK_CUSTOMER = "show_block_customer"
    const val HIDE_CALENDAR_PLUS_ICON = "hide_calendar_plus_icon"
    const val STRIPE_ONBOARDING_CONFIG = "stripe_onboarding_config"
    const val TEMPORARILY_GATED_PRO_FEATURES = "temporarily_gated_pro_features"
    const val MAX_SEAT_LIMIT_CONFIG = "max_seat_limit_for_events"
    /**
     * This pair uses camel case inside the key string, which must be kept exactly as written.
     */
    const val SHOW_ORDER_SCOPE_DIALOG = "enable_prompt_ordersScope"
    const val SHOW_ORDER_SCOPE_DIALOG_DISMISS = "enable_prompt_ordersScope_dismiss"
    const val QUICK_PAYMENTS_PROMOTION_CONFIG = "quick_payment_promotion_config"
    const val USE_STAFF_ORDER_LEGACY_API = "use_staff_order_legacy_api"
    const val TWO_FACTOR_ENFORCEMENT_CONFIG = "two_factor_enforcement_config"
}
