/*
 * Holds the whole onboarding form as one Compose state value and replaces it with a modified copy
 * on every input, data emission and network result. On creation, one coroutine copies each
 * data-provider emission into the state. A second coroutine initialises the sync modules, then
 * either restores a state saved earlier in the data store and clears that store, or builds the
 * currency list with the current country preselected. Time zones and currencies are otherwise
 * loaded on demand. The selection methods rewrite the selected flags across whole lists.
 * saveOnboardingResult sends the profile and then the time zone on the IO dispatcher, and
 * afterwards logs the final step, clears the stored state and starts a sync, whether or not the
 * sends succeeded.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingCurrency
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingResult
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingTimeZone
import com.nordevio.android_container_signupplugin.onboarding.data.model.toTimeZoneUi
import com.nordevio.android_container_signupplugin.onboarding.data.utils.OnboardingSteps
import com.nordevio.android_container_signupplugin.onboarding.data.utils.captureMessageAsPerSignUpModule
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingDataProvider
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingRepository
import com.nordevio.android_container_signupplugin.onboarding.domain.model.CountryData
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.InputFieldsValidation
import com.nordevio.scheduling.SyncManager
import io.sentry.android.core.SentryLogcatAdapter
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * dataProvider is not kept as a field; it is only collected in init.
 */
class OnboardingViewModel @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
    private val syncManager: SyncManager,
    dataProvider: OnboardingDataProvider
) : ViewModel() {

    private val TAG = javaClass.simpleName

    /**
     * Read once from the repository at construction. It serves as the fallback time zone when
     * fetching fails and as the id the picker deep link falls back to.
     */
    val gmtTimeZone = onboardingRepository.gmtTimeZone
    /**
     * Only this class assigns it, and always with a new copy, so Compose readers recompose on each
     * change.
     */
    var state by mutableStateOf(OnboardingState())
        private set

    init {
        viewModelScope.launch {
            // Collecting does not return while the flow stays active, so it has its own launch and
            // does not hold up the initialisation block below.
            dataProvider.onboardingData.collect {
                // Each emission updates the fields listed here. Other fields, such as currencies,
                // time zones and entered text, keep their current values.
                state = state.copy(
                    countriesData = it.countries,
                    currentCountryCode = it.currentCountryCode,
                    dialCode = it.dialCode,
                    industries = it.industries,
                    searchQueryIndustries = it.industries,
                    industriesChipsIds = it.industriesChipsIds,
                    industriesChipList = it.industriesChipList,
                    industryNotMandatory = !(it.isIndustryMandatory)
                )

            }
        }

        viewModelScope.launch {
            // Initialise the modules
            syncManager.initRequiredModules()
            // firstOrNull takes only the first emission and stops collecting. The result is null
            // when the flow ends empty or its first value is null.
            val onboardingState = onboardingRepository.getOnboardingStateFromDataStore().firstOrNull()
            if (onboardingState == null) {
                // Passing true keeps rows named "Bulgaria old" out of the preselection, using the
                // countriesData present in state at this point.
                saveCurrenciesData(state.countriesData, true)
            } else {
                // A restored state replaces every field, including those the provider set.
                // Resetting the store afterwards stops it from being restored again on the next
                // creation.
                state = onboardingState
                onboardingRepository.resetOnboardingDataStore()
            }
        }
    }

    fun fetchTimeZones() {
        viewModelScope.launch {
            SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : FetchTimeZones called", category = "Onboarding")
            try {
                withContext(Dispatchers.IO) {
                    // The fetch is skipped only when more than one time zone is present. A single
                    // entry, such as the GMT fallback from the catch below, lets a later call
                    // fetch again.
                    if (state.timeZones.size > 1) { /* do nothing if timezones already exists */ }
                    else {
                        // The device's zone id is both passed to toTimeZoneUi as the current id
                        // and used below to pick the flag.
                        val defaultTimeZone = TimeZone.getDefault().id // TimeZone currently selected in system (device)
                        state = state.copy(loading = true)
                        Log.d(TAG, "Trying to fetch timezones.")
                        val timeZones: List<OnboardingTimeZone> =
                            onboardingRepository.fetchTimezones().map {
                                it.toTimeZoneUi(currentTimeZoneId = defaultTimeZone)
                            }
                        val selectedTimeZone = timeZones.firstOrNull { it.selected }
                        Log.d(TAG, "Current selected time zone: $selectedTimeZone")
                        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : Current selected timezone $selectedTimeZone", category = "Onboarding")
                        // The flag comes from the entry whose id equals the device zone. It is
                        // null when the device zone is not in the fetched list, even if some other
                        // entry is marked selected.
                        val selectedTimeZoneFlag = timeZones.find {
                            it.timeZoneId == defaultTimeZone
                        }?.flagResId
                        state = state.copy(
                            loading = false,
                            timeZones = timeZones,
                            currentTimeZoneFlag = selectedTimeZoneFlag
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure in the fetch or mapping ends up here and replaces the list with one
                // selected entry built from gmtTimeZone. currentTimeZoneFlag is left as it was.
                SentryHelper.captureMessageAsPerSignUpModule("OnboardingViewModel - Fetch timezone failed", e, "FetchTimezone")
                // For an id like "Etc/GMT" this gives "GMT". An id without "/" is kept whole.
                val name = gmtTimeZone.substringAfter("/")
                // Fallback for timezones
                state = state.copy(
                    loading = false,
                    timeZones = listOf(
                        OnboardingTimeZone(
                            shortName = "",
                            fullName = gmtTimeZone,
                            countryName = name,
                            timeZoneId = gmtTimeZone,
                            selected = true
                        )
                    )
                )
            }
        }
    }

    fun fetchCurrencies() {
        // Builds the list only when it is empty. Here rows are selected by country code alone, so
        // a "Bulgaria old" row matching the country is selected too.
        if (state.currencies.isEmpty()) {
            saveCurrenciesData(state.countriesData)
        }
    }

    /**
     * Stored uppercased, e.g. "de" becomes "DE". Neither the phone number nor the currency list is
     * rebuilt for the new country.
     */
    fun onSharedDataChanged(countryCode: String, dialCode: String) {
        state = state.copy(
            currentCountryCode = countryCode.uppercase(),
            dialCode = dialCode
        )
    }

    // onboarding step one related functions
    fun onPhoneNumberChanged(phoneNumber: String, changedByUser : Boolean = false) {
        // The event is logged at most once per state, because the flag below is set on every call.
        // A call that is not made by the user therefore also suppresses a later user event.
        if (!state.phoneNumberEnteredEventDone && changedByUser == true) {
            onboardingRepository.logAnalyticsEvent(
                "ONBOARDING_BUSINESS_NAME_SCREEN","signup_phone_select")
        }
        state = state.copy(phoneNumber = phoneNumber , phoneNumberEnteredEventDone = true)
        validatePhoneNumber(phoneNumber)
    }

    private fun validatePhoneNumber(phoneNumber: String? = null) {
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : validatePhoneNumber called", category = "Onboarding")
        // Use the given phone number, or the one in the state when none is given
        val phoneNumberToValidate = phoneNumber ?: state.phoneNumber
        // A null stringRes means the number is valid, as isOnBoardingStepOneFieldsValid relies on.
        // Any exception stores the generic invalid-number error, so the previous result never
        // survives a failed check.
        state = try {
            val countryIsoName = state.currentCountryCode.uppercase()
            val phoneNumberValidationError =
                InputFieldsValidation.validatePhoneNumber(
                    phoneNumberToValidate,
                    countryIsoName
                ).stringRes
            state.copy(phoneNumberValidation = phoneNumberValidationError)
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerSignUpModule("OnboardingViewModel - Phone number validation failed", e, "PhoneValidation" )
            state.copy(phoneNumberValidation = R.string.onboarding_step_one_invalid_phone_number_error_text)
        }
    }

    fun onBusinessNameChanged(businessName: String, changedByUser: Boolean = false) {
        // Same once-only analytics rule as for the phone number; the validator's message resource
        // is stored on every call.
        if (!state.businessNameEnteredEventDone && changedByUser == true) {
            onboardingRepository.logAnalyticsEvent(
                "ONBOARDING_BUSINESS_NAME_SCREEN","signup_businessname_select")
        }
        state = state.copy(
            businessName = businessName,
            businessNameErrorMessage = InputFieldsValidation.validateBusinessName(businessName).stringRes,
            businessNameEnteredEventDone = true
        )
    }

    /**
     * Builds one OnboardingCurrency per country, selected when its code matches currentCountryCode
     * ignoring case. Example with showDefaultCurrencySelected and code "BG": of two rows with code
     * "bg", only the one not named "Bulgaria old" is selected.
     */
    private fun saveCurrenciesData(
        countriesData: List<CountryData>,
        showDefaultCurrencySelected: Boolean = false
    ) {
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : saveCurrenciesData called", category = "Onboarding")
        val currencies =
            countriesData
                .map {
                    val selected = if (showDefaultCurrencySelected) {
                        it.countryCode.equals(
                            state.currentCountryCode,
                            true
                        ) && it.name != "Bulgaria old"
                    } else {
                        it.countryCode.equals(state.currentCountryCode, true)
                    }
                    OnboardingCurrency(
                        countryName = it.name,
                        currencyName = it.currency,
                        currencyCode = it.currencyCode,
                        currencySymbol = it.currencySymbol,
                        flagResId = it.flagResId,
                        selected = selected
                    )
                }
        val selectedCurrency = currencies.firstOrNull { it.selected }
        Log.d(TAG, "Saved ${currencies.size} currencies. Current selected: $selectedCurrency")
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : Current selected currency $selectedCurrency", category = "Onboarding")
        // Resetting searchQueryCurrencies to the full list also discards any earlier currency
        // search result.
        state = state.copy(currencies = currencies, searchQueryCurrencies = currencies)
    }

    // Industry related functions
    fun onIndustrySelected(item: OnboardingIndustry) {
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : onIndustrySelected called", category = "Onboarding")
        // Choosing the industry that is already selected returns early, with no analytics event
        // and no state change.
        if (item.industryId == state.industries.firstOrNull { it.selected }?.industryId) return
        onboardingRepository.logAnalyticsEvent("ONBOARDING_SELECT_INDUSTRY_SCREEN","signup_industry_select")
        // Both the full list and the search results are rewritten, so the selection shows the same
        // in either view.
        val industries = state.industries.map {
            it.copy(selected = it.industryId == item.industryId)
        }
        val searchQueryIndustries = state.searchQueryIndustries.map {
            it.copy(selected = it.industryId == item.industryId)
        }
        state = state.copy(industries = industries, searchQueryIndustries = searchQueryIndustries)
    }

    fun onCurrencyChanged(countryName: String) {
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : onCurrencyChanged called", category = "Onboarding")
        // The analytics event is logged only when the country differs from the selected one. The
        // list is rewritten every time.
        if (state.currencies.firstOrNull { it.selected }?.countryName != countryName) {
            onboardingRepository.logAnalyticsEvent("ONBOARDING_SELECT_INDUSTRY_SCREEN","signup_currency_select")
        }
        Log.d(TAG, "onCurrencyChanged: $countryName")
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : onCurrencyChanged - Country name $countryName", category = "Onboarding")
        val currencies = state.currencies.map {
            it.copy(selected = it.countryName == countryName)
        }
        state = state.copy(currencies = currencies)
    }

    fun onTimeZoneChanged(timeZoneId: String) {
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : onTimezoneChanged called", category = "Onboarding")
        // With an empty list, for example before fetchTimeZones has run, the selected id is null,
        // so the event is logged and every entry stays unselected.
        if (state.timeZones.firstOrNull { it.selected }?.timeZoneId != timeZoneId) {
            onboardingRepository.logAnalyticsEvent("ONBOARDING_SELECT_INDUSTRY_SCREEN","signup_timezone_select")
        }
        Log.d(TAG, "onTimeZoneChanged: $timeZoneId")
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : onTimeZoneChanged - TimeZoneId $timeZoneId", category = "Onboarding")
        val timeZones = state.timeZones.map {
            it.copy(selected = it.timeZoneId == timeZoneId)
        }
        state = state.copy(
            timeZones = timeZones,
            // update selected time zone flag
            currentTimeZoneFlag = state.timeZones.find { it.timeZoneId == timeZoneId }?.flagResId
        )
    }

    fun onSearchIndustriesQueryEntered(searchQuery: String) {
        // Matches the query against industryId ignoring case, e.g. "re" matches an id "retail". A
        // blank query such as "  " shows the full list.
        val result = state.industries.filter {
            it.industryId.contains(searchQuery, true)
        }
        val resultList = if (searchQuery.isBlank()) state.industries else result
        state = state.copy(
            searchQuery = searchQuery,
            searchQueryIndustries = resultList
        )
    }

    fun onSnackBarShown() {
        // Clears the error once the snack bar has displayed it.
        state = state.copy(error = null)
    }

    fun saveOnboardingResult(result: OnboardingResult) {
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : SaveOnBoardingResult called", category = "Onboarding")
        state = state.copy(loading = true)
        // When a phone validation error is stored, an empty phone number is sent instead of the
        // entered one.
        val onboardingResult = result.copy(
            phoneNumber = if (state.phoneNumberValidation != null) {
                ""
            } else {
                result.phoneNumber
            }
        )
        Log.d(TAG, "OnboardingResult: $onboardingResult")
        viewModelScope.launch {
            try {
                // Runs in order. If updateBusinessProfile throws, updateTimeZone is not called.
                withContext(Dispatchers.IO) {
                    updateBusinessProfile(onboardingResult)
                    updateTimeZone(onboardingResult)
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerSignUpModule("OnboardingViewModel - Save onboarding result failed", e, "OnboardingResult" )
                // loading returns to false only here. After a successful save it stays true.
                state = state.copy(loading = false, error = e.message)
                SentryLogcatAdapter.e(TAG, "Failed to update business profile: ${e.message}")
            } finally {
                // The finally block runs after both success and failure. It logs the last step,
                // clears the stored state and starts the sync.
                addAnalyticsForOnboardingSteps(OnboardingSteps.TIME_ZONE_AND_CURRENCY_SELECTION)
                onboardingRepository.resetOnboardingDataStore()
                // Start a manual sync
                syncManager.startSync(isFromSignup = true)
            }
        }
    }

    /**
     * Maps the result to the repository call. A missing industry becomes "", and the country
     * argument is the selected currency's countryName.
     */
    private suspend fun updateBusinessProfile(result: OnboardingResult) {
        Log.d(TAG, "Trying to update business profile with onboarding result: $result")

        val businessName = result.businessName
        val phoneNumber = result.phoneNumber
        val industryCode = result.selectedIndustry?.industryId ?: ""
        val countryCode = result.selectedCurrency.countryName
        val currencyCode = result.selectedCurrency.currencyCode
        val success = onboardingRepository.updateBusinessProfile(
            fullName = businessName,
            phoneNumber = phoneNumber,
            selectedIndustry = industryCode,
            selectedCurrency = currencyCode,
            selectedCountry = countryCode
        )
        // The result is logged. A false value throws, so saveOnboardingResult handles it as a
        // failure.
        Log.d(TAG, "Update business profile success: $success")
        // check throws IllegalStateException, so saveOnboardingResult's catch stores this message
        // as the error.
        check(success) { "Failed to update business profile" }
    }

    private suspend fun updateTimeZone(result: OnboardingResult) {
        Log.d(TAG,"Trying to update time zone profile with new time zone: ${result.selectedTimeZoneId}")
        SentryHelper.addBreadcrumbWithCategory("OnboardingViewModel : updateTimeZone called", category = "Onboarding")
        // The return value is not inspected. Only an exception from the repository counts as
        // failure.
        onboardingRepository.updateTimeZone(timeZone = result.selectedTimeZoneId)
    }

    fun isOnBoardingStepOneFieldsValid(): Boolean {
        // Revalidates first, so the answer reflects the current number and country. As a side
        // effect, the phone error in state is updated.
        validatePhoneNumber(state.phoneNumber)
        return state.businessName.isNotBlank() && state.phoneNumberValidation == null
    }

    fun addAnalyticsForOnboardingSteps(onboardingStep: OnboardingSteps) {
        // Logs the component and event pair carried by the given step.
        onboardingRepository.logAnalyticsEvent(
            onboardingStep.analyticComponent, onboardingStep.analyticEvent
        )
    }

    // Save the onboarding state to the DataStore
    fun saveOnboardingState() {
        // Counterpart to the restore in init, which loads this saved state on the next creation
        // and then clears it.
        viewModelScope.launch {
            onboardingRepository.saveOnboardingStateToDataStore(state)
        }
    }

}

private const val OLD_BULGARIA_COUNTRY = "Bulgaria old"
