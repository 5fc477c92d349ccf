/*
 * Backs the screen for connecting, disconnecting and syncing external calendars for the user in
 * the navigation arguments. Two collectors started in init keep the state current: one merges the
 * datastore's pro status with the billing flag, and the other maps the repository's calendar flow
 * into the state. Each user action sets loading flags first, then calls the activation manager or
 * the repository in a coroutine. Failures go through handleError, which emits one-off events and
 * clears loading. onAuthScreenClosed depends on the per-item loading flag set by activateCalendar
 * to know which calendar to sync.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.ExternalCalendarActivationManager
import com.nordevio.calendarplugin.externalcalendar.presentation.CalendarSyncError
import com.nordevio.calendarplugin.externalcalendar.presentation.CalendarSyncEvent
import com.nordevio.calendarplugin.externalcalendar.presentation.mapper.ManageCalendarUiMapper
import com.nordevio.calendarplugin.externalcalendar.presentation.models.ManageCalendarState
import com.nordevio.calendarplugin.externalcalendar.presentation.ui.ManageCalendarFragmentArgs
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.CalendarSyncInProgressError
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.externalcalendar.domain.model.MultipleCalendarsError
import com.nordevio.schedulingengine.externalcalendar.domain.model.NoBrowserError
import com.nordevio.schedulingengine.externalcalendar.domain.model.NoCalendarToSyncError
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManageCalendarViewModel @Inject constructor(
    private val externalCalendarRepository: ExternalCalendarRepository,
    activationManagerFactory: ExternalCalendarActivationManager.Factory,
    commonsDatastore: CommonsDatastore,
    configProvider: CalendarConfigProvider,
    uiMapper: ManageCalendarUiMapper,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Parsed once from the saved state; its userId is passed to every repository and
     * activation-manager call below.
     */
    private val args = ManageCalendarFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val _uiState = MutableStateFlow(uiMapper.createInitialState())
    val uiState: StateFlow<ManageCalendarState> = _uiState.asStateFlow()

    /**
     * Has no replay or buffer, so events emitted while no collector is subscribed are lost, and a
     * later subscriber does not receive them.
     */
    private val _uiEvents = MutableSharedFlow<CalendarSyncEvent>()
    val uiEvents: SharedFlow<CalendarSyncEvent> = _uiEvents.asSharedFlow()

    /**
     * Receives "manage_calendar" only when openedFrom is exactly "UserProfile"; from anywhere else
     * it receives null.
     */
    private val activationManager: ExternalCalendarActivationManager =
        activationManagerFactory.create(if (args.openedFrom == "UserProfile") "manage_calendar" else null)

    init {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value, then again on each
            // change; distinctUntilChanged drops repeated pro states so the state is not rewritten
            // needlessly.
            commonsDatastore.getDatastoreInstance()
                .combine(configProvider.calendarConfig.map { it.isBillingEnabled }) { datastore, isBillingEnabled ->
                    datastore.mapToGetProState(
                        billingEnabled = isBillingEnabled
                    )
                }
                .distinctUntilChanged()
                .collect { proState ->
                    _uiState.update {
                        // Only the three pro-related fields are replaced, so the calendar fields
                        // written by the other collector are kept.
                        it.copy(
                            getProButtonRes = proState.getProButtonTextRes,
                            showGetProLabel = proState.showGetProLabel,
                            isFreeTrial = proState.isFreeTrial
                        )
                    }
                }
        }

        viewModelScope.launch {
            // onStart starts fetch before the first value is collected; fetch runs in its own
            // coroutine, so collection does not wait for it to finish.
            externalCalendarRepository
                .getExternalCalendarsFlow(args.userId)
                .onStart { fetch() }
                .collect { externalCalendars ->
                    _uiState.update {
                        // Each emitted list is merged into the latest state, not the initial one,
                        // so the pro fields survive.
                        uiMapper.updateState(currentState = it, calendars = externalCalendars)
                    }
                }
        }
    }

    /**
     * The result of fetchExternalCalendars is not read here.
     */
    private fun fetch() {
        viewModelScope.launch {
            externalCalendarRepository.fetchExternalCalendars(args.userId)
        }
    }

    fun activateCalendar(calendarType: ExternalCalendarType) {
        // Only items of the chosen type get isLoading true, and every other item gets false. For
        // example, activating GOOGLE leaves only the Google entry spinning. onAuthScreenClosed
        // later reads this flag.
        _uiState.update { state ->
            state.copy(availableCalendars = state.availableCalendars.map { calendar ->
                calendar.copy(isLoading = calendar.type == calendarType)
            })
        }

        viewModelScope.launch {
            // On success the loading flag is left set, so the item still spins while the auth
            // screen is open and can be found when it closes.
            activationManager.getActivationUrl(args.userId, calendarType).fold(
                onSuccess = { data -> _uiEvents.emit(CalendarSyncEvent.OpenAuthScreen(data.url, data.session)) },
                onFailure = { throwable ->
                    handleError(throwable)
                }
            )
        }
    }

    /**
     * Uses the same per-type loading marking as activateCalendar; on success nothing further is
     * done here, and on failure handleError clears it.
     */
    fun deactivateCalendar(calendarId: String, calendarType: ExternalCalendarType) {
        _uiState.update { state ->
            state.copy(availableCalendars = state.availableCalendars.map { calendar ->
                calendar.copy(isLoading = calendar.type == calendarType)
            })
        }

        viewModelScope.launch {
            val result =
                activationManager.deactivateCalendar(args.userId, calendarType, calendarId)

            result.onFailure { error ->
                handleError(error)
            }
        }
    }

    /**
     * Clears the loading state of the screen and of all external calendar items
     */
    private fun cancelCalendarsLoading() {
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                availableCalendars = state.availableCalendars.map {
                    it.copy(isLoading = false)
                }
            )
        }
    }

    /**
     * Unlike onAuthScreenClosed, this passes an explicit calendarId and shows the screen-wide
     * loader with the fetching text.
     */
    fun selectExternalCalendarForSync(calendarType: ExternalCalendarType, calendarId: String) {
        _uiState.update {
            it.copy(
                isLoading = true,
                loaderTextRes = R.string.calendar_progress_fetching_calendar
            )
        }

        viewModelScope.launch {
            externalCalendarRepository.syncCalendar(args.userId, calendarId, calendarType)
                .onFailure { error ->
                    handleError(error)
                }
        }
    }

    fun onAuthScreenClosed() {
        // The first item still marked loading is taken as the one just authorised. If none is
        // marked, for example because handleError already cleared the flags, the method returns
        // without syncing.
        val calendarToSync =
            _uiState.value.availableCalendars.firstOrNull { it.isLoading } ?: return

        _uiState.update {
            it.copy(
                isLoading = true,
                loaderTextRes = R.string.calendar_progress_fetching_calendar
            )
        }

        viewModelScope.launch {
            // Syncs by type only, with no calendar id.
            externalCalendarRepository.syncCalendar(args.userId, calendarToSync.type)
                .onFailure { error ->
                    handleError(error)
                }
        }
    }

    /**
     * Every branch except MultipleCalendarsError clears both the screen and item loading before
     * emitting, or instead of emitting.
     */
    private suspend fun handleError(throwable: Throwable) {
        when (throwable) {
            is MultipleCalendarsError -> {
                // Loading is kept here, so spinners stay visible while the conflict event is
                // handled.
                _uiEvents.emit(
                    CalendarSyncEvent.ShowConflictCalendars(
                        calendarType = throwable.calendarType,
                        calendars = throwable.calendars
                    )
                )
            }

            is CalendarSyncInProgressError -> {
                cancelCalendarsLoading()
                _uiEvents.emit(CalendarSyncEvent.ShowErrorToast(CalendarSyncError.SyncInProgress))
            }

            is NoCalendarToSyncError -> {
                // Clears loading and emits no event.
                cancelCalendarsLoading()
                // Silently hide loading spinners when there is no calendar to sync
            }

            is NoBrowserError -> {
                cancelCalendarsLoading()
                _uiEvents.emit(CalendarSyncEvent.ShowErrorToast(CalendarSyncError.NoBrowser))
            }

            else -> {
                cancelCalendarsLoading()
                _uiEvents.emit(
                    CalendarSyncEvent.ShowErrorToast(
                        CalendarSyncError.Unknown(
                            throwable.message ?: ""
                        )
                    )
                )
            }
        }
    }

    fun triggerAnalyticsEvent(type: ExternalCalendarType) {
        // Picks one of four event names from the calendar type and trial flag. For example, GOOGLE
        // with a trial gives "connectcal_gcal_gettrial", and any non-Google type without a trial
        // gives "connectcal_mcal_getpro". isFreeTrial holds the initial state's value until the
        // pro-state collector first emits.
        val ctaTextRes =
            if (type == ExternalCalendarType.GOOGLE && uiState.value.isFreeTrial)
                "connectcal_gcal_gettrial"
            else if (type == ExternalCalendarType.GOOGLE)
                "connectcal_gcal_getpro"
            else if (uiState.value.isFreeTrial)
                "connectcal_mcal_gettrial"
            else
                "connectcal_mcal_getpro"

        // The component name matches the source string given to the activation manager when opened
        // from the user profile.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "manage_calendar",
                event = ctaTextRes
            )
        )
    }
}
