package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.work.EventOfflineSyncWorker
import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import org.threeten.bp.LocalDate

/**
 * The lateinit properties must be assigned before any method that reads them, otherwise an
 * UninitializedPropertyAccessException is thrown.
 */
internal class CalendarViewModel(
    internal var calendarProto: CalendarDataStore?,
    private val eventsRepository: EventsRepository,
    private val calendarSettingRepository: CalendarSettingRepository,
    private val workManager: WorkManager
) : ViewModel(), CalendarSharedStateManager {

    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler

    private var selectedDateEventObserverJob: Job? = null

    private lateinit var fetchEventsTrigger: MutableStateFlow<FetchEventsData>
    private lateinit var placeholderEventsFlow: MutableSharedFlow<PlaceholderEvents>

    private val calendarHelper = CalendarHelper()

    internal var metaData: MetaData? = null
    internal var viewSetting: ViewSetting? = null
    internal var calendarSetting: CalendarSetting? = null
    internal lateinit var externalCalendarVisibilityFlow: MutableStateFlow<ExternalCalendarVisibility?>

    private lateinit var agendaEventsMapper: AgendaEventsMapper

    private lateinit var visibleViewMode: MutableLiveData<ViewMode?>

    internal lateinit var calendarSettingId: MutableState<String>


    /**
     * A null argument keeps that provider's current visibility. Preferences are written straight
     * away, before the launched save runs, and still get written when calendarProto is null and
     * nothing is saved.
     */
    private fun updateCalendarSettingData(showGoogleEvent: Boolean?, showOutlookEvent: Boolean?) {
        viewModelScope.launch {
            val existingVisibilityFlow = externalCalendarVisibilityFlow.value ?: ExternalCalendarVisibility()
            calendarProto?.let { calendarDataStore ->

                val existingStateData = calendarSettingId.value
                // The merchant falls back to the datastore's value when there is no session
                // account. If metaData is null, no external calendar list is sent.
                val calendarSettingData = CalendarResponse(
                    id = existingStateData,
                    brand = SessionAppPreferences.brand,
                    creator = SEPreferences.userId,
                    merchant = SessionAppPreferences.accountId
                        ?: calendarDataStore.merchant,
                    type = "ACCOUNT",
                    creatorType = SEPreferences.userId,
                    visibility = "PRIVATE",
                    calendarSetting = this@CalendarViewModel.calendarSetting,
                    metaData = this@CalendarViewModel.metaData?.copy(
                        showExternalCalendarList = generateShowExternalCalendarList(
                            showGoogleEvent ?: existingVisibilityFlow.showGoogleCalendar,
                            showOutlookEvent ?: existingVisibilityFlow.showOutlookCalendar
                        )
                    ),
                    viewSetting = this@CalendarViewModel.viewSetting
                )

                //saving calendar setting through the repository
                calendarSettingRepository.saveCalendarSetting(calendarSettingData, false)

            }


        }
        showGoogleEvent?.let { showGoogleEvent ->
            AppPreferences::showGoogleCalendarEvents.set(showGoogleEvent)
        }

        showOutlookEvent?.let { showOutlookEvent ->
            AppPreferences::showOutlookCalendarEvents.set(showOutlookEvent)
        }
    }

    /**
     * Both enabled gives ["google", "office365"] in that order. Neither gives an empty list.
     */
    private fun generateShowExternalCalendarList(
        showGoogleEvent: Boolean,
        showOutlookEvent: Boolean
    ): List<String> {
        return when {
            showGoogleEvent && showOutlookEvent -> listOf(
                "google",
                "office365"
            )

            showGoogleEvent -> listOf("google")
            showOutlookEvent -> listOf("office365")
            else -> emptyList()
        }

    }

    fun fetchExternalEventHideShowStatus(isGoogleCalendarPresent: Boolean, isOutLookCalendarPresent: Boolean) {
        // Runs on IO, and failures go to coroutineExceptionHandler, which must already be
        // assigned.
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            calendarHelper.fetchExternalEventHideShowStatus(isGoogleCalendarPresent, isOutLookCalendarPresent,this@CalendarViewModel)
        }
    }


    /**
     * A missing viewSetting or flag counts as enabled.
     */
    fun isOffhourBookingEnabled() = viewSetting?.offHoursBooking ?: true

    /**
     * A missing viewSetting or flag counts as enabled.
     */
    fun isDoubleBookingEnabled() = viewSetting?.doubleBooking ?: true

    fun retryFetchingEvents(isNetworkAvailable: Boolean) {
        // With no selected date, today is used.
        val selectedDate = getSelectedDate() ?: LocalDate.now()
        val startDateOfWeek = calendarHelper.getStartDateOfWeek(selectedDate)

        when (visibleViewMode.value) {
            ViewMode.DAY -> fetchAndCacheEventsForDayView(
                selectedDate, selectedDate, forceRefresh = true
            )

            ViewMode.CUSTOM -> {
                // Worked example: selected 1st gives a range of 1st to 3rd.
                val endDate = selectedDate.plusDays(2L)
                fetchAndCacheEventsForDayView(selectedDate, endDate, forceRefresh = true)
            }

            ViewMode.WEEK -> {
                // Worked example: selected 1st gives a range of 1st to 8th. The range starts at
                // the selected date, not the week start.
                val endDate = selectedDate.plusDays(7L)
                fetchAndCacheEventsForDayView(selectedDate, endDate, forceRefresh = true)
            }

            ViewMode.SCHEDULE -> getEventsForScheduleView(
                isNetworkAvailable, startDateOfWeek, refreshCache = true
            )

            else -> {}
        }

        val eventOfflineSyncWorkRequest = OneTimeWorkRequestBuilder<EventOfflineSyncWorker>().build()
        // REPLACE cancels any pending or running sync queued under this name, so repeated retries
        // leave only the newest worker. It is enqueued even when the view mode matched no branch.
        workManager.enqueueUniqueWork(
            "event_offline_sync_worker",
            ExistingWorkPolicy.REPLACE,
            eventOfflineSyncWorkRequest
        )
    }


    fun getEventsForScheduleView(
        isNetworkAvailable: Boolean,
        date: LocalDate = getSelectedDate() ?: LocalDate.now(TimeZoneHelper.atZone),
        providerKey: String? = getSelectedProvider(),
        refreshCache: Boolean = false
    ) {

        // Without a provider the fetch is reported and skipped, leaving the trigger and
        // placeholders untouched.
        if (providerKey == null) {
            SentryHelper.captureMessageForCalendar(
                "ViewModel: Agenda event fetch issue due to provider",
                "calendar_view_model"
            )
            return
        }

        val startDate: LocalDate = calendarHelper.getStartDateOfWeek(date)
        var startDateMonthWeek = startDate

        // The full schedule loads one week; otherwise four weeks starting one week earlier
        startDateMonthWeek = if (!isAllScheduleSelected()) {
            startDateMonthWeek.minusWeeks(1)
        } else {
            startDateMonthWeek
        }

        // Worked example: if the week starts Mon 10th and the full schedule is not selected, the
        // range is 3rd to 30th (28 days). If it is selected, the range is 10th to 16th.
        val endDate: LocalDate = if (isAllScheduleSelected()) {
            startDateMonthWeek.plusWeeks(1).minusDays(1)
        } else {
            startDateMonthWeek.plusWeeks(4).atStartOfDay(TimeZoneHelper.atZone)
                .toLocalDate().minusDays(1)
        }


        // Only these fields change and the rest of the trigger keeps its values. If the new value
        // equals the current one, the StateFlow emits nothing, so an identical request does not
        // fetch again.
        fetchEventsTrigger.update {
            it.copy(
                providerKey = providerKey,
                startDate = startDateMonthWeek,
                endDate = endDate,
                isNetworkAvailable = isNetworkAvailable,
                forceRefresh = refreshCache
            )
        }

        // Placeholders for the same range replace everything shown until real events arrive.
        viewModelScope.launch {
            placeholderEventsFlow.emit(
                PlaceholderEvents(
                    agendaEventsMapper.createPlaceholders(startDateMonthWeek, endDate),
                    PlaceholderEvents.Position.REPLACE_ALL
                )
            )
        }
    }

    private fun observerForSelectedEventChanges(
        startDate: LocalDate,
        endDate: LocalDate,
        provider: String?
    ) {
        // When no provider is selected, only the old job's children are cancelled and no observer
        // is started.
        cancelSelectedDateEventJobs()
        if (getSelectedProvider() == null) {
            return;
        }
        // The previous observer is cancelled before it is replaced, so only one collects at a
        // time.
        selectedDateEventObserverJob?.cancel()
        selectedDateEventObserverJob =
            fetchCacheSelectedDateEvent(startDate, endDate, provider)
    }

    private fun cancelSelectedDateEventJobs() {
        selectedDateEventObserverJob?.cancelChildren()
    }


    private fun fetchCacheSelectedDateEvent(
        startDate: LocalDate?,
        endDate: LocalDate?,
        provider: String?,
    ): Job {
        // collectLatest abandons work for older items when newer ones arrive. Failures are logged,
        // and the job then ends.
        return viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val listOfDates =
                    calendarHelper.getListOfDatesBetweenDates(startDate, endDate)
                eventsRepository.dataObserverForSelectedDate(listOfDates, provider)
                    .collectLatest { items ->
                        fetchCacheSelectedDateEventCollector(
                            items,
                            listOfDates,
                            startDate,
                            endDate,
                            provider
                        )
                    }
            } catch (e: Exception) {
                SentryLogcatAdapter.e("exception", e.message.toString())
            }
        }
    }


}
