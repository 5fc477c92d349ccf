/*
 * Holds the tag strings for this module in one object, so every place that uses a tag shares the
 * same value. Most are lowercase snake_case, but a few are capitalised display text and one
 * contains an ampersand.
 */
package com.nordevio.more.utils

object MoreModuleTestTag {
    const val NOTIFICATIONS = "notifications"
    const val APPOINTMENTS = "appointments"
    const val HELP = "help"
    const val HEADER_TITLE = "header_title"
    /**
     * MY_PROFILE maps to name, not my_profile, so searching for the constant's name will not find
     * its value.
     */
    const val MY_PROFILE = "name"
    const val PASSCODE = "passcode"
    const val GENERAL = "general"
    const val LANGUAGE = "language"
    const val SETTINGS = "settings"
    const val CLASS_SESSION = "class_session"
    const val TIME_OFF = "time_off"
    const val LOG_OUT = "log_out"
    const val MORE_ITEMS = "more_items"
    const val SETTING_ITEMS = "setting_items"
    const val RECEPTIONIST = "receptionist"
    /**
     * CANCEL and YES_LOG_OUT hold capitalised text with spaces, and YES_LOG_OUT also has a comma,
     * rather than snake_case keys.
     */
    const val CANCEL = "Cancel"
    const val BILLING = "billing"
    const val INTEGRATIONS = "integrations"
    const val PAYMENTS = "payments"
    const val GETTING_STARTED = "getting_started"
    const val HELP_AND_SUPPORT = "help_and_support"
    const val YES_LOG_OUT = "Yes, log out"
    /**
     * The only tag here that contains an ampersand.
     */
    const val TERMS_AND_PRIVACY = "terms_&_privacy"
    const val BOOKING_PAGE = "booking_page"
    const val SELECT_TEAM_CALENDARS = "select_team_calendars"
    const val SELECT_ALL = "select_all"
    const val SWITCH_ACCOUNT = "switch_account"
    const val GET_PRO = "get_pro"
    const val EXPLORE_PRO_PLAN = "explore_pro_plan"
    const val EVENTS = "events"
    const val GOOGLE_EVENTS = "google_events"
    const val OFFICE_EVENTS = "office_events"
    const val ACTIVITY = "activity"
    const val CALENDAR_NAME = "calendar_name"
    const val YOUR_TEAM = "your_team"
    const val YOUR_BRAND = "your_brand"
    const val REVIEWS = "reviews"
    const val SHARE_BOOKING_PAGE = "share_booking_page"
    /**
     * Plural calendar_preferences, while MoreConstants.CALENDAR_PREFERENCE is the singular
     * calendar_preference, so the two values are not equal.
     */
    const val CALENDAR_PREFERENCES = "calendar_preferences"
    const val REFER_A_FRIEND = "refer_a_friend"
    const val YOUR_BRANDED_APP = "your_branded_app"
    const val WIDGET_SETTINGS = "widget_settings"
    const val PASSCODE_LOCK = "passcode_lock"
    const val WIDGET_SETTINGS_SUCCESSFULLY_UPDATED = "widget_settings_successfully_updated"
}
