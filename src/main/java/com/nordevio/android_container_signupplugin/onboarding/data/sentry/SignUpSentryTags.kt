/*
 * Holds Sentry tag values. captureMessageAsPerSignUpModule uses SENTRY_SIGN_UP_MODULE as its
 * logcat tag and module argument, and the other values label features.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.sentry

object SignUpSentryTags {
    const val SENTRY_SIGN_UP_MODULE = "Onboarding"
    const val TIMEZONE = "FetchTimezone"
    const val JSON_DATA = "ExtractJsonData"
    const val PHONE_VALIDATION = "PhoneValidation"
    const val ONBOARDING_RESULT = "OnboardingResult"
}
