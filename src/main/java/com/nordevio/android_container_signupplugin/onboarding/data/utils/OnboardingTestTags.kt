/*
 * Holds the tag strings that onboarding UI elements carry so tests can find them, so a changed
 * value must change on both sides.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.utils

object OnboardingTestTags {
    const val BACK = "back"
    const val TEXT_FIELD = "textField"
    const val NAME = "name"
    const val INDUSTRY = "industry"
    /**
     * Dropdown tags add '_trailing_btn' to the field name, as the time zone and currency dropdowns
     * also do.
     */
    const val INDUSTRY_DROPDOWN = "industry_trailing_btn"
    const val TIMEZONE = "time_zone"
    const val COUNTRY_CODE = "country_code"
    const val CURRENCY = "currency"
    const val TIMEZONE_DROPDOWN = "time_zone_trailing_btn"
    const val CURRENCY_DROPDOWN = "currency_trailing_btn"
    const val PHONE_NUMBER = "phoneNumber"
    const val SEARCH = "search"
    const val PHONE_NUMBER_ERROR_MESSAGE = "phone_number_error_message"
    /**
     * The country picker is tagged as the phone number field's leading button rather than by its
     * own name.
     */
    const val COUNTRY_PICKER = "phone_number_leading_btn"
    const val SUBMIT = "submit"
}
