/*
 * Wires a real OnboardingViewModel to a SchedulingGraph, the onboarding datastore, the scheduling
 * module's repositories and a data provider, then drives the three steps and the save. Work runs
 * on Dispatchers.IO and posts to the main looper, so settle alternates idling the Robolectric main
 * looper with short sleeps until a condition holds. The default zone is set to Europe/London
 * before anything is built, so the provider starts from the UK. tearDown stops the graph and
 * restores the device zone.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Looper
import com.nordevio.android_container_signupplugin.onboarding.data.OnboardingDataProviderImpl
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingResult
import com.nordevio.android_container_signupplugin.onboarding.di.OnboardingModule
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingRepository
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.scheduling.di.SchedulingLegacyModule
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Onboarding after sign-up: business details, industry, then time zone and currency. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnboardingViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Property initialisers run before the init block, so this holds the device zone from before
     * init changes it.
     */
    private val deviceZone = TimeZone.getDefault()
    private val graph: SchedulingGraph
    private val viewModel: OnboardingViewModel

    init {
        // Set before the provider and graph are built. The first test later expects GBP to be
        // preselected from this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        graph = SchedulingGraph(app)
        val provider = OnboardingDataProviderImpl(app, Dispatchers.IO, CoroutineScope(Dispatchers.IO), Brand.SETMORE)
        // The repository gets the same provider as the view model and the graph's sessionManager.
        // The first test polls that sessionManager for isFromSignUpFlow after saving.
        val repository = OnboardingRepository(
            OnboardingModule.onboardingDatastore(app), SchedulingLegacyModule.contactRepository(app),
            SchedulingLegacyModule.workingHoursRepository(app), SchedulingLegacyModule.timeZoneRepository(app),
            provider, graph.sessionManager
        )
        viewModel = OnboardingViewModel(repository, graph.syncManager, provider)
        // Waits during construction until the countries arrive, so each test starts with them
        // loaded. If they never arrive, settle gives up quietly and the test goes on.
        settle { viewModel.state.countriesData.isNotEmpty() }
    }

    @After
    fun tearDown() {
        graph.stop()
        TimeZone.setDefault(deviceZone)
    }

    /**
     * Runs up to 200 rounds of idle, check, then a 25 ms sleep, so it waits about 5 s at most. It
     * returns as soon as until() is true, and otherwise gives up without failing, which is why
     * callers still assert afterwards.
     */
    private fun settle(until: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun theThreeStepsFillTheResultAndSavingStartsTheSignUpSync() {
        viewModel.onBusinessNameChanged("Bright Cuts Salon", changedByUser = true)
        viewModel.onPhoneNumberChanged("7400123456", changedByUser = true)
        assertTrue(viewModel.isOnBoardingStepOneFieldsValid())

        // Selecting the industry at index 1 must leave exactly that one selected.
        val industry = viewModel.state.industries[1]
        viewModel.onIndustrySelected(industry)
        assertEquals(listOf(industry.industryId), viewModel.state.industries.filter { it.selected }.map { it.industryId })

        // Time zones load asynchronously, so the test waits for a non-empty list with loading
        // cleared. Currencies are asserted straight after fetchCurrencies without a wait.
        viewModel.fetchTimeZones()
        settle { viewModel.state.timeZones.isNotEmpty() && !viewModel.state.loading }
        viewModel.fetchCurrencies()
        assertEquals("GBP", viewModel.state.currencies.single { it.selected }.currencyCode)
        // onCurrencyChanged takes a country name. "Germany" moves the single selection from GBP to
        // EUR.
        viewModel.onCurrencyChanged("Germany")
        val currency = viewModel.state.currencies.single { it.selected }
        assertEquals("EUR", currency.currencyCode)

        val zone = viewModel.state.timeZones.first().timeZoneId
        // Saves with the first loaded zone and the EUR currency, then waits until the session
        // reports the sign-up flow.
        viewModel.saveOnboardingResult(OnboardingResult("Bright Cuts Salon", "7400123456", industry, zone, currency))
        settle { graph.sessionManager.isFromSignUpFlow() }
        assertTrue(graph.sessionManager.isFromSignUpFlow())

        // The save reset the stored state; the fragment's onStop then stores the state over it.
        viewModel.saveOnboardingState()
        // Waits until the store holds a non-null state, then checks that the business name from
        // the state stored after the save is the one written.
        val store = OnboardingModule.onboardingDatastore(app)
        settle { runBlocking { store.data.first() } != null }
        assertEquals("Bright Cuts Salon", runBlocking { store.data.first() }?.businessName)
    }

    @Test
    fun aMissingBusinessNameOrAnInvalidPhoneNumberKeepsTheFirstStepOpen() {
        // An empty name fails step one even with a valid phone. A two-digit phone fails with a
        // valid name and sets phoneNumberValidation.
        viewModel.onBusinessNameChanged("", changedByUser = true)
        viewModel.onPhoneNumberChanged("7400123456")
        assertFalse(viewModel.isOnBoardingStepOneFieldsValid())

        viewModel.onBusinessNameChanged("Bright Cuts Salon")
        viewModel.onPhoneNumberChanged("12")
        assertFalse(viewModel.isOnBoardingStepOneFieldsValid())
        assertNotNull(viewModel.state.phoneNumberValidation)
    }
}
