/*
 * Lists the onboarding steps, each carrying the analytics component and event to report. The
 * declaration order matches the step1 to step3 numbers in the event names.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.utils

enum class OnboardingSteps(val analyticComponent: String, val analyticEvent: String) {

    BUSINESS_NAME("ONBOARDING_BUSINESS_NAME_SCREEN", "signup_step1next_select"),

    INDUSTRY_SELECTION("ONBOARDING_SELECT_INDUSTRY_SCREEN", "signup_step2next_select"),

    TIME_ZONE_AND_CURRENCY_SELECTION(
        "ONBOARDING_SELECT_INDUSTRY_SCREEN",
        "signup_step3next_select"
    )
}
