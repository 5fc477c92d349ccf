/*
 * Holds string tags for locating UI elements in tests, grouped by screen or widget, plus
 * normalizeToTestTag for turning free text into a tag. Every constant is a compile-time const, so
 * it can be used in annotations and when branches. Most values are lowercase snake_case, but
 * MONTHLY and ANNUAL start with a capital letter.
 */
package com.nordevio.androiddesignsystem.utils

object CommonTestTags {

    // Buttons //

    const val BACK_BUTTON = "back"
    const val CLOSE_BUTTON = "close"
    const val TRAILING_BUTTON = "trailing_btn"
    /**
     * The value is "cancel", not "clear", so a lookup by string must use "cancel".
     */
    const val CLEAR = "cancel"
    const val RETRY = "retry"
    const val SAVE_BUTTON = "save"
    const val SUBMIT = "submit"
    const val BLOCK_CUSTOMER_UPGRADE_NOW = "bc_upgrade_now"


    // Login/Signup opt : Test Tags
    const val UPDATE = "update"
    const val PASSWORD = "password"
    const val NEW_PASSWORD = "new_password"
    const val CURRENT_PASSWORD = "current_password"
    const val CONFIRM_NEW_PASSWORD = "confirm_new_password"
    const val ERROR_MESSAGE = "error_message"
    const val CURRENT_PASSWORD_ERROR_MESSAGE = "current_password_error_message"
    const val NEW_PASSWORD_ERROR_MESSAGE = "new_password_error_message"
    const val CONFIRM_NEW_PASSWORD_ERROR_MESSAGE = "confirm_new_password_error_message"
    const val PASSWORD_RESET = "password_reset"
    const val DESCRIPTION = "description"
    const val EMAIL_LOGIN = "continue_with_email"
    const val CREATE_ACCOUNT_LINK = "create_account"
    const val FORGOT_PASSWORD = "forgot_password"
    const val TERMS_OF_USE = "terms_of_use"
    const val PRIVACY_POLICY = "privacy_policy"
    const val FACEBOOK_LOGIN = "continue_with_facebook"
    const val GOOGLE_LOGIN = "continue_with_google"
    const val MICROSOFT_LOGIN = "continue_with_microsoft"
    const val APPLE_LOGIN = "continue_with_apple"
    const val EMAIL = "email"
    const val CONFIRM = "confirm"
    const val CONNECTION_ISSUE = "connection_issue"
    const val CONNECTED = "connected"
    const val TIME_PICKER = "time_picker"

    // Subscription Screens
    // Plan Screen
    const val PLAN_PRICE_TEXT_VIEW = "subscription_price"
    /**
     * The tag value is "active"; tests that search by string must use that value, not the constant
     * name.
     */
    const val PLAN_LABEL = "active"

    // Common
    const val CIRCULAR_PROGRESS_BAR = "circular_progress_bar"
    const val FEEDBACK = "feedback"
    const val NO_THANKS = "no_thanks"
    const val LESS = "less"
    const val MORE = "more"
    /**
     * Capitalized, unlike most tags here: normalizeToTestTag("Monthly") gives "monthly", which
     * equals this value only when ignoreLowerCasing is true.
     */
    const val MONTHLY = "Monthly"
    const val ANNUAL = "Annual"
    const val SUBSCRIBE = "subscribe"
    const val TERM_CONDITION = "terms_n_conditions"
    const val HEADER_TITLE = "header_title"
    const val GET_PRO = "get_pro"
    const val ALERT_TITLE = "popup_header"
    const val ALERT_DESC = "popup_desc"
    const val ALERT_BUTTON_YES = "yes"
    const val ALERT_BUTTON_NO = "no"
    const val SETMORE_LOGO = "setmore_logo"

    // Snack bar
    const val SNACK_BAR_ACTION = "snack_bar_action"
    const val SNACK_BAR_MESSAGE = "snack_bar_message"

    // Contact Us
    const val SHARE_FEEDBACK = "share_feedback"
    const val TAP_TO_RETRY = "tap_to_retry"

    // Delete Account
    const val MORE_LESS_TEXT = "more_details"

    // Placeholder view
    const val PLACEHOLDER_BUTTON = "placeholder_button"
    const val PLACEHOLDER_TITLE = "placeholder_title"
    const val PLACEHOLDER_DESCRIPTION = "placeholder_description"

    const val BLOCKED = "blocked"

    // Appointment Common
    const val COMMON_CAPSULE = "contact_capsule"
    const val COMMON_CAPSULE_CLOSE = "capsule_close"
    const val TITLE = "title"

    // Bottom Sheet
    const val BOTTOM_SHEET_ITEM = "bottom_sheet_item"
    const val BOTTOM_SHEET_HEADER = "bottom_sheet_header"
    const val BOTTOM_SHEET_HEADER_TRAILING_ICON = "bottom_sheet_trailing_icon"
    const val BOTTOM_SHEET_HEADER_LEADING_ICON = "bottom_sheet_leading_icon"
    const val IMAGE_BUTTON = "image_button"

    // Search View
    const val SEARCH_FIELD = "search"
    const val SEARCH_HINT = "search_hint"
    const val NO_SEARCH_RESULTS = "no_search_results"
    const val NO_ACTIVITY_TO_DISPLAY = "no_activity_to_display"

    // INVITE TEAM MEMBER ASSETS
    const val INVITE_TEAM_MEMBER_ASSETS = "invite_team_member_assets"

    /**
     * Spaces and hyphens become underscores, then the result is lowercased unless
     * ignoreLowerCasing is set. Other characters, including tabs and punctuation, pass through
     * unchanged, and an empty input returns empty.
     */
    fun normalizeToTestTag(string: String, ignoreLowerCasing: Boolean = false): String {
        // Each space maps to its own underscore, so runs are not collapsed: "Sign-up  Now" becomes
        // "Sign_up__Now" before casing.
        val result = string.replace(" ", "_").replace("-", "_")
        return if (ignoreLowerCasing) {
            result
        } else {
            // Kotlin's lowercase() uses the invariant locale, so the result does not change with
            // the device language; "Sign_up__Now" ends as "sign_up__now".
            result.lowercase()
        }
    }
}
