/*
 * Backs the share-slots screen, where the user picks time ranges on a five-day calendar centred on
 * a selected date. The picked ranges become slots in SharedSlotsRepository, and share() turns them
 * into text for an intent chooser. Date changes pass through changeDateTrigger and, combined with
 * the repository's slot count, update the screen state: selected day, bottom label, sharing and
 * the add limit. events and workingHours follow the selected date and the shared provider, with
 * all_staff resolved to the session user. All slots are deleted when the date pipeline starts and
 * when it ends.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.di.DefaultDispatcher
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.domain.use_case.CreateSlotResult
import com.nordevio.calendarplugin.calendar.domain.use_case.CreateSlotUseCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetWorkingHoursUseCase
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.calendar.presentation.mapper.DayHeadersProvider
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.action.SharedSlotsAction
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.ShareSlotsState
import com.nordevio.calendarplugin.calendar_preferences.domain.use_case.FetchCalendarPreferencesUseCase
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.CalendarDateProvider
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.SelectedTimeRange
import com.nordevio.calendarview.utils.EventType
import com.nordevio.schedulingengine.domain.SharedSlotsRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.ChronoUnit

/**
 * The slot limit; canAddSlots and createSlot both stop at 30.
 */
private const val MAX_SLOT_COUNT = 30
private const val OFF_HOURS_TYPE = "OFFHOURS"

@OptIn(ExperimentalCoroutinesApi::class)
class ShareSlotsViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val sharedSlotsRepository: SharedSlotsRepository,
    private val createSlot: CreateSlotUseCase,
    private val calendarStateManager: CalendarSharedStateManager,
    private val getCalendarData: GetCalendarDataUseCase,
    private val getWorkingHours: GetWorkingHoursUseCase,
    private val eventFactory: CalendarEventFactory,
    private val dateProvider: CalendarDateProvider,
    fetchCalendarPreferences: FetchCalendarPreferencesUseCase,
    dayHeadersProvider: DayHeadersProvider,
    private val calendarHelper: CalendarHelper,
    @DefaultDispatcher defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Starts on the current date, with the week's header titles from dayHeadersProvider.
     */
    private val state = MutableStateFlow(
        ShareSlotsState(
            selectedDate = dateProvider.getCurrentDate(),
            weekDays = dayHeadersProvider.getHeaderTitles()
        )
    )
    val uiState = state.asStateFlow()

    private val actions = MutableSharedFlow<SharedSlotsAction>()
    /**
     * One-off actions with no replay; emit waits until collectors receive them.
     */
    val uiActions = actions.asSharedFlow()

    /**
     * A rendezvous channel: onDateChanged's send waits until the init pipeline receives the date.
     */
    private val changeDateTrigger = Channel<LocalDate>()

    /**
     * Null dates are skipped and repeated dates dropped, so events and workingHours reload only on
     * a real date change.
     */
    val selectedDate = state.mapNotNull { it.selectedDate }.distinctUntilChanged()

    /**
     * For date D, loads D−2 to D+2 for the resolved user and merges calendar events, time offs and
     * shared slots, sorted by start. A date or provider change cancels the previous load. Replay 1
     * gives late subscribers the last list.
     */
    val events = combine(
        selectedDate,
        calendarStateManager.sharedState.map { it.selectedProvider }.distinctUntilChanged()
    ) { date, provider -> date to provider }
        .flatMapLatest { (selectedDate, selectedProvider) ->
            val startDate = selectedDate.minusDays(2)
            val endDate = selectedDate.plusDays(2)

            // Both all_staff and a null provider fall back to the session user. When that is also
            // null, listOfNotNull passes an empty provider list.
            val selectedUserId = selectedProvider
                .takeUnless { it == "all_staff" } ?: sessionManager.userId()

            combine(
                getCalendarData(startDate, endDate, listOfNotNull(selectedUserId)),
                sharedSlotsRepository.getAllSlots(startDate, endDate)
            ) { calendarData, allSharedSlots ->
                val sharedSlotsEvents = allSharedSlots.map { eventFactory.createFrom(it) }
                (createUiEvents(calendarData) + createUiTimeOffs(calendarData) + sharedSlotsEvents)
                    .sortedBy { it.startTime }
            }
                .flowOn(defaultDispatcher)
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * flatMapLatest restarts getWorkingHours on each shared-state emission, including ones that
     * change only other fields.
     */
    private val workingHoursByDay = calendarStateManager.sharedState
        .map { it.selectedProvider.takeUnless { it == "all_staff" } ?: sessionManager.userId() }
        .flatMapLatest(getWorkingHours::invoke)

    /**
     * Maps D−2 to D+2 to each date's weekday hours, with an empty list for a weekday that has
     * none.
     */
    val workingHours =
        combine(
            selectedDate,
            workingHoursByDay
        ) { selectedDate, workingHoursByDay ->
            selectedDate.minusDays(2).rangeTo(selectedDate.plusDays(2)).associateWith { date ->
                workingHoursByDay[date.dayOfWeek].orEmpty()
            }
        }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val calendarPreferences = fetchCalendarPreferences()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * combine waits for both a date and a count, then recomputes the state whenever either
     * changes. onStart runs as soon as launchIn starts collection, so slots are cleared at
     * construction, and onCompletion runs when viewModelScope is cancelled.
     */
    init {
        // Selected slots are cleared when the flow starts and when it completes
        changeDateTrigger
            .receiveAsFlow()
            .combine(sharedSlotsRepository.getSlotsCount()) { date, count -> date to count }
            .onStart { sharedSlotsRepository.deleteAllSlots() }
            .onCompletion { sharedSlotsRepository.deleteAllSlots() }
            .map { (selectedDate, slotsCount) ->
                state.update {
                    // selectedDayIndex is the number of days since the week start, within the
                    // current week only; for example, 2 for its third day, and −1 outside it. A
                    // count of 0 shows NoSlotsSelected and disables sharing.
                    it.copy(
                        selectedDate = selectedDate,
                        currentVisibleMonth = selectedDate,
                        selectedDayIndex = if (isInCurrentWeek(selectedDate)) ChronoUnit.DAYS.between(
                            calendarHelper.getStartDateOfWeek(selectedDate),
                            selectedDate
                        )
                            .toInt() else -1,
                        bottomLabel = if (slotsCount == 0)
                            ShareSlotsState.BottomLabel.NoSlotsSelected
                        else
                            ShareSlotsState.BottomLabel.SlotsSelected(slotsCount),
                        isShareEnabled = slotsCount > 0,
                        canAddSlots = slotsCount < 30
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    fun toggleMonthPickerVisibility() = state.update {
        it.copy(isMonthPickerVisible = !it.isMonthPickerVisible)
    }

    fun onMonthScroll(currentMonth: LocalDate) = state.update {
        it.copy(currentVisibleMonth = currentMonth)
    }

    /**
     * Compares the start dates of the weeks, as given by calendarHelper, so the year counts too.
     */
    private fun isInCurrentWeek(selectedDate: LocalDate) =
        calendarHelper.getStartDateOfWeek(selectedDate) ==
            calendarHelper.getStartDateOfWeek(dateProvider.getCurrentDate())

    /**
     * Drops OFFHOURS events and events whose start and end are both 0. The first service id picks
     * the meeting type, and unknown contacts are dropped.
     */
    private fun createUiEvents(calendarData: CalendarData) =
        calendarData.events
            .filter { it.type != "OFFHOURS" && !(it.startTime == 0L && it.endTime == 0L) }
            .flatMap { event ->
                val meetingType = event.service?.firstOrNull()?.let(calendarData.meetingTypesById::get)
                val eventProviders = event.provider
                    ?.mapNotNull(calendarData.contactsById::get)
                    ?: emptyList()
                val eventConsumers = event.consumer
                    ?.mapNotNull(calendarData.contactsById::get)
                    ?: emptyList()
                eventFactory.createFrom(event, meetingType, eventProviders, eventConsumers)
            }

    /**
     * Maps each time off with its owner's contact, which is null when contactsById has no entry
     * for the user.
     */
    private fun createUiTimeOffs(calendarData: CalendarData) =
        calendarData.timeOffs.flatMap { timeOff ->
            eventFactory.createFrom(timeOff, calendarData.contactsById[timeOff.userId])
        }

    fun onDateChanged(date: LocalDate) {
        // Launched because send suspends until the date pipeline receives the date.
        viewModelScope.launch {
            changeDateTrigger.send(date)
        }
    }

    /**
     * Clicking an existing shared slot deletes it; clicking anything else creates a slot over the
     * selected range.
     */
    fun onEventClicked(event: Event, selectedTimeRange: SelectedTimeRange) {
        if (event.type == EventType.SHARED_SLOT) {
            viewModelScope.launch { sharedSlotsRepository.deleteSlot(event.id) }
        } else {
            createSlot(selectedTimeRange)
        }
    }

    /**
     * Stops at 30 slots, before analytics is sent. A SHOW_ERROR result shows OnlyFutureAllowed
     * until the next count or date change recomputes the label.
     */
    fun createSlot(selectedTimeRange: SelectedTimeRange) {
        val bottomLabel = uiState.value.bottomLabel
        if (bottomLabel is ShareSlotsState.BottomLabel.SlotsSelected &&
            bottomLabel.count >= 30) {
            return
        }

        trackAnalytics("specificslots_slot_selected")

        viewModelScope.launch {
            val result = createSlot.invoke(
                selectedTimeRange.startDateTime,
                selectedTimeRange.endDateTime
            )

            if (result == CreateSlotResult.SHOW_ERROR) {
                state.update { it.copy(bottomLabel = ShareSlotsState.BottomLabel.OnlyFutureAllowed) }
            }
        }
    }

    fun rescheduleSlot(event: Event) {
        viewModelScope.launch {
            // Moves the slot to the clicked event's new start and end.
            sharedSlotsRepository.rescheduleSlot(
                slotId = event.id,
                newStart = event.startTime,
                newEnd = event.endTime
            )
        }
    }

    /**
     * Returns silently when no provider is selected. Sharing is disabled and loading shown until
     * the result arrives, and both outcomes restore them. all_staff shares as the session user.
     */
    fun share() {
        val selectedProvider = calendarStateManager.selectedProvider ?: return

        state.update { it.copy(isLoading = true, isShareEnabled = false) }

        trackAnalytics("specificslots_selected_share")

        viewModelScope.launch {
            val providerId = if (selectedProvider == "all_staff") sessionManager.userId()
            else selectedProvider

            // Get slot size
            val slotSize = calendarPreferences.first().slotSize

            sharedSlotsRepository.shareSlots(providerId, slotSize)
                .onSuccess { result ->
                    state.update { it.copy(isLoading = false, isShareEnabled = true) }
                    // The rich text is parsed as HTML in legacy mode, while the plain text is
                    // passed as is.
                    actions.emit(
                        SharedSlotsAction.ShowIntentChooser(
                            plainText = result.plainText,
                            richText = HtmlCompat.fromHtml(result.richText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        )
                    )
                }
                .onFailure {
                    state.update { it.copy(isLoading = false, isShareEnabled = true) }
                    actions.emit(SharedSlotsAction.ShowError(R.string.calendar_share_slot_error))
                }
        }
    }

    fun trackAnalytics(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "calendar",
                event = event
            )
        )
    }
}
