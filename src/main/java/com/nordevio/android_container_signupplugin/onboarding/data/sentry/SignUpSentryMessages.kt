/*
 * Holds Sentry message titles for onboarding failures, each naming the failing component and what
 * went wrong.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.sentry

object SignUpSentryMessages {
    const val FETCH_TIMEZONE_FAILED =
        "OnboardingHelper - Extracting CountryWithTimeZones list from json failed"

    /**
     * This differs from FETCH_TIMEZONE_FAILED only by the component its text names, so choose one
     * by where the timezone failure is caught.
     */
    const val FETCHING_TIMEZONE_FAILED = "OnboardingViewModel - Fetch timezone failed"

    const val EXTRACT_JSON_DATA_FAILED =
        "OnboardingHelper - Extracting data from json file failed"

    const val PHONE_NUMBER_VALIDATION_FAILED =
        "OnboardingViewModel - Phone number validation failed"

    const val SAVE_ONBOARDING_RESULT_FAILED =
        "OnboardingViewModel - Save onboarding result failed"
}
