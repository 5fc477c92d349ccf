package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.enums.ImageSize
import com.nordevio.androiddesignsystem.utils.appendImageSize
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.utils.SEPreferences
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

class CalendarViewModel : ViewModel(), CalendarSharedStateManager {


    // job observing the events of the selected date
    var selectedDateEventObserverJob: Job? = null
    lateinit var dayViewDateChange: MutableLiveData<LocalDate>
    var agendaViewVisibleEventDate: LocalDate? = null

    private lateinit var isIncomeStatsVisible: LiveData<Boolean>

    fun isIncomeStatsVisible(): LiveData<Boolean> = isIncomeStatsVisible

    // View mode conditions read from the visible view mode LiveData
    val isAgendaViewSelected get() = visibleViewMode.value == ViewMode.AGENDAVIEW
    val isSingleDayViewSelected get() = visibleViewMode.value == ViewMode.SINGLEDAY
    val isThreeDayViewSelected get() = visibleViewMode.value == ViewMode.THREEDAY
    val isWeekViewSelected get() = visibleViewMode.value == ViewMode.SEVENDAY
    /**
     * Agenda view is not counted as a day view.
     */
    val isAnyDayViewSelected get() = isSingleDayViewSelected || isThreeDayViewSelected || isWeekViewSelected

    /**
     * "all_staff" is the provider key for the all-schedule selection.
     */
    val isAllScheduleSelected get() = getSelectedProvider() == "all_staff"

    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler
    private lateinit var calendarViewCases: CalendarViewCases

    private var refreshAppointmentJob: Job? = null

   private var syncLogJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared()")
        // Only drops the reference; viewModelScope itself is cancelled when the ViewModel is
        // cleared.
        refreshAppointmentJob = null
    }

    private lateinit var externalCalendarVisibilityFlow: MutableStateFlow<ExternalCalendarVisibility?>

    private fun observeCalendarSharedState() {
        // Falls back to the logged-in user when no provider key is stored. Provider and date are
        // set before shared actions are collected.
        selectProvider(SEPreferences.selectedProviderKey ?: getLoggedInUserId())
        selectDate(LocalDate.now(TimeZoneHelper.atZone))
        getSharedActions()
            .onEach { action ->
                when (action) {
                    is CalendarSharedAction.ResetScrollState -> {
                        setScrolledToCurrentTimeLine(false)
                        // postValue delivers the value on the main thread asynchronously.
                        goToCurrentTimeForToday.postValue(false)
                    }

                    is CalendarSharedAction.CancelEventFetchJob -> cancelEventFetchJob()
                    is CalendarSharedAction.StopOngoingJobs -> {
                        // Cancels every coroutine launched in viewModelScope, including this
                        // action collector and the sync log job, so shared actions are no longer
                        // handled after this one.
                        viewModelScope.coroutineContext.cancelChildren()
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun observeAndLogSyncStatus() {
        syncLogJob = viewModelScope.launch {
            // collectLatest cancels a still-running syncInfoCollector when a newer status arrives.
            getSyncInfoStatus().collectLatest { status ->
                status.syncInfoCollector()
            }
        }
    }

    fun filterExternalEventsForScheduleView(
        showGoogleCalendar: Boolean? = null, showOutlookCalendar: Boolean? = null
    ) {
        // Receives the arguments as given, nulls included.
        updateCalendarSettingData(showGoogleCalendar, showOutlookCalendar)
        // A null state is first replaced with the default visibility. A null argument keeps the
        // current value, so (google=true, outlook=false) updated with only
        // showOutlookCalendar=true becomes (true, true).
        externalCalendarVisibilityFlow.update {
            val visibility = it ?: ExternalCalendarVisibility()
            visibility.copy(
                showGoogleCalendar = showGoogleCalendar ?: visibility.showGoogleCalendar,
                showOutlookCalendar = showOutlookCalendar ?: visibility.showOutlookCalendar
            )
        }
    }

    // Booking stats data holders
    var isBookingStatsShowing = false
    lateinit var agendaViewBookingStats: MutableLiveData<Pair<Boolean, BookingStats>>
    lateinit var dayViewBookingStats: MutableLiveData<Pair<Boolean, BookingStats>>
    lateinit var showBookingStatsBottomSheet: MutableLiveData<Boolean>

    lateinit var getProButtonState: StateFlow<GetProState>
        private set
    lateinit var showGetProButton: Flow<Boolean>
        private set

    fun getLoggedUserContact(isRefreshCache: Boolean) {

        // Runs on the IO dispatcher; uncaught exceptions go to coroutineExceptionHandler instead
        // of the default handler.
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Without a logged-in user nothing is fetched or logged.
            val loggedInUserId = getLoggedInUserId() ?: return@launch
            calendarViewCases.getUserContactCase.invoke(
                userId = loggedInUserId, isRefreshCache = isRefreshCache
            ).collectLatest(::userContactCollector)

            // Reached only after the contact flow completes; runCatching keeps a failure in
            // logging from propagating.
            runCatching {
                CalendarLog.errorLog(
                    "CalendarViewViewModel",
                    " exception caught  in getUserContact"
                )
                SentryHelper.captureMessageForCalendar(
                    "ViewModel - Fetch user contact failed",
                    "calendar_view_model",
                )
            }
        }
    }

    private fun com.nordevio.contactmodule.domain.model.contact.Contact?.mapContact(): Contact {
        return Contact().apply {
            // A null source yields a default Contact with none of these fields set.
            this@mapContact?.let { source ->
                id = source.id
                // Null names become empty strings so the blank checks below never see null.
                firstName = source.firstName ?: ""
                lastName = source.lastName ?: ""
                profileURL = source.photoID ?: ""
                if (profileURL.isNotBlank()) {
                    largeProfileImageURL = profileURL.appendImageSize(ImageSize.SIZE_64).toString()
                }
                if (firstName.isNotBlank() || lastName.isNotBlank()) {
                    // Skipped when both name parts are blank; with one part blank the joined name
                    // has a leading or trailing space.
                    initial = commonHelper.getInitialFromFullName("$firstName $lastName") ?: ""
                }
                selected = false
            }
        }
    }

    ///////////////  View mode sate reactivity  //////////
    private lateinit var visibleViewMode: MutableLiveData<ViewMode>

    fun isTodaySelected(): Boolean {
        // Uses the same zone as the initial date selection, not the device default.
        return getSelectedDate() == LocalDate.now(TimeZoneHelper.atZone)
    }

    lateinit var selectedStaffDeleted: MutableLiveData<Boolean>
    lateinit var externalCalendars: MutableLiveData<List<Calendar>>
    private lateinit var TAG: String
    lateinit var dayViewFilterExternalCalendarList: List<Event>
    private lateinit var commonHelper: Helper

    var cacheEventsAvailableFromDate: LocalDate? = null
    var cacheEventsAvailableUntilDate: LocalDate? = null
}
