/*
 * Checks OnboardingState.toOnboardingResult and getChipIndustries on plain data, with no Android
 * runtime. The base state has dial code 44, one selected industry, a selected euro among two
 * currencies and one selected zone. Each test copies that state and changes only the fields it
 * examines.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingCurrency
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingTimeZone
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What the last onboarding step sends: the business, its phone with dial code, and the picks. */
class OnboardingStateTest {
    /**
     * Kept as a field so the result's currency can be compared by equality with it.
     */
    private val euro = OnboardingCurrency("Germany", "Euro", "EUR", "€", selected = true)
    private val state = OnboardingState(
        businessName = "Cut & Co",
        dialCode = "44",
        phoneNumber = "7700900123",
        industries = listOf(OnboardingIndustry("barber", "Barber", selected = true)),
        currencies = listOf(OnboardingCurrency("India", "Indian Rupee", "INR", "₹"), euro),
        timeZones = listOf(OnboardingTimeZone("United Kingdom", "Greenwich Mean Time", "GMT", "Europe/London", selected = true)),
    )

    @Test
    fun theResultCarriesThePhoneWithItsDialCodeAndTheSelectedItems() {
        val result = state.toOnboardingResult()
        assertEquals("Cut & Co", result.businessName)
        // The phone is "+", then the dial code, then the number: "+" + "44" + "7700900123" gives
        // "+447700900123".
        assertEquals("+447700900123", result.phoneNumber)
        assertEquals("barber", result.selectedIndustry?.industryId)
        assertEquals("Europe/London", result.selectedTimeZoneId)
        assertEquals(euro, result.selectedCurrency)
    }

    @Test
    fun noPhoneNoIndustryAndNoTimeZoneFallBackToEmptyNoneAndTheDeviceZone() {
        // An empty phone gives "" rather than "+44". No selected industry gives null. An empty
        // zone list falls back to TimeZone.getDefault().id.
        val result = state.copy(
            phoneNumber = "",
            industries = state.industries.map { it.copy(selected = false) },
            timeZones = emptyList(),
        ).toOnboardingResult()
        assertEquals("", result.phoneNumber)
        assertNull(result.selectedIndustry)
        assertEquals(TimeZone.getDefault().id, result.selectedTimeZoneId)
    }

    /**
     * A missing currency selection throws IllegalStateException instead of falling back like the
     * other fields.
     */
    @Test(expected = IllegalStateException::class)
    fun aCurrencyMustBeSelected() {
        state.copy(currencies = state.currencies.map { it.copy(selected = false) }).toOnboardingResult()
    }

    @Test
    fun chipsMarkTheIndustryThatIsSelected() {
        // Chip ids and names pair by position, and a chip is selected when its id matches the
        // selected industry "barber". ["barber", "fitness"] gives [true, false].
        val chips = state.copy(
            industriesChipsIds = listOf("barber", "fitness"),
            industriesChipList = listOf("Barber", "Fitness"),
        ).getChipIndustries()
        assertEquals(listOf(true, false), chips.map { it.selected })
        assertEquals(listOf("Barber", "Fitness"), chips.map { it.industryName })
    }
}
