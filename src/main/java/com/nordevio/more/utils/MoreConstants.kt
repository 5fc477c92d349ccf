/*
 * String keys for the More module, covering access roles, menu item identifiers, settings sections
 * and one element id.
 */
package com.nordevio.more.utils

object MoreConstants {
    const val PAYMENTS = "payments"
    const val ADMIN_ACCESS = "admin"
    const val OWNER_ACCESS = "owner"
    /**
     * RECEPTIONIST_ACCESS and RECEPTIONIST share the value receptionist, so a comparison against
     * either one also matches the other.
     */
    const val RECEPTIONIST_ACCESS = "receptionist"
    const val MEMBER_ACCESS = "member"
    /**
     * This constant and SETMORE hold capitalised display text, and ELEMENT_ID is camelCase, unlike
     * the snake_case keys around them.
     */
    const val NOTES_TO_RECEPTIONIST = "Notes to Receptionists"
    const val NOTIFICATION = "notifications"
    const val BILLING = "billing"
    const val INTEGRATION = "integrations"
    const val SETTINGS = "settings"
    /**
     * MY_ACCOUNT maps to brand and MY_TEAM to team, so the values differ from the constant names;
     * search by value when tracing usage.
     */
    const val MY_ACCOUNT = "brand"
    const val MY_TEAM = "team"
    const val TERMSANDPOLICY = "terms_n_privacy"
    const val SETMORE = "Setmore"
    const val GETTING_STARTED = "getting_started"
    const val HELP = "help"
    const val ACTIVITY = "activity"
    const val SWITCH_ACCOUNT = "switch_account"

    const val EXPLORE_PRO_PLAN = "explore_pro_plan"
    const val GET_PRO = "get_pro"
    const val RECEPTIONIST = "receptionist"

    const val GENERAL = "general"
    const val CALENDAR_AND_BOOKING = "booking_page"
    const val VERSION = "version"

    const val REFERAFRIEND = "refer_a_friend"
    const val SHARE_BOOKING_PAGE = "share_booking_page"
    const val REVIEWS = "reviews"
    const val CALENDAR_PREFERENCE = "calendar_preference"
    const val LOGOUT = "logout"
    const val ELEMENT_ID = "yourBrandView"
}
