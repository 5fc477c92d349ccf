/*
 * Groups the fixed message texts reported to Sentry into nested objects by feature area, so
 * callers pass a constant such as SentryMessages.Container.APP_UPDATE_FAIL instead of a literal.
 * Each value is a compile-time string that becomes the reported message text, so editing one
 * changes how new reports read and how they group against older ones. Most texts begin with an
 * area label followed by " - ", ":" or " : " and a short description.
 */
package com.nordevio.container

object SentryMessages {
    /**
     * Holds startup, password, network-observer, lifecycle, login-to-sync and app-update messages;
     * APP_UPDATE_FAIL is the one openPlaystore sends, paired with SentryTags.APP_UPDATE, when the
     * last store link also fails.
     */
    object Container {
        const val INITIAL_STAGE_FAILED = "Initial - App initial launch issue"
        const val CHANGE_PASSWORD_FAILED = "Password - Change password issue"
        const val RESET_PASSWORD_FAILED = "Password - Reset password issue"
        const val NETWORK_OBSERVER_ERROR = "Network - Network observer operation issue"
        const val APP_LIFECYCLE_ON_STOP = "AppLifecycle: onStop"
        const val APP_LIFECYCLE_ON_RESUME = "AppLifecycle: onResume, user logged in"
        const val MOVE_TO_SYNC = "Login: LoginWithEmail navigate to sync view"
        const val APP_UPDATE_FAIL = "Update - App update Failed"
    }

    /**
     * Holds authentication messages for social, email, sign-up and admin login; not every entry
     * follows the area-label pattern.
     */
    object Auth {
        const val SOCIAL_LOGIN_FAILED = "Auth - Social authentication failed"
        const val SOCIAL_USER_DETAILS_FAILED = "Auth - Social login user detail fetching issue"
        const val AUTH_ACCOUNT_ACTIVATION_FAILED_MESSAGE = "Auth: Error in account activation"
        const val SOCIAL_AUTH_ERROR_MESSAGE = "Auth: Error occurred during social auth"
        const val SOCIAL_AUTH_UNAUTHORIZED_MESSAGE = "Auth: Unauthorized issue during social auth"
        const val SOCIAL_AUTH_ACCOUNT_ALREADY_EXISTS_MESSAGE = "Auth: account already exists for social auth"
        const val SOCIAL_AUTH_NO_EMAIL_ISSUE_MESSAGE = "Auth: No email issue during social auth"
        const val SOCIAL_AUTH_ONRESUME = "Auth: OnResume with authenticateToFullAuthWithSocialLogin"
        const val EMAIL_LOGIN_FAILED = "Auth - Email login failed"
        const val EMAIL_SIGNUP_FAILED = "Auth - Email signup failed"
        const val LOGIN_AFTER_EMAIL_SIGNUP_FAILED = "Auth - Login after Email signup failed"
        /**
         * Unlike its neighbours, this text carries no area label.
         */
        const val ME_DATA_USER_DATA_IS_NULL = "ME user data is null"
        /**
         * It ends with a dash and a space, so text appended to it reads as the rest of the
         * message.
         */
        const val MIGRATION_MESSAGE = "On Demand Migration Validation - "
        /**
         * This is a snake_case identifier rather than a sentence, written like the values in
         * SentryTags.
         */
        const val ME_DATA_CATEGORY = "me_data_category"
        const val ADMIN_LOGIN_ISSUE = "Auth - Admin login issue"
    }

    /**
     * Holds messages for the main screen: navigation to each view, notification handling, intents,
     * passcode, preference state, and push-token updates to the scheduling service and Intercom.
     */
    object Main {
        const val CALENDAR_ICON_UPDATE_ISSUE = "Main - Calendar icon update issue"
        const val GLOBAL_BOTTOM_SHEET_ISSUE = "Main - Global bottom sheet issue"
        const val BOTTOM_BAR_ISSUE = "Main - Bottom nav bar issue"
        const val APPOINTMENT_OVERVIEW_ISSUE = "Main - Appointment overview issue"
        /**
         * The text ends after "Navigate to", without a destination name.
         */
        const val NAV_ITEM_RESELECT_VIEW = "Main: Navigate to"
        const val NAVGRAPH_CHANGED = "Main: Navigation graph changed to main"
        const val INTENT_ISSUE = "Main - Intent operation - user logged out"
        const val SQUARE_PAYMENT_INTENT_ISSUE = "Main - Square payment intent issue"
        const val USER_ID_NULL = "Main: App user id is null"
        const val NOTIFICATION_CLICKED_TYPE = "Main: Push Notification Clicked"
        const val NOTIFICATION_EVENT_FETCHED = "Main: Notification Event Fetched Successfully"
        const val NAVIGATE_TO_SERVICE_IN_EASY_SHARE = "Main: Navigate to service easy share view"
        const val NAVIGATE_TO_EASY_SHARE = "Main: Navigate to easy share view"
        const val NAVIGATE_TO_EASY_SHARE_WITHOUT_ACTIVE_SESSION =
            "Main: Navigate to easy share without active session"
        const val NAVIGATE_TO_CONTACT_PROFILE = "Main: Navigate to contact profile view"
        const val NAVIGATE_TO_CLASS_IN_EASY_SHARE = "Main: Navigate to class easy share view"
        const val USER_DECLINED_PASSCODE = "Main: Passcode declined by user"
        const val PREFERENCE_NULL_WITH_ALL_STAFF_SELECTED =
            "Main: Preference is null and all staff is selected"
        const val PREFERENCE_NULL_WITH_USER_CALENDAR_SELECTED =
            "Main: Preference is null and user calendar is selected"
        const val NAVIGATE_TO_APPOINTMENT_LISTING = "Main: Navigate to appointment listing view"
        const val NAVIGATE_TO_CALENDAR = "Main: Navigate to calendar view"
        const val NAVIGATE_TO_EXTERNAL_CALENDAR = "Main: Navigate to external calendar view"
        const val NAVIGATE_TO_NOTIFICATION = "Main: Navigate to notification view"
        const val NAVIGATE_TO_INTEGRATION = "Main: Navigate to integration view"
        const val NAVIGATE_TO_MY_TEAM = "Main: Navigate to my team view"
        const val NAVIGATE_TO_SETTING = "Main: Navigate to settings view"
        const val NAVIGATE_TO_SEARCH_CONTACT = "Main: Navigate to search contact view"
        const val NAVIGATE_ISSUE_IN_EASY_SHARE = "Main: Navigate issue in easy share"
        /**
         * These two use "FCM : " with spaces around the colon, so a search for "FCM:" will not
         * match them.
         */
        const val UPDATE_FIREBASE_PUSHTOKEN_TO_INTERCOM =
            "FCM : update firebase push token to intercom"
        const val UPDATE_FIREBASE_PUSHTOKEN_TO_SCHEDULING_SERVICE =
            "FCM : update firebase push token to scheduling service"
    }

    /**
     * Holds widget update, display, alarm and click messages.
     */
    object Widget {
        const val UPDATE_ISSUE = "Widget - Update issue"
        const val VIEW_ISSUE = "Widget - Show events issue"
        const val ALARM_ISSUE = "Widget - Alarm set issue"
        const val SHOW_HIDE_ISSUE = "Widget - Show hide issue"
        const val WIDGET_DATA_OBSERVER_JOB_ISSUE = "Widget - Data observer job issue"
        const val WIDGET_ATTACH_ALARM = "Widget: Attached alarm to update app widget"
        /**
         * Its text names canScheduleExactAlarms(), the AlarmManager check for exact alarms.
         */
        const val WIDGET_ALARM_NO_PERMISSION =
            "Widget: Setting alarm window, no canScheduleExactAlarms() permission"
        const val WIDGET_SETTING_ALARM = "Widget: Setting exact alarm"
        const val WIDGET_APPOINTMENT_CLICKED = "Widget: Appointment clicked"
        const val WIDGET_PLUS_BUTTON_CLICKED = "Widget: Plus button clicked"
    }

    /**
     * Holds messages about legacy preference, database and data clean-up and about migration
     * problems.
     */
    object Legacy {
        const val LEGACY_PREFERENCE_CLEANUP = "Legacy - Deleting legacy preference"
        const val LEGACY_DB_CLEANUP = "Legacy - Deleting legacy database"
        const val APP_MIGRATION_ISSUE = "Legacy - Clean up data issue"
        const val LEGACY_PREFERENCE_AVAILABLE = "Legacy - Preference available"
        const val LEGACY_APP_LANGUAGE_ISSUE = "Legacy - App language is getting null"
        const val LEGACY_DATA_CLEANUP = "Legacy - LegacyData clean up"
        const val LEGACY_APP_PREFERENCE_NOT_AVAILABLE = "Legacy - Tune app preference not available"
    }

    /**
     * Holds language setup and translation update failures.
     */
    object Language {
        const val LOKALISE_UPDATE_FAILED = "Language - Lokalise update failed"
        const val SETUP_ISSUE = "Language - Language setup issue"
    }

    /**
     * Holds push notification subscription, parsing, sync and token messages; the FCM entries here
     * mix " - " and " : " separators.
     */
    object Notification {
        const val SUBSCRIBE_ISSUE = "Notification - Subscribe to unknown user"
        const val UNSUBSCRIBE_ISSUE = "Notification - Unsubscribe issue"
        const val FAILED_TO_PARSE_DATA = "Notification - Failed to parse notification data"
        const val FAILED_TO_SYNC_DATA = "Notification - Failed to sync notification data"
        const val PUSH_TOKEN_ISSUE = "Notification - Failed to update Push token"
        const val FCM_RECEIVED_ISSUE = "FCM - Received message error"
        const val SHOW_NOTIFICATION = "FCM - Notification shown"
        const val FCM_UNSUBSCRIBE = "FCM : unsubscribed from FCM service"
    }

    /**
     * Holds the logout failure and the clean-up step run on logout.
     */
    object Logout {
        const val ISSUE = "Auth - Logout issue"
        const val PERFORM_CLEAN_UP = "Logout: Perform clean up on logout"
    }

    /**
     * A single message with no area label or separator.
     */
    object QuickPayment {
        const val QUICK_PAYMENT_PROMOTION = "Quick payment promotion display"
    }

    /**
     * Fetch failures use " - ", while the switch-progress steps use " : " for started, UI-part
     * started, UI-part completed and fetch success.
     */
    object MultiLocation {
        const val MULTI_LOCATION_LINKED_ACCOUNT_FETCH_FAILED =
            "MultiLocation - Failed to fetch linked accounts"
        const val MULTI_LOCATION_SWITCH_ACCOUNT_FETCH_FAILED =
            "MultiLocation - Failed to fetch switch account details"
        const val MULTI_LOCATION_SWITCH_STARTED = "MultiLocation : Switch account started"
        const val MULTI_LOCATION_SWITCH_UI_PART_STARTED =
            "MultiLocation : Switch account UI part started"
        const val MULTI_LOCATION_SWITCH_UI_PART_COMPLETED =
            "MultiLocation : Switch account UI part completed"
        const val MULTI_LOCATION_SWITCH_ACCOUNT_FETCH_SUCCESS =
            "MultiLocation : Switch account details fetched successfully"
    }
}
