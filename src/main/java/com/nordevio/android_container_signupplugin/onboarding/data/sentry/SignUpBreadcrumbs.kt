/*
 * Holds fixed breadcrumb texts for the sign-up onboarding flow, each naming a component and the
 * step that ran, so log trails read alike across callers. These are const vals, so they are
 * inlined into callers at compile time, and edited text only shows once those callers are rebuilt.
 */
package com.nordevio.android_container_signupplugin.onboarding.data.sentry

object SignUpBreadcrumbs {
    const val VALIDATE_PHONE_NUMBER = "OnboardingViewModel : validatePhoneNumber called"
    const val ONBOARDING_SAVE_USER_DETAILS = "Save User Details called"
    const val GET_COUNTRY_CODE = "ViewModelFactory : getCountryCode called"
    const val FETCH_TIMEZONE = "OnboardingViewModel : FetchTimeZones called"
    const val UPDATE_TIMEZONE = "OnboardingViewModel : updateTimeZone called"
    const val ON_TIMEZONE_CHANGED = "OnboardingViewModel : onTimezoneChanged called"
    /**
     * This text, COUNTRY_NAME, CURRENT_TIMEZONE and the two CURRENT_SELECTED entries name a value,
     * unlike the entries that end in 'called'.
     */
    const val TIMEZONE_ID = "OnboardingViewModel : onTimeZoneChanged - TimeZoneId"
    const val ON_CURRENCY_CHANGED = "OnboardingViewModel : onCurrencyChanged called"
    const val COUNTRY_NAME = "OnboardingViewModel : onCurrencyChanged - Country name"
    const val CURRENT_TIMEZONE = "OnboardingRepo : Current timezone"
    const val CURRENT_SELECTED_TIMEZONE = "OnboardingViewModel : Current selected timezone"
    const val CURRENT_SELECTED_CURRENCY = "OnboardingViewModel : Current selected currency"
    /**
     * The text is split over two lines only for length and is still one constant.
     */
    const val GET_COUNTRY_CODE_FROM_PHONE_OR_LOCALE =
        "ViewModelFactory : getCountryCodeFromPhoneOrLocale called"
    const val UPDATE_BUSINESS_PROFILE = "OnboardingRepo : Update business profile called"
    const val GET_COUNTRIES_DATA = "ViewModelFactory : getCountriesData called"
    const val ON_INDUSTRY_SELECTED = "OnboardingViewModel : onIndustrySelected called"
    const val ONBOARDING_MODULE_INIT = "Onboarding module init called"
    const val ONBOARDING_MODULE_CLEARED = "OnboardingModule instance cleared"
    const val SAVE_CURRENCIES_DATA = "OnboardingViewModel : saveCurrenciesData called"
    const val SAVE_ONBOARDING_RESULT = "OnboardingViewModel : SaveOnBoardingResult called"
}
