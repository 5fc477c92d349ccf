/*
 * Holds short snake_case values used as Sentry tags for feature areas and login methods;
 * captureMessageForContainer passes one as the feature tag next to CONTAINER_SENTRY_CONST.
 */
package com.nordevio.container

object SentryTags {
    const val FACEBOOK_AUTHENTICATE = "facebook_login"
    const val MICROSOFT_AUTHENTICATE = "microsoft_login"
    const val GOOGLE_AUTHENTICATE = "google_login"
    const val EMAIL_AUTHENTICATE = "email_login"
    const val APP_LAUNCH = "app_launch"
    const val SOCIAL_AUTH = "social_auth"
    const val EMAIL_AUTH = "email_auth"
    const val EMAIL_SIGNUP = "email_signup"
    const val GOOGLE_LOGOUT = "google_logout"
    const val NETWORK_OBSERVER = "network_observer"
    const val PASSWORD = "password"
    const val WIDGET = "widget"
    const val APP_INTENT = "app_intent"
    /**
     * Unlike the rest, this value is capitalised; captureMessageForContainer uses it both as the
     * logcat tag and as a tag argument of every captureMessage call.
     */
    const val CONTAINER_SENTRY_CONST = "Container"
    const val USER_EMAIL = "user_email"
    const val LANGUAGE = "language"
    const val SOURCE = "source"
    const val LEGACY = "legacy"
    const val NOTIFICATION = "notification"
    /**
     * The name says HOME_SCREEN but the value is "main", matching the Main message group.
     */
    const val HOME_SCREEN = "main"
    const val APP_UPDATE = "app_update"
    const val LOGOUT = "logout"
    const val MULTI_LOCATION = "multi_location"
    const val ADMIN_AUTH = "admin_auth"
    const val DOWNGRADE_FEEDBACK = "downgrade_feedback"
}
