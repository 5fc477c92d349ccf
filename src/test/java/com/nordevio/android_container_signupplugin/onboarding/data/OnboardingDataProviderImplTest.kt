/*
 * Builds OnboardingDataProviderImpl for the SETMORE brand on the Robolectric application and reads
 * the first value of its onboardingData flow. The tests then check what that value derives from
 * the default time zone and from the app's resource arrays. The default TimeZone is process-wide,
 * so tearDown puts back the zone captured when the test instance was created.
 */
package com.nordevio.android_container_signupplugin.onboarding.data

import com.nordevio.android_container_signupplugin.R
import com.nordevio.androidcommons.brand.Brand
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-up onboarding: what the business details, industry and currency steps start from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnboardingDataProviderImplTest {
    /**
     * Captured at construction, before any test changes the default, so tearDown can restore it
     * for later tests in the same JVM.
     */
    private val deviceZone = TimeZone.getDefault()

    @After
    fun tearDown() = TimeZone.setDefault(deviceZone)

    /**
     * Each call builds a fresh provider, so it sees whatever default zone is set at that moment.
     * first() takes one emission and stops collecting, and runBlocking waits for it.
     */
    private fun onboardingData() = runBlocking {
        val provider = OnboardingDataProviderImpl(
            RuntimeEnvironment.getApplication(),
            Dispatchers.IO,
            CoroutineScope(Dispatchers.IO),
            Brand.SETMORE,
        )
        provider.onboardingData.first()
    }

    @Test
    fun theDeviceTimeZonePicksTheCountryAndItsDialCode() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        val data = onboardingData()

        // Europe/London gives the country code in lower case ("gb") and the dial code without a
        // plus ("44"). The country list entry uses upper case "GB".
        assertEquals("gb", data.currentCountryCode)
        assertEquals("44", data.dialCode)
        val uk = data.countries.first { it.countryCode == "GB" }
        // The GB entry lists exactly one zone and uses the flag_gb drawable.
        assertEquals(listOf("Europe/London"), uk.timeZones)
        assertEquals(R.drawable.flag_gb, uk.flagResId)
    }

    @Test
    fun industriesPairTheirIdsAndNamesAndTheChipsComeFromTheirOwnLists() {
        val data = onboardingData()
        val context = RuntimeEnvironment.getApplication()

        // Names and ids come from two parallel string arrays. Entry i of one pairs with entry i of
        // the other, in resource order.
        val names = context.resources.getStringArray(R.array.android_commons_industry_list).toList()
        assertEquals(names, data.industries.map { it.industryName })
        val ids = context.resources.getStringArray(R.array.android_commons_industry_id_list).toList()
        assertEquals(ids, data.industries.map { it.industryId })
        assertTrue(data.industries.none { it.selected })
        // The chip lists are separate from data.industries, and here they are checked only for
        // equal length.
        assertEquals(data.industriesChipsIds.size, data.industriesChipList.size)
    }
}
