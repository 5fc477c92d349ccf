/*
 * Keeps the state of the calendar preference screen in one state flow, loads it from the fetch use
 * case and writes user edits back through the persist use case. Loading runs each time the
 * connectivity flow emits true, and each fetched preferences value is copied into the state, with
 * slot sizes turned into picker indices and display text. User events change single fields and
 * raise a save flag when a value differs. Saving snapshots the state, rebuilds a preferences
 * object from the stored indices and emits a one-shot toast signal on success. Every user action
 * also logs an analytics event.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar_preferences.domain.model.CalendarPreferences
import com.nordevio.calendarplugin.calendar_preferences.domain.model.WeekDay
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.PersistCalendarPreferenceUseCase
import com.nordevio.calendarplugin.calendar_preferences.presentation.events.CalendarPreferenceEvent
import com.nordevio.calendarplugin.calendar_preferences.presentation.models.PreferenceScreenType
import com.nordevio.calendarplugin.utils.Constants
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.network.observer.NetworkObserver
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class CalendarPreferenceShareViewModel @Inject constructor(
    private val stringRepository: StringRepository,
    private val fetchPreferences: FetchCalendarPreferencesUseCase,
    private val persistPreferences: PersistCalendarPreferenceUseCase,
    private val networkObserver: NetworkObserver,
    private val sessionManager: SessionManager
) : ViewModel() {
    /**
     * All reads and writes go through update or getAndUpdate, which apply atomically, so the fetch
     * collector, event handlers and save coroutine can change different fields without losing each
     * other's writes.
     */
    private val _state = MutableStateFlow(CalendarPreferencesState())
    val uiState: StateFlow<CalendarPreferencesState> = _state.asStateFlow()

    /**
     * Created with no replay or buffer, so an emit made while nothing is collecting is dropped
     * rather than delivered later.
     */
    private val _showSuccessToast = MutableSharedFlow<Unit>()
    val showSuccessToast: SharedFlow<Unit> = _showSuccessToast.asSharedFlow()

    /**
     * Loading starts as soon as the ViewModel is built, and the collection stays active until
     * viewModelScope is cancelled.
     */
    init {
        fetchPreferences()
    }

    private fun fetchPreferences() {
        // Because of transformLatest, a new true emission cancels a fetch that is still running
        // and starts a fresh one.
        networkObserver.isInternetConnected
            .filter { it }
            .transformLatest {
                // onStart sets isLoading before the fetch flow produces its first value. Each
                // fetched value replaces any unsaved edits but leaves showSaveButton as it was.
                emitAll(
                    fetchPreferences.invoke()
                        .onStart { _state.update { it.copy(isLoading = true) } }
                        .onEach { preferences ->
                            _state.update {
                                // indexOf returns -1 when a size is not in Constants.slots, and
                                // coerceAtLeast(0) turns that into the first picker entry while
                                // the text still shows the real minutes. For example, a size
                                // missing from the list gives index 0, but its text is built from
                                // the fetched number. slotFrequency is kept as raw minutes, not as
                                // an index.
                                it.copy(
                                    isLoading = false,
                                    enableOffHoursBooking = preferences.enableOffHoursBooking,
                                    enableDoubleBooking = preferences.enableDoubleBooking,
                                    showIncomeStats = preferences.showIncomeStats,
                                    showActivity = preferences.showActivity,
                                    weekStartIndex = preferences.weekStart.ordinal,
                                    weekStart = preferences.weekStart,
                                    calendarSlotIndex = Constants.slots.indexOf(preferences.slotSize)
                                        .coerceAtLeast(0),
                                    calendarSlotText = formatDuration(preferences.slotSize),
                                    eventDurationIndex = Constants.slots.indexOf(preferences.eventDuration)
                                        .coerceAtLeast(0),
                                    eventDurationText = formatDuration(preferences.eventDuration),
                                    slotFrequency = preferences.slotFrequency,
                                    slotFrequencyText = formatDuration(preferences.slotFrequency),
                                    hasAdminRights = sessionManager.hasAdminRights()
                                )
                            }
                        }
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Builds display text as the number, a space, then the localized minutes string; for example
     * 30 becomes "30" followed by that string.
     */
    private fun formatDuration(slotSize: Int) =
        "$slotSize ${stringRepository.getString(R.string.calendar_commons_minutes)}"

    /**
     * Keeps the order of Constants.slots, so one picker index points to the same entry in this
     * list and in Constants.slots when saving.
     */
    val availableSlots: List<String> = Constants.slots.map {
        "$it ${stringRepository.getString(R.string.calendar_commons_minutes)}"
    }

    /**
     * Each branch logs its analytics event before changing state. showSaveButton only ever goes
     * from false to true here, so turning a toggle off and back on still leaves it true until a
     * save clears it.
     */
    fun onEvent(event: CalendarPreferenceEvent) {
        when (event) {
            is CalendarPreferenceEvent.ToggleOffHours -> {
                trackAnalyticEvent(if (event.isEnabled) "calpref_offhours_enable" else "calpref_offhours_disable")
                _state.update {
                    it.copy(
                        showSaveButton = it.showSaveButton || it.enableOffHoursBooking != event.isEnabled,
                        enableOffHoursBooking = event.isEnabled
                    )
                }
            }

            is CalendarPreferenceEvent.ToggleDoubleBooking -> {
                trackAnalyticEvent(if (event.isEnabled) "calpref_doublbook_enable" else "calpref_doublbook_disable")
                _state.update {
                    it.copy(
                        showSaveButton = it.showSaveButton || it.enableDoubleBooking != event.isEnabled,
                        enableDoubleBooking = event.isEnabled
                    )
                }
            }

            is CalendarPreferenceEvent.ToggleIncomeStats -> {
                trackAnalyticEvent(if (event.isEnabled) "calpref_stats_enable" else "calpref_stats_disable")
                _state.update {
                    it.copy(
                        showSaveButton = it.showSaveButton || it.showIncomeStats != event.isEnabled,
                        showIncomeStats = event.isEnabled
                    )
                }
            }

            is CalendarPreferenceEvent.ToggleActivity -> {
                trackAnalyticEvent(if (event.isEnabled) "calpref_activity_enable" else "calpref_activity_disable")
                _state.update {
                    it.copy(
                        showSaveButton = it.showSaveButton || it.showActivity != event.isEnabled,
                        showActivity = event.isEnabled
                    )
                }
            }

            is CalendarPreferenceEvent.ChangePickerValue -> {
                // The meaning of timeSlot depends on the screen type. It is an index into
                // WeekDay.entries for WEEK_SLOT, an index into availableSlots for CALENDAR_SLOT
                // and EVENT_SLOT, and a raw minute value for FREQUENCY_SLOT.
                when (event.screenType) {
                    // timeSlot must be a valid index into WeekDay.entries, because the index and
                    // the enum are stored side by side.
                    PreferenceScreenType.WEEK_SLOT -> {
                        trackAnalyticEvent("calpref_calview_weekstart")
                        _state.update {
                            it.copy(
                                showSaveButton = it.showSaveButton || it.weekStartIndex != event.timeSlot,
                                weekStartIndex = event.timeSlot,
                                weekStart = WeekDay.entries[event.timeSlot]
                            )
                        }
                    }

                    // The index is stored, and the text is read from availableSlots with that same
                    // index.
                    PreferenceScreenType.CALENDAR_SLOT -> {
                        trackAnalyticEvent("calpref_calview_calSlot")
                        _state.update {
                            it.copy(
                                showSaveButton = it.showSaveButton || it.calendarSlotIndex != event.timeSlot,
                                calendarSlotIndex = event.timeSlot,
                                calendarSlotText = availableSlots[event.timeSlot]
                            )
                        }
                    }

                    PreferenceScreenType.EVENT_SLOT -> {
                        trackAnalyticEvent("calpref_apptwindow_evntduration")
                        _state.update {
                            it.copy(
                                showSaveButton = it.showSaveButton || it.eventDurationIndex != event.timeSlot,
                                eventDurationIndex = event.timeSlot,
                                eventDurationText = availableSlots[event.timeSlot]
                            )
                        }
                    }

                    // Unlike the other pickers, this one stores the minute value itself and
                    // formats it directly.
                    PreferenceScreenType.FREQUENCY_SLOT -> {
                        trackAnalyticEvent("calpref_calview_slotfreq")
                        _state.update {
                            it.copy(
                                showSaveButton = it.showSaveButton || it.slotFrequency != event.timeSlot,
                                slotFrequency = event.timeSlot,
                                slotFrequencyText = formatDuration(slotSize = event.timeSlot)
                            )
                        }
                    }
                }
            }
        }
    }

    fun persistPreferenceSetting() {
        // Returns without doing anything while offline. Nothing is queued, so the edits stay
        // pending with the save button still shown.
        if (!networkObserver.isInternetConnected.value) return
        trackAnalyticEvent("calpref_save_button")
        viewModelScope.launch {
            // Snapshot of the state taken before the loading flag is set
            val state = _state.getAndUpdate { it.copy(isLoading = true, showSaveButton = false) }

            // Stored indices are turned back into domain values: the week start through
            // WeekDay.entries, and slot size and event duration through Constants.slots.
            val preferences = CalendarPreferences(
                enableOffHoursBooking = state.enableOffHoursBooking,
                enableDoubleBooking = state.enableDoubleBooking,
                showIncomeStats = state.showIncomeStats,
                showActivity = state.showActivity,
                weekStart = WeekDay.entries[state.weekStartIndex],
                slotSize = Constants.slots[state.calendarSlotIndex],
                eventDuration = Constants.slots[state.eventDurationIndex],
                slotFrequency = state.slotFrequency
            )

            // The persist use case returns a Boolean, and only true sends the toast. On false the
            // loading flag is still cleared, but showSaveButton stays false.
            if (persistPreferences(preferences)) {
                _showSuccessToast.emit(Unit)
            }

            // Runs after both outcomes, so the loading flag set by the snapshot is always reset
            // once the persist call returns.
            _state.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Uses the same event names as the ChangePickerValue branches. The when covers every
     * PreferenceScreenType, so no else branch is needed.
     */
    fun trackSlotPickerChange(screenType: PreferenceScreenType) {
        val eventName = when (screenType) {
            PreferenceScreenType.WEEK_SLOT -> "calpref_calview_weekstart"
            PreferenceScreenType.CALENDAR_SLOT -> "calpref_calview_calSlot"
            PreferenceScreenType.EVENT_SLOT -> "calpref_apptwindow_evntduration"
            PreferenceScreenType.FREQUENCY_SLOT -> "calpref_calview_slotfreq"
        }

        trackAnalyticEvent(eventName)
    }

    /**
     * Every event from this screen is tagged with the component name "calendar_preference", so
     * events can be grouped by screen.
     */
    private fun trackAnalyticEvent(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = event,
                component = "calendar_preference"
            )
        )
    }
}
