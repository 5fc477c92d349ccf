/*
 * Builds one onboarding snapshot and publishes it on a shared flow. The snapshot holds the country
 * list joined with time zones from an asset, a guessed current country with its dialing code, the
 * industry lists from string arrays, and a brand flag. The init block launches a coroutine on the
 * application scope. Countries are loaded first on the IO dispatcher, because the country guess
 * and the phone-code lookup both depend on them. Subscribers that arrive after the emit still get
 * the value, since the flow replays one item.
 */
package com.nordevio.android_container_signupplugin.onboarding.data

import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.data.utils.captureMessageAsPerSignUpModule
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingDataProvider
import com.nordevio.android_container_signupplugin.onboarding.domain.model.CountryData
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingData
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.country.getFlagResId
import com.nordevio.androidcommons.di.ApplicationCoroutineScope
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import com.nordevio.androidcommons.R as String_R

@Singleton
class OnboardingDataProviderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @ApplicationCoroutineScope coroutineScope: CoroutineScope,
    private val brand: Brand
) : OnboardingDataProvider {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Only the init block emits, and it emits once, so replay = 1 keeps that single snapshot for
     * every later collector.
     */
    override val onboardingData = MutableSharedFlow<OnboardingData>(replay = 1)

    init {
        coroutineScope.launch {
            val countries = getCountriesData()
            val country = getCurrentCountryCode(countries)
            val industries = getIndustries()
            // Location filtering is on only for the SETMORE brand.
            val isFilterByLocation = brand == Brand.SETMORE
            val ids = getIndustryChipIds()
            val names = getIndustryChips()
            // The match ignores case because getCurrentCountryCode returns lowercase codes. If no
            // country matches, the phone code is an empty string.
            val phoneCode = countries.find { it.countryCode.equals(country, true) }?.dialingCode ?: ""
            val onboardingData = OnboardingData(
                countries,
                industries,
                ids,
                names,
                country,
                phoneCode,
                isFilterByLocation
            )
            this@OnboardingDataProviderImpl.onboardingData.emit(onboardingData)
        }
    }

    private suspend fun getCountriesData(): List<CountryData> =
        withContext(ioDispatcher) {
            // This read sits outside the try. Only reading and decoding the timezone asset fall
            // back to an empty list.
            val countriesData: CountryDtoList = CountryHelper.readCountryCurrencyJson(context)
            try {
                val jsonString = readTimezoneToCountryJson()
                // The asset decodes as a map from country code to a list of time zone ids.
                val timeZones: Map<String, List<String>> = json.decodeFromString(jsonString)
                countriesData.map {
                    CountryData(
                        name = it.name,
                        currency = it.currency,
                        currencyCode = it.currencyCode,
                        currencySymbol = it.currencySymbol,
                        countryCode = it.countryCode,
                        iso3 = it.iso3,
                        dialingCode = it.dialingCode,
                        timeZones = timeZones[it.countryCode] ?: emptyList(),
                        flagResId = it.getFlagResId(context)
                    )
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerSignUpModule(
                    "OnboardingHelper - Extracting CountryWithTimeZones list from json failed",
                    e,
                    "FetchTimezone"
                )
                // Any failure empties the whole country list. getCurrentCountryCode then falls
                // through to the telephony or locale path, and the phone code becomes empty.
                emptyList()
            }
        }

    private fun readTimezoneToCountryJson(): String =
        context.assets.open("timezone-to-country-iso.json")
            .bufferedReader()
            .use { it.readText() }

    /**
     * Takes the first country whose zones contain the device's default zone id. For example, if
     * that id is listed under "DE", the result is "de". When nothing matches, country is null, no
     * ISO code equals null, and the fallback runs.
     */
    private fun getCurrentCountryCode(countryWithTimeZones: List<CountryData>): String {
        addBreadcrumb("ViewModelFactory : getCountryCode called")
        val timeZoneId: String = TimeZone.getDefault().id
        val country =
            countryWithTimeZones.firstOrNull { it.timeZones.contains(timeZoneId) }?.countryCode
        return Locale.getISOCountries().firstOrNull { it.equals(country, true) }?.lowercase()
            ?: getCountryCodeFromPhoneOrLocale()
    }

    private fun getCountryCodeFromPhoneOrLocale(): String {
        addBreadcrumb("ViewModelFactory : getCountryCodeFromPhoneOrLocale called")
        val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)
        // Without a SIM the network country is unreliable, so fall back to the device locale
        val str =
            if (telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                context.resources.configuration.locales[0]?.country?.lowercase()
            } else {
                // This may be empty when the network country is unknown.
                telephonyManager?.networkCountryIso
            }
        val countryCodeStr: String = str ?: ""
        // Null or blank values become "us". For example, an empty networkCountryIso returns "us".
        return countryCodeStr.lowercase().ifBlank { "us" }
    }

    /**
     * Pairs ids with names by position. The names array must be at least as long as the ids array,
     * or indexing throws. Any extra names are ignored.
     */
    private fun getIndustries(): List<OnboardingIndustry> {
        val industryNames =
            context.resources.getStringArray(String_R.array.android_commons_industry_list)
        val industryIds =
            context.resources.getStringArray(String_R.array.android_commons_industry_id_list)
        return industryIds.mapIndexed { index, id ->
            OnboardingIndustry(
                industryId = id,
                industryName = industryNames[index]
            )
        }
    }

    /**
     * Chip ids and their display names from getIndustryChips are returned as two separate lists
     * and passed side by side into OnboardingData.
     */
    private fun getIndustryChipIds(): List<String> {
        val backEndUsedNames =
            context.resources.getStringArray(R.array.onboarding_industries_chips_ids_list)
        return backEndUsedNames.toList()
    }

    private fun getIndustryChips(): List<String> {
        val fullNameList = context.resources.getStringArray(R.array.onboarding_industries_chips_list)
        return fullNameList.toList()
    }

    /**
     * Every breadcrumb from this provider is filed under the "Onboarding" category.
     */
    private fun addBreadcrumb(message: String) {
        SentryHelper.addBreadcrumbWithCategory(message = message, category = "Onboarding")
    }
}
