package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.IGetProStateManager
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.models.CommonSnackbarData
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.AccountInfo
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.EventNavigationDestination
import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.common.jdo.Resource
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Comparator
import java.util.HashMap
import javax.inject.Inject
import kotlin.Pair
import kotlin.Unit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset

/**
 * Members of CalendarSharedStateManager are delegated to the injected instance, so its shared
 * loading flows are exposed directly on this view model.
 */
@HiltViewModel
class CalendarViewModel @Inject constructor(
    val calendarViewCases: CalendarViewCases,
    private val eventsRepository: EventsRepository,
    private val calendarSettingRepository: CalendarSettingRepository,
    private val calendarHelper: CalendarHelper,
    private val commonHelper: Helper,
    private val agendaEventsMapper: AgendaEventsMapper,
    private val workManager: WorkManager,
    val networkObserver: NetworkObserver,
    private val calendarSharedStateManager: CalendarSharedStateManager,
    getProStateManager: IGetProStateManager,
    private val externalCalendarRepository: ExternalCalendarRepository,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    val eventFactory: CalendarEventFactory,
    private val sessionManager: SessionManager,
    private val stringRepository: StringRepository,
    private val staffOrderRepository: IStaffOrderRepository
) : ViewModel(), CalendarSharedStateManager by calendarSharedStateManager {

    private val TAG = "CalendarViewModel"

    private var cacheEventsAvailableFromDate: LocalDate? = null

    private var cacheEventsAvailableUntilDate: LocalDate? = null

    lateinit var calendarProto: CalendarDataStore

    lateinit var calendarSetting: CalendarSetting

    lateinit var metaData: MetaData

    lateinit var viewSetting: ViewSetting

    private var datePickerVisibility = false

    private var fetchEventsJob: Job? = null

    private var refreshAppointmentJob: Job? = null

    private var selectedDateEventObserverJob: Job? = null

    private var syncLogJob: Job? = null

    private lateinit var todayDate: LocalDate

    private lateinit var selectedHour: LocalTime

    private var timeZoneMutableLiveData = MutableLiveData<String>()

    private var visibleViewMode: MutableLiveData<ViewMode> = MutableLiveData()

    private var weekViewFirstDate: MutableLiveData<LocalDate> = MutableLiveData()

    private var dayStartTime = MutableLiveData<Int>()

    private var retryFailedFlag = MutableLiveData<Boolean>()

    private val selectedStaffContact: MutableLiveData<Contact?> = MutableLiveData(null)

    private var scrollToSelectedate: Boolean = false

    private val loggedUser: MutableLiveData<Contact> = MutableLiveData()

    private val availableStaffList: MutableLiveData<List<Contact>> = MutableLiveData()

    private val notifyWeekStartDayChanged = MutableLiveData<Boolean>()

    private val workingDaysLiveData = MutableLiveData<String>()

    private val goToCurrentTimeForToday = MutableLiveData<Boolean?>()

    /**
     * No replay and no buffer: an emit made while nothing is collecting is dropped, not delivered
     * later.
     */
    val rescheduleEventFlow = MutableSharedFlow<Unit>()
    private val rescheduleEvent = rescheduleEventFlow.asSharedFlow()

    val _defaultDuration = mutableStateOf(60L)

    /**
     * Same delivery rule as the reschedule flow: values emitted with no collector are lost.
     */
    private val placeholderEventsFlow = MutableSharedFlow<PlaceholderEvents>()
    private val placeholderEvents: SharedFlow<PlaceholderEvents> =
        placeholderEventsFlow.asSharedFlow()

    /**
     * StateFlow skips values equal to the current one, so re-sending the same Long does not notify
     * collectors.
     */
    val updateTimelineFlow = MutableStateFlow<Long>(0L)

    private val _circularLoaderState = MutableStateFlow(false)
    private val circularLoaderState: StateFlow<Boolean> = _circularLoaderState.asStateFlow()

    /**
     * Navigation events are not replayed, so a screen that subscribes late misses earlier
     * destinations.
     */
    private val _navigationEvent = MutableSharedFlow<EventNavigationDestination>()
    private val navigationEvent: SharedFlow<EventNavigationDestination> =
        _navigationEvent.asSharedFlow()

    private val _snackbarState = MutableStateFlow(CommonSnackbarData())
    private val snackbarState = _snackbarState.asStateFlow()

    /**
     * As a StateFlow, setting a value equal to the current one does not re-trigger collectors.
     */
    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())

    /**
     * Conflated: a new range replaces any range not yet received, so only the latest requested
     * range is handled.
     */
    private val fetchWorkingHoursTrigger = Channel<DateRange>(capacity = Channel.CONFLATED)

    val externalCalendarVisibilityFlow =
        MutableStateFlow(ExternalCalendarVisibility())
    private val externalCalendarVisibility: StateFlow<ExternalCalendarVisibility> =
        externalCalendarVisibilityFlow.asStateFlow()

    private val events: StateFlow<List<Event>>

    private val workingHoursByDay: Flow<Map<DayOfWeek, List<WorkingHour>>>
    private val workingHours: StateFlow<Map<LocalDate, List<WorkingHour>>>

    private val dayViewEventMutableLiveData = MutableLiveData<Resource<Map<LocalDate, List<Event>>>>()

    private var eventMap = HashMap<LocalDate, List<Event>>()

    private var scheduleViewCounter = 0

    // Work currently running, used for the sync indicator
    private val _offlineSyncWorkerStatus = workManager.getWorkInfosFlow(
        WorkQuery.fromStates(
            WorkInfo.State.RUNNING
        )
    )

    /**
     * Starts at SUCCESS, so no progress bar or failure state shows before the first fetch.
     */
    val _scheduleViewEventsFetchStatus = MutableStateFlow(FetchStatus.SUCCESS)
    private val scheduleViewEventsFetchStatus = _scheduleViewEventsFetchStatus.asStateFlow()

    val _dayViewEventFetchStatus = MutableStateFlow(FetchStatus.SUCCESS)

    // Flag to track if current view is scrolled to current timeline
    private var scrolledToCurrentTimeLine = false

    enum class FetchStatus {
        SUCCESS,
        FAILED,
        FETCHING
    }

    /**
     * combine emits only after both loading flows have produced a value. WhileSubscribed with no
     * timeout stops upstream as soon as the last collector leaves.
     */
    private val dayViewprogressBar = combine(
        calendarSharedStateManager.isLoadingDayViewEvents,
        calendarSharedStateManager.isLoadingWorkingHours
    ) { loadingevents, loadingWorkingHours ->
        loadingevents || loadingWorkingHours
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    private val scheduleViewprogressBar = combine(
        _scheduleViewEventsFetchStatus,
        calendarSharedStateManager.isLoadingExternalCalendars
    ) { eventsStatus, loadingExternalCalendars ->
        loadingExternalCalendars || eventsStatus == FetchStatus.FETCHING
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * loggedUser starts without a value, so this flow emits nothing until a user is set.
     */
    private val progressBar = combine(
        loggedUser.asFlow(),
        circularLoaderState,
        dayViewprogressBar
    ) { loggedUser, circularLoaderState, dayViewprogressBar ->
        when {
            // A logged-out user never sees the progress bar, even while the circular loader is on.
            !loggedUser.isUserLoggedIn -> false
            circularLoaderState -> true
            else -> dayViewprogressBar
        }
    }

    /**
     * The failure state needs both a FAILED schedule fetch and the circular loader showing. A
     * failure alone is not enough.
     */
    private val isFetchCallFailed = combine(
        circularLoaderState,
        scheduleViewEventsFetchStatus
    ) { circularLoaderState, scheduleViewEventsFetchStatus ->
        (scheduleViewEventsFetchStatus == FetchStatus.FAILED && circularLoaderState)
    }

    /**
     * Reads the lateinit calendarSetting on every emission, so it must be assigned before anything
     * collects this flow.
     */
    private val canShowSyncIndicator = isFetchCallFailed.map { isSyncIndicatorVisible ->
        isSyncIndicatorVisible && calendarSetting.showSyncLog
    }

    /**
     * Started eagerly, so running-work status is tracked from creation even while nothing collects
     * it.
     */
    private val syncInfoStatus = _offlineSyncWorkerStatus.map {
        SyncInfo(events = it)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SyncInfo())

    private var showMessage = MutableLiveData<String>()

    lateinit var calendarSettingId: MutableState<String>

    private var scheduleViewDateChange = MutableLiveData<LocalDate>()

    private var dayViewDateChange = MutableLiveData<LocalDate>()

    // Track current visible event date
    private var agendaViewVisibleEventDate: LocalDate? = null

    private var dayViewFilterExternalCalendarList: List<Event> = emptyList()

    private var agendaViewBookingStats =
        MutableLiveData<Pair<Boolean, BookingStats?>>()

    private var dayViewBookingStats =
        MutableLiveData<Pair<Boolean, BookingStats?>>()

    private var showBookingStatsBottomSheet = MutableLiveData<Boolean>()

    private var isBookingStatsShowing = false

    /**
     * The snapshotFlow reads the lateinit calendarSettingId, and the transform reads
     * calendarSetting. Both must be assigned before the first subscriber arrives. Collection only
     * starts on subscription.
     */
    private val accountInfo = combine(
        loggedUser.asFlow(),
        snapshotFlow { calendarSettingId.value }
    ) { loggedUser, settingId ->
        val lastSync = calendarSetting.lastSync
        val refreshDataString = if (lastSync != null) {
            // lastSync is taken as epoch seconds at UTC, with zero nanoseconds. For example, 86400
            // gives midnight one day after the epoch.
            val date = LocalDateTime.ofEpochSecond(
                lastSync,
                0,
                ZoneOffset.UTC
            )
            stringRepository.lastSyncWithDate(date)
        } else {
            stringRepository.lastSyncNever
        }
        AccountInfo(
            name = loggedUser.name,
            email = loggedUser.email,
            photoUrl = loggedUser.profilePicUrl ?: "",
            isCloudSyncEnabled = settingId.isNotEmpty(),
            hasEventUpdates = remoteConfigManager.hasEventUpdates,
            refreshDataString = refreshDataString
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = AccountInfo.initial()
    )

    private val getProButtonState = getProStateManager.getProState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = GetProState()
    )

    /**
     * The button is hidden whenever the user's role is empty, whatever the get-pro state says.
     */
    private val showGetProButton = combine(
        loggedUser.asFlow(),
        getProButtonState
    ) { loggedUser, getProState ->
        loggedUser.role.isNotEmpty() && getProState.showGetProButtonScreen
    }

    private var selectedStaffDeleted = MutableLiveData<Boolean>()

    private var externalCalendars = MutableLiveData<List<Calendar>>()

    private val _isIncomeStatsVisible = MutableLiveData(false)
    private val isIncomeStatsVisible: LiveData<Boolean> = _isIncomeStatsVisible

    /**
     * Exceptions reaching this handler are only logged with their localized message and are not
     * rethrown.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "Exception handled: ${throwable.localizedMessage}")
        }

    private val eventFetchExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "Exception handled: ${exception.localizedMessage}")
    }

    /**
     * Off-day events sort first. When neither side is an off day, the result depends only on
     * whether the left event's attendees include the selected staff contact, so it is never 0
     * there. Company name and title therefore only break ties between two off-day events.
     */
    private val allDayEventComparator = Comparator<Event> { lhs, rhs ->
        val contactId = selectedStaffContact.value?.id
        val eventsOfStaff = lhs.allAttendees.any { it.isContact(contactId) }
        val offDaysComparison = when {
            lhs.isOffDay == true && rhs.isOffDay != true -> -1
            lhs.isOffDay != true && rhs.isOffDay == true -> 1
            lhs.isOffDay == true && rhs.isOffDay == true -> 0
            else -> if (eventsOfStaff) -1 else 1
        }
        // A null company name on the left counts as equal. A null on the right is compared as an
        // empty string.
        val companyNameComparison = lhs.companyName?.compareTo(rhs.companyName ?: "") ?: 0
        val titleComparison = lhs.title.toString().compareTo(rhs.title.toString())

        when {
            offDaysComparison != 0 -> offDaysComparison
            companyNameComparison != 0 -> companyNameComparison
            else -> titleComparison
        }
    }

}
