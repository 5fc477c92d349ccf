/*
 * Builds the onboarding view model from the application context. Country data is read from a JSON
 * file and paired with time zones, and that list picks an initial lowercase country code.
 * Industries, chip labels and chip IDs come from string arrays, and two values come from
 * onboarding preferences. The steps in create run in order because the time zone list needs the
 * country data and the country code needs the time zone list. Country detection tries the device
 * time zone first, then the SIM network or the locale, then falls back to us.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.data.extractCountriesFromJsonFile
import com.nordevio.android_container_signupplugin.onboarding.data.extractTimeZoneToCountryISOFromJsonFile
import com.nordevio.android_container_signupplugin.onboarding.data.OnboardingPreferences
import com.nordevio.android_container_signupplugin.onboarding.data.model.CountryData
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingCountryWithTimeZones
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingIndustry
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingRepository
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import java.util.Locale
import java.util.TimeZone

class ViewModelFactory : ViewModelProvider.Factory {

    /**
     * Simple name of the runtime class, used as the tag for the debug logs below.
     */
    private val TAG = this::class.java.simpleName

    /**
     * All loading, including JSON parsing, runs synchronously on the calling thread. The extras
     * must carry the application, or requireNotNull throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom is true when modelClass is OnboardingViewModel or a supertype of it, so
        // the unchecked cast to T at the end matches what this branch builds; every other class
        // reaches the throw.
        return if (modelClass.isAssignableFrom(OnboardingViewModel::class.java)) {
            val applicationContext =
                requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]).applicationContext
            // Countries load first because the time zone list, the country code and the repository
            // are all derived from them.
            val countriesWithData = getCountriesData(applicationContext)
            val onboardingCountriesWithTimeZones = getOnboardingCountriesWithTimeZones(applicationContext, countriesWithData)
            // Needs the time zone list from the line above, so it must follow it.
            val countryCode = getCountryCode(applicationContext, onboardingCountriesWithTimeZones)
            val industries = getIndustries(applicationContext)
            val chipLabels = applicationContext.resources.getStringArray(R.array.onboarding_industries_chips_list).toList()
            val chipIds = applicationContext.resources.getStringArray(R.array.onboarding_industries_chips_ids_list).toList()
            val validateIndustryForSignup = OnboardingPreferences.isIndustryMandatory()
            val businessName = OnboardingPreferences.getBusinessName()
            OnboardingViewModel(
                countryCode = countryCode,
                countries = countriesWithData,
                industries = industries,
                chipIds = chipIds,
                chipLabels = chipLabels,
                onboardingRepository = createOnboardingRepository(applicationContext, countriesWithData),
                isIndustryMandatory = validateIndustryForSignup,
                businessName = businessName
            )
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }

    private fun createOnboardingRepository(
        applicationContext: Context,
        countriesData: List<CountryData>
    ): OnboardingRepository {
        // Builds its own time zone list from countriesData instead of receiving the one made in
        // create, so both lists come from the same source data.
        return OnboardingRepository(
            contactRepository = ContactServiceLocator.provideContactRepository(applicationContext),
            workingHoursRepository = WorkingHoursServiceLocator.provideWorkingHoursRepository(applicationContext),
            timeZoneRepository = WorkingHoursServiceLocator.provideTimeZoneRepository(applicationContext),
            onboardingCountryWithTimeZones = getOnboardingCountriesWithTimeZones(applicationContext, countriesData)
        )
    }

    private fun getOnboardingCountriesWithTimeZones(
        applicationContext: Context,
        countriesData: List<CountryData>
    ): List<OnboardingCountryWithTimeZones> {
        return extractTimeZoneToCountryISOFromJsonFile(applicationContext, countriesData)
    }

    private fun getIndustries(applicationContext: Context): List<OnboardingIndustry> {
        val industriesDisplayText = applicationContext.resources.getStringArray(
            com.nordevio.androidcommons.R.array.android_commons_industry_list
        )
        val industriesIds =
            applicationContext.resources.getStringArray(com.nordevio.androidcommons.R.array.android_commons_industry_id_list)
        // Arrays are paired by position: the ID at index i takes the display text at index i. The
        // display array must therefore be at least as long as the ID array, or this throws. Every
        // industry starts unselected.
        return industriesIds.mapIndexed { index, industryId ->
            OnboardingIndustry(industryId, industriesDisplayText[index])
        }
    }

    private fun getCountryCode(
        applicationContext: Context,
        countryWithTimeZones: List<OnboardingCountryWithTimeZones>
    ): String {
        // Breadcrumbs here and in the two helpers below record which detection steps ran before
        // any reported error.
        SentryHelper.addBreadcrumbWithCategory(
            message = "ViewModelFactory : getCountryCode called",
            category = "Onboarding"
        )

        // ID of the device's default zone, for example Europe/Berlin.
        val timeZoneId = TimeZone.getDefault().id

        // Do a reverse search in a map of countries and their respective aggregated timeZones using a given timeZoneId.
        // This will return the ISO of the first country whose timeZones contain the given timeZoneId.
        val initialCountryCode = countryWithTimeZones.firstOrNull { it.timeZones.contains(timeZoneId) }?.countryISO

        // Search the given country ISO in the supported ISO countries list.
        val countryCodeFromFile = Locale.getISOCountries().firstOrNull {
            // When initialCountryCode is null, the right side is null and never equals a String,
            // so the result is null. A file code such as DE that appears in the JDK list yields
            // de.
            it.lowercase() == initialCountryCode?.lowercase()
        }?.lowercase()

        Log.d(TAG, "Initial country timeZoneId: $timeZoneId")
        Log.d(TAG, "Initial country code from file: $countryCodeFromFile")

        // A null here, from no zone match or from a code missing in the JDK list, falls through to
        // the SIM and locale lookup.
        return countryCodeFromFile ?: getCountryCodeFromPhoneOrLocale(applicationContext)
    }

    private fun getCountryCodeFromPhoneOrLocale(applicationContext: Context): String {
        SentryHelper.addBreadcrumbWithCategory(
            message = "ViewModelFactory : getCountryCodeFromPhoneOrLocale called",
            category = "Onboarding"
        )

        val telephonyService = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only an absent SIM makes the UI locale's region decide. Any other SIM state, including
        // unknown or not ready, reads the network country ISO, which can be empty.
        val initialCountryCode = if (telephonyService.simState == TelephonyManager.SIM_STATE_ABSENT) {
            // Locale lists exist from API 24; older versions expose a single deprecated locale.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                applicationContext.resources.configuration.locales[0]
            } else {
                @Suppress("DEPRECATION") applicationContext.resources.configuration.locale
            }
            Log.d(TAG, "Initial country code from locale: ${locale.country.lowercase()}")
            locale.country.lowercase()
        } else {
            Log.d(TAG, "Initial country code from phone: ${telephonyService.networkCountryIso}")
            telephonyService.networkCountryIso
        }.lowercase().ifBlank {
            "us"
        }
        // The result is always lowercase and never blank: an empty network ISO, or a locale such
        // as en with no region, gives us.
        return initialCountryCode
    }

    /**
     * The breadcrumb is recorded before parsing, so a crash while reading the JSON follows it in
     * the Sentry trail.
     */
    private fun getCountriesData(applicationContext: Context): List<CountryData> {
        SentryHelper.addBreadcrumbWithCategory(
            message = "ViewModelFactory : getCountriesData called",
            category = "Onboarding"
        )
        return extractCountriesFromJsonFile(applicationContext)
    }
}
