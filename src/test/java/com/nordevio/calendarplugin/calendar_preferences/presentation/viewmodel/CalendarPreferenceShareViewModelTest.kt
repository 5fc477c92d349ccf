/*
 * Drives CalendarPreferenceShareViewModel against the scheduling engine's calendar-setting
 * repository. setUp initializes the session and common preferences, registers the engine and seeds
 * one calendar whose view settings the form reads back. Each test sets the access type before
 * viewModel(), and that choice decides whether the form has admin rights. Each test then waits
 * with settle until the loaded text appears. Saves are observed through showSuccessToast.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.calendar_preferences.domain.model.WeekDay
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.PersistCalendarPreferenceUseCase
import com.nordevio.calendarplugin.calendar_preferences.presentation.events.CalendarPreferenceEvent
import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.utils.SchedulingEngineAPIConfiguration
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The calendar preferences form shows the stored settings, and saving keeps the edits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarPreferenceShareViewModelTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val repository get() = SchedulingEngineServiceLocator.provideCalendarSettingRepository(app)

    @Before
    fun setUp() {
        SessionAppPreferences.init(app)
        AndroidCommonPreference.init(app)
        SessionAppPreferences.accountId = "A1"
        ScheduleEngineSDK.providerInstance(app, SessionManager(AuthHelper(AppMode.STAGING, {})), AppMode.STAGING, SchedulingEngineAPIConfiguration("https://schedule.example/"))
        runBlocking {
            // The values the first test reads back: off-hours booking on, 30-minute slots, a
            // Sunday week start and 45-minute default events.
            repository.insertIntoDatastore(
                CalendarResponse(
                    id = "cal1",
                    viewSetting = ViewSetting(offHoursBooking = true, duration = 30, weekStartDay = "SUNDAY", defaultEventDuration = 45),
                )
            )
        }
    }

    /**
     * A new view model per call, with its own NetworkObserver and SessionManager. The observer is
     * registered and told the network is up before the view model exists.
     */
    private fun viewModel(): CalendarPreferenceShareViewModel {
        val network = NetworkObserver(app).apply { registerNetworkCallback() }
        // The device comes online: the form loads only while connected.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        return CalendarPreferenceShareViewModel(
            StringRepository(app),
            FetchCalendarPreferencesUseCase(repository),
            PersistCalendarPreferenceUseCase(repository, SessionManager(AuthHelper(AppMode.STAGING, {}))),
            network,
            SessionManager(AuthHelper(AppMode.STAGING, {})),
        )
    }

    /**
     * Up to 100 rounds: idle the main looper, check done, sleep 20 ms, about two seconds in all.
     * On timeout it returns quietly and leaves the failure to the asserts that follow.
     */
    private fun settle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aStaffMembersFormShowsTheStoredSettingsAndSavesTheirOwnChoices() {
        SessionAppPreferences.accessTypes = AccessType.STAFF
        val vm = viewModel()
        // The slot text is the sign that the stored settings have reached the state.
        settle { vm.uiState.value.calendarSlotText.isNotEmpty() }

        val state = vm.uiState.value
        assertTrue(state.enableOffHoursBooking)
        assertEquals(WeekDay.SUNDAY, state.weekStart)
        // Each text begins with the number and a space; the unit word after it comes from
        // StringRepository and is not pinned down.
        assertTrue(state.calendarSlotText.startsWith("30 "))
        assertTrue(state.eventDurationText.startsWith("45 "))
        assertFalse(state.hasAdminRights)
        // Nothing is edited yet, so Save is hidden.
        assertFalse(state.showSaveButton)

        // Two edits of different kinds: a switch flipped from its loaded value, and the slot
        // frequency set to 20.
        vm.onEvent(CalendarPreferenceEvent.ToggleIncomeStats(!state.showIncomeStats))
        vm.onEvent(CalendarPreferenceEvent.ChangePickerValue(20, PreferenceScreenType.FREQUENCY_SLOT))
        assertTrue(vm.uiState.value.showSaveButton)
        assertTrue(vm.uiState.value.slotFrequencyText.startsWith("20 "))

        var saved = false
        // Main.immediate starts the collector at once, so it is subscribed before the save can
        // emit.
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.showSuccessToast.collect { saved = true } }
        vm.persistPreferenceSetting()
        settle { saved }

        // Without admin rights only this device's choices change, and the save still succeeds.
        assertTrue(saved)
        assertEquals(!state.showIncomeStats, AndroidCommonPreference.showIncomeStats)
        assertEquals(20, AndroidCommonPreference.slotFrequency)
        // A successful save leaves no pending edit, so Save hides again.
        assertFalse(vm.uiState.value.showSaveButton)
    }

    @Test
    fun anEarlierEditKeepsTheSaveButtonWhenAPickerIsSetToItsOwnValue() {
        SessionAppPreferences.accessTypes = AccessType.STAFF
        val vm = viewModel()
        settle { vm.uiState.value.calendarSlotText.isNotEmpty() }
        val state = vm.uiState.value

        // Income stats switched, then the slot frequency picked again at the value it already holds
        vm.onEvent(CalendarPreferenceEvent.ToggleIncomeStats(!state.showIncomeStats))
        // Passes the loaded slot frequency back unchanged; that event alone would leave nothing to
        // save.
        vm.onEvent(CalendarPreferenceEvent.ChangePickerValue(state.slotFrequency, PreferenceScreenType.FREQUENCY_SLOT))

        // the income stats edit is still unsaved, so Save stays
        assertTrue(vm.uiState.value.showSaveButton)
    }

    @Test
    fun anOwnersAccountLevelSaveWithoutASchedulingSessionShowsNoSuccess() {
        // OWNER yields hasAdminRights, checked below, so the save takes the account-level path.
        SessionAppPreferences.accessTypes = AccessType.OWNER
        SessionAppPreferences.userId = "U1"
        SessionAppPreferences.brand = "B1"
        val vm = viewModel()
        settle { vm.uiState.value.calendarSlotText.isNotEmpty() }
        assertTrue(vm.uiState.value.hasAdminRights)

        var saved = false
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.showSuccessToast.collect { saved = true } }
        // Double booking is switched on so that there is an account-level change to save.
        vm.onEvent(CalendarPreferenceEvent.ToggleDoubleBooking(true))
        vm.persistPreferenceSetting()
        // Waits for loading to end, not for the toast, because the refused save never emits one.
        settle { !vm.uiState.value.isLoading }

        // No signed-in user for the scheduling engine: the account-level save is refused.
        assertFalse(saved)
        // A refused save still clears isLoading, so the form is not left loading.
        assertFalse(vm.uiState.value.isLoading)
    }
}
