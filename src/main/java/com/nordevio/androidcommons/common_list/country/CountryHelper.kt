/*
 * Loads countries from a bundled JSON asset, ranks them against a search query, and picks a
 * default country from the SIM or the locale. getDefaultCountryDetails runs the asset read and the
 * code detection on the IO dispatcher, then matches the result against countryCode. Read and
 * detection errors are reported and printed rather than thrown.
 */
package com.nordevio.androidcommons.common_list.country

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.google.gson.Gson
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CountryHelper {
    fun readCountryCurrencyJson(context: Context): CountryDtoList {
        var jsonData: String? = null
        try {
            //read contents
            val inputStream: InputStream = context.assets.open("countries_currencies.json")
            jsonData = inputStream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            SentryHelper.captureException(ex)
            ex.printStackTrace()
        }

        val gson = Gson()
        // Gson maps each element of the top-level JSON array to a CountryDto.
        return gson.fromJson(jsonData, CountryDtoList::class.java)
    }

    fun getFilteredCountryList(
        queryParam: String,
        countryList: List<CountryDto>
    ): List<CountryDto> {
        // An empty query returns every country re-sorted. indexOf gives India 3, United States 2,
        // Canada 1, United Kingdom 0 and any other country -1, so India comes first. The sort is
        // stable, so the other countries keep their input order.
        if (queryParam.isEmpty()) {
            // Prioritize key countries
            val priorityCountries = listOf(
                "United Kingdom", "Canada", "United States", "India"
            )

            return countryList.sortedByDescending { country ->
                priorityCountries.indexOf(country.name)
            }
        }
        // The tiers are exact field matches, then name or dialing-code prefixes, then substrings.
        // Each country lands in its first matching tier, and countries that match none are left
        // out. For example, "in" puts code IN first, names starting with In second, and China
        // third.
        val (exactMatches, rest) = countryList.partition {
            it.name.equals(queryParam, ignoreCase = true)
                    || it.dialingCode.equals(queryParam.trimStart(*charArrayOf()), ignoreCase = true)
                    || it.iso3.equals(queryParam, ignoreCase = true)
                    || it.currencyCode.equals(queryParam, ignoreCase = true)
                    || it.currencySymbol.equals(queryParam, ignoreCase = true)
                    || it.countryCode.equals(queryParam, ignoreCase = true)
        }

        val (startsWithMatches, rest2) = rest.partition {
            it.name.startsWith(queryParam, ignoreCase = true)
                    || it.dialingCode.startsWith(queryParam.trimStart(*charArrayOf()), ignoreCase = true)
        }

        val (containsMatches, rest3) = rest2.partition {
            it.name.contains(queryParam, ignoreCase = true)
                    || it.dialingCode.contains(queryParam.trimStart(*charArrayOf()), ignoreCase = true)
        }

        return exactMatches + startsWithMatches + containsMatches
    }

    /**
     * Returns null when no entry's countryCode equals the detected code, for example when
     * detection returned "".
     */
    suspend fun getDefaultCountryDetails(context: Context): CountryDto? {
        return withContext(Dispatchers.IO) {
            val countryDtoList = readCountryCurrencyJson(context)
            val countryCode = getGeoCountryDetails(context)
            countryDtoList.find { it.countryCode == countryCode }
        }
    }

    @SuppressLint("HardwareIds")
    private fun getGeoCountryDetails(context: Context): String {
        try {
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Without a SIM, the configuration locale's country is used. Both branches uppercase
            // the code before the exact comparison in getDefaultCountryDetails.
            return if (telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                val locale: Locale = context.resources.configuration.locale
                locale.country.uppercase()
            } else {
                telephonyManager.simCountryIso.uppercase(Locale.getDefault())
            }
        } catch (ex: Exception) {
            SentryHelper.captureException(ex)
            ex.printStackTrace()
            return ""
        }
    }
}
