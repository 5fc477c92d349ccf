/*
 * Holds the string names used for signup onboarding analytics, plus one helper that reports a
 * component and event pair. Each call to logAnalyticsEvent writes an info line to logcat, then
 * builds an AnalyticsEvent from the same two strings and passes it to AnalyticsHelper.trackEvent.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.analytics

import android.util.Log
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper

object AnalyticsUtils {
    const val SIGNUP_STEP_1_NEXT_BUTTON = "signup_step1next_select"
    const val SIGNUP_STEP_2_NEXT_BUTTON = "signup_step2next_select"
    const val SIGNUP_STEP_3_NEXT_BUTTON = "signup_step3next_select"
    const val SELECT_INDUSTRY_SCREEN = "ONBOARDING_SELECT_INDUSTRY_SCREEN"
    const val SIGNUP_INDUSTRY_SELECT = "signup_industry_select"
    const val BUSINESS_NAME_SCREEN = "ONBOARDING_BUSINESS_NAME_SCREEN"
    const val SIGNUP_BUSINESS_NAME_SELECT = "signup_businessname_select"
    const val SIGNUP_PHONE_SELECT = "signup_phone_select"
    const val SELECT_TIME_ZONE_AND_CURRENCY_SCREEN = "ONBOARDING_SELECT_INDUSTRY_SCREEN"
    const val SIGNUP_CURRENCY_SELECT = "signup_currency_select"
    const val SIGNUP_TIME_ZONE_SELECT = "signup_timezone_select"
    /**
     * Nothing is validated or deduplicated, so empty strings and repeated calls are logged and
     * tracked every time.
     */
    fun logAnalyticsEvent(component: String, event: String) {
        Log.i("FirebaseAnalyticsEvent", "Analytics event recorded. Component: $component, event: $event")
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = component, event = event))
    }
}
