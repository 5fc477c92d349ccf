package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.di.DefaultDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.models.CommonSnackbarData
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
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.socket.CalendarSocketListener
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import javax.inject.Inject

/**
 * CalendarSharedStateManager calls, such as getSharedState, are delegated to the injected
 * instance, so state shared through it is not owned by this view model.
 */
class CalendarViewModel @Inject constructor(
    private val stringRepository: StringRepository,
    private val staffOrderRepository: IStaffOrderRepository,
    private val agendaEventsMapper: AgendaEventsMapper,
    val eventFactory: CalendarEventFactory,
    val networkObserver: NetworkObserver,
    private val workManager: WorkManager,
    private val commonHelper: Helper,
    private val calendarHelper: CalendarHelper,
    private val calendarSharedStateManager: CalendarSharedStateManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val eventsRepository: EventsRepository,
    private val calendarSettingRepository: CalendarSettingRepository,
    private val externalCalendarRepository: ExternalCalendarRepository,
    val calendarViewCases: CalendarViewCases,
    private val sessionManager: SessionManager,
    calendarSocketListener: CalendarSocketListener,
    commonsDatastore: CommonsDatastore,
    configProvider: CalendarConfigProvider,
    @DefaultDispatcher computationDispatcher: CoroutineDispatcher,
) : ViewModel(), CalendarSharedStateManager by calendarSharedStateManager {

    private val TAG = this::class.java.simpleName
    /**
     * Captured at construction in the helper's zone, so it does not advance past midnight by
     * itself.
     */
    var todayDate = LocalDate.now(TimeZoneHelper.atZone)
    private var timeZoneMutableLiveData = MutableLiveData<String>()
    fun getTimeZoneMutableLiveData(): MutableLiveData<String> {
        return timeZoneMutableLiveData
    }

    private var visibleViewMode = MutableLiveData(AppPreferences.selectedView)
    private var weekViewFirstDate = MutableLiveData(LocalDate.now(TimeZoneHelper.atZone))
    private var dayStartTime = MutableLiveData(LocalDateTime.now(TimeZoneHelper.atZone).hour)
    private var selectedHour = LocalTime.of(LocalDateTime.now(TimeZoneHelper.atZone).hour, 0)
    private var retryFailedFlag = MutableLiveData(false)
    private val selectedStaffContact = MutableLiveData<Contact>(Contact())
    private var scrollToSelectedate = true
    private val loggedUser = MutableLiveData<Contact>()
    private val availableStaffList = MutableLiveData<List<Contact>>()
    private val notifyWeekStartDayChanged = MutableLiveData(false)
    private val workingDaysLiveData = MutableLiveData("1234560")
    private val goToCurrentTimeForToday = MutableLiveData(false)
    private val rescheduleEventFlow = MutableSharedFlow<Unit>()
    val rescheduleEvent = rescheduleEventFlow.asSharedFlow()
    val _defaultDuration = mutableStateOf<Long>(60)
    private val placeholderEventsFlow = MutableSharedFlow<PlaceholderEvents>()

    val placeholderEvents = placeholderEventsFlow.asSharedFlow()
    private val updateTimelineFlow = MutableStateFlow<Long>(System.currentTimeMillis())
    private val _circularLoaderState = MutableStateFlow(false)
    val circularLoaderState: StateFlow<Boolean> = _circularLoaderState
    private val _navigationEvent = MutableSharedFlow<EventNavigationDestination>()
    val navigationEvent: SharedFlow<EventNavigationDestination> = _navigationEvent

    private val _snackbarState = MutableStateFlow(CommonSnackbarData())
    val snackbarState: StateFlow<CommonSnackbarData> = _snackbarState

    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())

    /**
     * A rendezvous channel: send suspends until the workingHours flow is collecting. That flow
     * starts lazily, so nothing is received before its first subscriber. Each range is delivered
     * to a single collector.
     */
    private val fetchWorkingHoursTrigger = Channel<DateRange>()

    val externalCalendarVisibilityFlow = MutableStateFlow<ExternalCalendarVisibility?>(null)
    private val externalCalendarVisibility = externalCalendarVisibilityFlow.asStateFlow()

    /**
     * Any change in shared state or connectivity re-emits the latest FetchEventsData, so events
     * are fetched again even when the request itself is unchanged. flatMapLatest cancels a fetch
     * that is still running once a newer trigger arrives.
     */
    private val events: StateFlow<List<Event>> = fetchEventsTrigger
        .combine(getSharedState()) { fetchEventsData, _ -> fetchEventsData }
        .combine(networkObserver.isInternetConnected()) { fetchEventsData, _ -> fetchEventsData }
        .onEach { _scheduleViewEventsFetchStatus.value = FetchStatus.FETCHING }
        .flatMapLatest { fetchEventsData ->
            calendarViewCases.getEvents(fetchEventsData).flowOn(computationDispatcher)
        }
        .onEach { calculateBookingStatsDate(it) }
        .catch { throwable ->
            coroutineExceptionHandler.handleException(
                currentCoroutineContext(), throwable
            )
            // catch emits no list, so the state keeps the last list it held. The status change is
            // what tells the UI the fetch failed.
            _scheduleViewEventsFetchStatus.value = FetchStatus.FAILED
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Null contacts are dropped, and unrelated shared-state changes do not refetch working hours.
     * Switching staff cancels the previous staff's working-hours flow.
     */
    private val workingHoursByDay: Flow<Map<DayOfWeek, List<WorkingHour>>> = getSharedState()
        .mapNotNull { it.selectedStaffContact }
        .distinctUntilChanged()
        .flatMapLatest { staffContact -> calendarViewCases.getWorkingHours(staffContact) }

    /**
     * combine emits nothing until a date range has been received and working hours have loaded for
     * a staff contact. A range repeated back to back is skipped. For a range from Monday 1 to
     * Wednesday 3 the map has three keys, each holding that weekday's hours. An end date before
     * the start date gives an empty map.
     */
    private val workingHours: StateFlow<Map<LocalDate, List<WorkingHour>>> = combine(
        fetchWorkingHoursTrigger.receiveAsFlow().distinctUntilChanged(),
        workingHoursByDay
    ) { dateRange, hoursByDay ->
        // Spread the weekly working hours over every date of the requested range
        generateSequence(dateRange.startDate) { it.plusDays(1) }
            .takeWhile { !it.isAfter(dateRange.endDate) }
            .associateWith { hoursByDay[it.dayOfWeek].orEmpty() }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

    private val dayViewEventMutableLiveData = MutableLiveData<Resource<MutableMap<LocalDate, List<Event>>>>()
    private var eventMap: HashMap<LocalDate, List<Event>> = hashMapOf()
    private var scheduleViewCounter = 1
    /**
     * The unique work name must match the one used when enqueuing the offline sync work. Otherwise
     * the sync-running flags below never turn true.
     */
    private val _offlineSyncWorkerStatus =
        workManager.getWorkInfosLiveData(WorkQuery.fromUniqueWorkNames("event_offline_sync_worker")).asFlow()
    private val _scheduleViewEventsFetchStatus: MutableStateFlow<FetchStatus> =
        MutableStateFlow(FetchStatus.SUCCESS)
    private val scheduleViewEventsFetchStatus: StateFlow<FetchStatus> = _scheduleViewEventsFetchStatus

    private val _dayViewEventFetchStatus = MutableStateFlow(FetchStatus.SUCCESS)

    /**
     * The spinner stays on while either a day-view fetch or the offline sync work is running.
     */
    private val dayViewprogressBar = combine(
        _dayViewEventFetchStatus.map { it == FetchStatus.FETCHING },
        _offlineSyncWorkerStatus.map { workInfos -> workInfos.any { it.state == WorkInfo.State.RUNNING } }
    ) { isFetching, isSyncing -> isFetching || isSyncing }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    private val scheduleViewprogressBar = combine(
        _scheduleViewEventsFetchStatus.map { it == FetchStatus.FETCHING },
        _offlineSyncWorkerStatus.map { workInfos -> workInfos.any { it.state == WorkInfo.State.RUNNING } }
    ) { isFetching, isSyncing -> isFetching || isSyncing }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * The selected view is read only when one of the two progress flows emits. Switching views
     * alone does not recompute the result.
     */
    val progressBar = combine(
        scheduleViewprogressBar,
        dayViewprogressBar,
        { scheduleViewprogressbar, dayViewProgressBar ->
            (isAgendaViewSelected() && scheduleViewprogressbar) || (isAnyDayViewSelected() && dayViewProgressBar)
        })


    /**
     * View selection is read only when a fetch status changes, as with progressBar. A breadcrumb
     * is recorded on every emission.
     */
    private val isFetchCallFailed = combine(
        _dayViewEventFetchStatus,
        scheduleViewEventsFetchStatus,
    ) { dayViewEventFetchStatusResult, _scheduleViewEventsFetchStatusResult ->
        val isApiRequestFailedInAgendaView =
            (isAgendaViewSelected() || isAllScheduleSelected()) && _scheduleViewEventsFetchStatusResult == FetchStatus.FAILED
        val isApiRequestFailedInDayView =
            isAnyDayViewSelected() && dayViewEventFetchStatusResult == FetchStatus.FAILED
        SentryHelper.addBreadcrumbWithCategory(
            "isApiRequestFailedInAgendaView: $isApiRequestFailedInAgendaView" + "  isApiRequestFailedInDayView: $isApiRequestFailedInDayView" + " "
        )
        isApiRequestFailedInAgendaView || isApiRequestFailedInDayView
    }
    /**
     * The indicator stays hidden while offline, while the progress bar is shown, or when remote
     * config turns it off.
     */
    private val canShowSyncIndicator = combine(
        remoteConfigManager.state,
        networkObserver.isInternetConnected(),
        progressBar.distinctUntilChanged()
    )
    { remoteConfigState, hasNetworkState, isFetchingOrSyncing ->
        remoteConfigState.showSyncIndicator && hasNetworkState && !isFetchingOrSyncing
    }

    /**
     * Arguments reach SyncInfo in combine order: can show indicator, sync running, fetch failed,
     * socket connected. The initial value therefore treats the socket as connected until the
     * listener reports otherwise.
     */
    private val syncInfoStatus = combine(
        canShowSyncIndicator.distinctUntilChanged(),
        _offlineSyncWorkerStatus.map { workInfos -> workInfos.any { it.state == WorkInfo.State.RUNNING } },
        isFetchCallFailed.distinctUntilChanged(),
        calendarSocketListener.isSocketConnected(),
        ::SyncInfo
    )
        .stateIn(viewModelScope, SharingStarted.Lazily, SyncInfo(false, false, false, true))

    private var showMessage = MutableLiveData<String?>(null)
    var calendarSettingId = mutableStateOf("")
    private var scheduleViewDateChange = MutableLiveData<LocalDate>(null)
    private var dayViewDateChange = MutableLiveData<LocalDate>(null)
    private var agendaViewVisibleEventDate = LocalDate.now(TimeZoneHelper.atZone)
    private var dayViewFilterExternalCalendarList = mutableListOf<Event>()
    private var agendaViewBookingStats = MutableLiveData(Pair<Boolean, BookingStats>(false, BookingStats()))
    private var dayViewBookingStats = MutableLiveData(Pair<Boolean, BookingStats>(false, BookingStats()))
    private var showBookingStatsBottomSheet = MutableLiveData(false)
    /**
     * The time zone is posted only when it differs from the current value. The check reads the
     * current value, which may not yet include a value posted earlier and still pending.
     */
    private val accountInfo = combine(
        commonsDatastore.getDatastoreInstance(),
        configProvider.getCalendarConfig()
    ) { datastore, calendarConfig ->
        datastore.accountTimeZone?.let {
            if (getTimeZoneMutableLiveData().value != it) {
                getTimeZoneMutableLiveData().postValue(datastore.accountTimeZone)
            }
        }
        // The second flag is true only for a non-premium account on the MMSU plan with billing
        // enabled.
        AccountInfo(
            datastore.isPremium,
            !datastore.isPremium && datastore.isMMSUPlan && calendarConfig.isBillingEnabled,
            datastore.showFreeTrial,
            calendarConfig.isBillingEnabled
        )
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, AccountInfo())

    /**
     * The floating button needs the remote flag, a non-premium account and billing enabled. The
     * learn-more link needs the remote flag and an owner on the primary account. Session access is
     * read at emission time and does not itself trigger an update.
     */
    val getProButtonState =
        combine(
            accountInfo,
            remoteConfigManager.state,
            configProvider.getCalendarConfig()
        ) { accountInfo, remoteConfigState, calendarConfig ->
            val showFloatingButton =
                (remoteConfigState.showGetProFloatingButton && !accountInfo.isPremium) && calendarConfig.isBillingEnabled

            val showLinkForLearnMore =
                remoteConfigState.showGetProLearnMore
                        && sessionManager.accessType() == AccessType.OWNER
                        && sessionManager.isCurrentAccountPrimary()

            GetProState(
                showGetProFloatingButton = showFloatingButton,
                showFreeTrial = accountInfo.showFreeTrial,
                showGetProLearnMore = showLinkForLearnMore
            )
        }.stateIn(viewModelScope, SharingStarted.Lazily, GetProState())

    private val showGetProButton = getProButtonState.map { it.showGetProFloatingButton }

    private var selectedStaffDeleted = MutableLiveData(false)
    private var externalCalendars = MutableLiveData<List<Calendar>>()

    /**
     * The initial value is computed once, from the preference and the view selected at
     * construction.
     */
    private val _isIncomeStatsVisible =
        MutableLiveData(AndroidCommonPreference.showIncomeStats && isAgendaViewSelected())
    val isIncomeStatsVisible: LiveData<Boolean> = _isIncomeStatsVisible.distinctUntilChanged()

    init {
        Log.d(TAG, "init()")
        observeCalendarSharedState()
        fetchCalendarSettingDetails()
        // retryFailedFlag mirrors connectivity for the lifetime of viewModelScope. postValue lets
        // the collector update it from any thread.
        viewModelScope.launch {
            networkObserver.isInternetConnected().collect { isConnected ->
                retryFailedFlag.postValue(isConnected)
            }
        }
    }

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    private val eventFetchExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    // All-day events are ordered ahead of timed events
    private val allDayEventComparator = compareBy<Event> { !it.isAllDay }
}
