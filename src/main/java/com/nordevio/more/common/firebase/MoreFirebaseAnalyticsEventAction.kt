/*
 * Constant strings used as event action identifiers; the values mix lower-case and upper-case
 * spellings with no shared pattern, so they must be matched exactly.
 */
package com.nordevio.more.common.firebase

object MoreFirebaseAnalyticsEventAction {
    const val main_menu = "settings_main_menu"
    const val widget_settings = "WIDGET_SETTINGS_SCREEN"
    const val general_settings = "general_settings"
    const val help_section = "settings_help_section"
    const val widget_team_selection = "WIDGET_TEAM_SELECTION"
    const val terms_and_policy = "terms_and_policy"
    const val YBA_WEBVIEW = "YBA_WEBVIEW"
    const val gyb_webview = "GYB_WEBVIEW"
    const val more = "more"
}
