/*
 * Holds the whole onboarding UI state as one immutable, serializable value and converts it into
 * the final result. Helper methods derive the chip industries, the selected time zone, a country
 * lookup and the full phone number from the fields. toOnboardingResult gathers the selected items
 * and requires a currency to have been chosen.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingCurrency
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingResult
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingTimeZone
import com.nordevio.android_container_signupplugin.onboarding.domain.model.CountryData
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import java.util.TimeZone
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingState(
    val loading: Boolean = false,
    val error: String? = null,
    val countriesData: List<CountryData> = emptyList(),
    val currentCountryCode: String = "",
    val dialCode: String = "",
    val phoneNumber: String = "",
    val phoneNumberValidation: Int? = null,
    val businessName: String = "",
    val businessNameErrorMessage: Int? = null,
    val searchQuery: String = "",
    val industriesChipsIds: List<String> = emptyList(),
    val industriesChipList: List<String> = emptyList(),
    val industryNotMandatory: Boolean = false,
    val industries: List<OnboardingIndustry> = emptyList(),
    val searchQueryIndustries: List<OnboardingIndustry> = emptyList(),
    val timeZones: List<OnboardingTimeZone> = emptyList(),
    val currencies: List<OnboardingCurrency> = emptyList(),
    val searchQueryCurrencies: List<OnboardingCurrency> = emptyList(),
    val currentTimeZoneFlag: Int? = null,
    val onBoardingUpdateResult:Boolean = false,
    val currentCountryId: String? = null,
    val currentIndustryId: String? = null,
    val currentCurrencyId: String? = null,
    val phoneNumberEnteredEventDone: Boolean = false,
    val businessNameEnteredEventDone: Boolean = false
) {
    fun getChipIndustries(): List<OnboardingIndustry> {
        val chipIndustries = mutableListOf<OnboardingIndustry>()
        // industriesChipsIds and industriesChipList are parallel lists matched by index, and a
        // shorter name list throws. Each chip's third argument is true only when the industry with
        // the same id in industries is selected.
        industriesChipsIds.forEachIndexed { index, id ->
            val name = industriesChipList[index]
            chipIndustries.add(OnboardingIndustry(id, name, industries.find { it.industryId == id }?.selected == true))
        }
        return chipIndustries
    }

    /**
     * Returns the first time zone flagged selected, or null when none is.
     */
    fun getCurrentTimeZone() : OnboardingTimeZone? {
        timeZones.forEach {
            if (it.selected) {
                return it
            }
        }
        return null
    }

    fun getCountryData(code: String?): CountryData? {
        // A null code falls back to currentCountryCode, and both sides are lowercased, so "PL"
        // matches "pl".
        val countryCode = code?.lowercase() ?: currentCountryCode.lowercase()
        return countriesData.find {
            it.countryCode.lowercase() == countryCode
        }
    }

    fun getPhoneNumberWithDialCode(): String {
        // A blank number gives an empty string. Otherwise, dialCode "48" and "123 456 789" yield
        // "+48123 456 789", with spaces kept.
        return if (phoneNumber.isBlank()) ""
        else "+$dialCode$phoneNumber"
    }
}

internal fun OnboardingState.toOnboardingResult() = OnboardingResult(
  businessName = businessName,
  phoneNumber = getPhoneNumberWithDialCode(),
  selectedIndustry = industries.firstOrNull { it.selected },
  selectedTimeZoneId = timeZones.firstOrNull { it.selected }?.timeZoneId ?: TimeZone.getDefault().id,
  selectedCurrency = (currencies.firstOrNull { it.selected } ?: throw IllegalStateException("Currency must be selected")),
)
