/*
 * Holds the state behind the calendar screens: the agenda list, the one-, three- and seven-day
 * views, booking stats, progress and sync indicators, Get Pro state and event navigation. Agenda
 * requests are written into fetchEventsTrigger and working-hour requests into
 * fetchWorkingHoursTrigger. The events and workingHours flows combine these with the shared
 * selected provider, connectivity and external calendar visibility. Day views run their own job
 * through fetchEventsForDayView instead. WorkManager state, the two fetch statuses and socket
 * state are combined into the progress and sync flows. Provider and date live in the delegated
 * CalendarSharedStateManager, whose actions can reset scrolling or cancel running work.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.di.DefaultDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.enums.ImageSize
import com.nordevio.androiddesignsystem.models.CommonSnackbarData
import com.nordevio.androiddesignsystem.utils.appendImageSize
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.domain.use_case.FetchLatestEventOrTimeOffResult
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.AccountInfo
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.EventNavigationDestination
import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.schedulingengine.Resource
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.socket.CalendarSocketListener
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.calendarview.utils.EventType
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.work.EventOfflineSyncWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Comparator
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.Pair
import kotlin.Unit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.get
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

private const val DEFAULT_WORKING_DAYS = "1234560"

/**
 * Implements CalendarSharedStateManager by delegating to the injected manager. The provider and
 * date members used here without a declaration, such as sharedState, sharedActions,
 * selectedProvider, selectedDate, selectProvider and selectDate, come through this delegation.
 * cancelEventFetchJob is overridden below so that it cancels this ViewModel's day-view job.
 */
@HiltViewModel
class CalendarViewModel @Inject constructor(
    internal val stringRepository: StringRepository,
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
     * Computed once, in the helper's zone, when the ViewModel is created; nothing in this class
     * refreshes it later.
     */
    var todayDate = LocalDate.now(TimeZoneHelper.getAtZone())

    /**
     * accountInfo posts the account time zone here whenever the datastore reports a zone that
     * differs from the current value.
     */
    internal var timeZoneMutableLiveData = MutableLiveData<String>()

    /**
     * Returns the same mutable instance, so callers can post to it as well as observe it.
     */
    fun getTimeZoneMutableLiveData(): MutableLiveData<String> {
        return timeZoneMutableLiveData
    }

    /**
     * Starts from the view saved in AppPreferences. The isXxxSelected getters read its current
     * value at the moment they are called.
     */
    internal var visibleViewMode = MutableLiveData(AppPreferences.getSelectedView())

    internal var weekViewFirstDate = MutableLiveData(LocalDate.now(TimeZoneHelper.getAtZone()))

    /**
     * Holds an hour of the day, from 0 to 23, taken at construction time.
     */
    internal var dayStartTime = MutableLiveData(LocalDateTime.now(TimeZoneHelper.getAtZone()).hour)

    /**
     * The current hour on the hour; for example, 14:37 becomes 14:00.
     */
    internal var selectedHour = LocalTime.of(LocalDateTime.now(TimeZoneHelper.getAtZone()).hour, 0)

    /**
     * The init collector posts every connectivity value into this. resetRetryElements clears it,
     * but the next connectivity change sets it again.
     */
    internal var retryFailedFlag = MutableLiveData(false)

    /**
     * Starts as an empty Contact. getSelectedStaffContactDetails replaces it with the mapped
     * contact, or with an empty Contact when none is found.
     */
    internal val selectedStaffContact = MutableLiveData<Contact>(Contact())

    internal var scrollToSelectedate = true

    internal val loggedUser = MutableLiveData<Contact>()

    /**
     * getContactsFromDb posts this list in the order of the staff-order keys.
     */
    internal val availableStaffList = MutableLiveData<List<Contact>>()

    /** The last staff list loaded for each organization (account), by its id. */
    internal val cachedTeamContacts = MutableStateFlow<Map<String, List<Contact>>>(emptyMap())

    /** The last external calendars loaded for each user, by user id. */
    internal val cachedExternalEvents = MutableStateFlow<Map<String, CachedExternalEvents>>(emptyMap())

    internal val notifyWeekStartDayChanged = MutableLiveData(false)

    internal val workingDaysLiveData = MutableLiveData("1234560")

    /**
     * The ResetScrollState shared action sets this back to false.
     */
    internal val goToCurrentTimeForToday = MutableLiveData(false)

    /**
     * A SharedFlow with no replay and no buffer. With no collector the value is dropped, otherwise
     * emit waits until collectors receive it. It is fed after each rescheduleEvent coroutine
     * completes.
     */
    internal val rescheduleEventFlow = MutableSharedFlow<Unit>()

    val rescheduleEvent = rescheduleEventFlow.asSharedFlow()

    val _defaultDuration = mutableStateOf<Long>(60)

    /**
     * Carries placeholder rows for the agenda before real events arrive. REPLACE_ALL is used for a
     * new range, UPCOMING when the range grows forward and PAST when it grows back. Nothing is
     * replayed to late collectors.
     */
    private val placeholderEventsFlow = MutableSharedFlow<PlaceholderEvents>()

    val placeholderEvents = placeholderEventsFlow.asSharedFlow()

    /**
     * Holds the millisecond timestamp last set by setCurrentTimeForTimeline.
     */
    private val updateTimelineFlow = MutableStateFlow<Long>(System.currentTimeMillis())

    /**
     * True while fetchAndOpenEvent waits for a fresh copy of an event. It is cleared after the
     * result arrives or by cancelFetchAndOpenEvent.
     */
    private val _circularLoaderState = MutableStateFlow(false)

    val circularLoaderState: StateFlow<Boolean> = _circularLoaderState

    /**
     * One-off navigation requests. With no replay, a destination emitted while nothing collects is
     * lost.
     */
    private val _navigationEvent = MutableSharedFlow<EventNavigationDestination>()

    val navigationEvent: SharedFlow<EventNavigationDestination> = _navigationEvent

    /**
     * A default CommonSnackbarData means no snackbar. showSnackBarError replaces it and
     * hideSnackBar resets it.
     */
    private val _snackbarState = MutableStateFlow(CommonSnackbarData())

    val snackbarState: StateFlow<CommonSnackbarData> = _snackbarState

    /**
     * The agenda fetch request. getEventsForScheduleView replaces the whole request,
     * getNextWeekAppointments moves only endDate and getPastWeekAppointments moves only startDate,
     * so the loaded range grows on either side.
     */
    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())

    /**
     * A rendezvous channel, because Channel() has no buffer by default. Each send waits until the
     * workingHours flow receives it, so requests wait until that flow has a collector.
     */
    private val fetchWorkingHoursTrigger = Channel<DateRange>()

    /**
     * Public and mutable, and null until first set. filterExternalEventsForScheduleView merges
     * partial updates into it, starting from a default ExternalCalendarVisibility when it is null.
     */
    val externalCalendarVisibilityFlow = MutableStateFlow<ExternalCalendarVisibility?>(null)

    internal val externalCalendarVisibility = externalCalendarVisibilityFlow.asStateFlow()

    /**
     * Agenda pipeline. selectProviderForEvents merges each trigger value with the shared state,
     * and the result is emitted again on every connectivity change. Each emission marks the
     * schedule fetch as FETCHING. flatMapLatest cancels the previous query, so only the newest
     * range loads. A missing provider or date gives an empty flow, which leaves the last list in
     * place. Mapping runs on the computation dispatcher, and each list also refreshes the agenda
     * booking stats. Sharing starts lazily with the first collector.
     */
    internal val events: StateFlow<List<Event>> = fetchEventsTrigger
        .combine(sharedState, ::selectProviderForEvents)
        .combine(networkObserver.isInternetConnected) { fetchEventsData, _ -> fetchEventsData }
        .onEach { _scheduleViewEventsFetchStatus.value = FetchStatus.FETCHING }
        .flatMapLatest { (providerKey, startDate, endDate, _, refreshCache) ->
            if (providerKey == null || startDate == null || endDate == null) emptyFlow()
            else calendarViewCases.getCalendarData(startDate, endDate, listOf(providerKey), refreshCache)
                .combine(externalCalendarVisibility) { data, visibility -> prepareEventsForVisibility(this, providerKey, visibility, data) }
                .flowOn(computationDispatcher)
                .catch { throwable ->
                    coroutineExceptionHandler.handleException(
                        currentCoroutineContext(), throwable
                    )
                    // catch completes the inner flow, so this range emits nothing more until the
                    // trigger, shared state or connectivity produces a new value.
                    _scheduleViewEventsFetchStatus.value = FetchStatus.FAILED
                }
        }
        .onEach { calculateBookingStatsDate(it) }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Weekly working hours of the selected provider. States without a provider are skipped, and
     * the query restarts only when the provider id changes.
     */
    private val workingHoursByDay: Flow<Map<DayOfWeek, List<WorkingHour>>> = sharedState
        .mapNotNull { it.selectedProvider }
        .distinctUntilChanged()
        .flatMapLatest { staffContact -> calendarViewCases.getWorkingHours(staffContact) }

    /**
     * Emits only after a date range has been sent and working hours are known. For example, a
     * Monday-to-Wednesday range with hours defined only for Monday maps Monday to its list and the
     * other two dates to empty lists. A range equal to the previous one is dropped by
     * distinctUntilChanged.
     */
    internal val workingHours: StateFlow<Map<LocalDate, List<WorkingHour>>> = combine(
        fetchWorkingHoursTrigger.receiveAsFlow().distinctUntilChanged(),
        workingHoursByDay
    ) { dateRange, hoursByDay ->
        // Spread the weekly working hours over every date of the requested range
        generateSequence(dateRange.start) { it.plusDays(1) }
            .takeWhile { !it.isAfter(dateRange.endInclusive) }
            .associateWith { hoursByDay[it.dayOfWeek].orEmpty() }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

    internal val dayViewEventMutableLiveData = MutableLiveData<Resource<MutableMap<LocalDate, List<Event>>>>()

    internal var eventMap: HashMap<LocalDate, List<Event>> = hashMapOf()

    /**
     * resetRetryElements sets this back to 1.
     */
    private var scheduleViewCounter = 1

    // Work currently running, used for the sync indicator
    private val _offlineSyncWorkerStatus = workManager.getWorkInfosFlow(
        WorkQuery.fromStates(
            WorkInfo.State.RUNNING
        )
    )

    /**
     * Public and mutable. It starts at SUCCESS, and the events pipeline sets it to FETCHING and,
     * on error, to FAILED.
     */
    val _scheduleViewEventsFetchStatus = MutableStateFlow(FetchStatus.SUCCESS)

    internal val scheduleViewEventsFetchStatus: StateFlow<FetchStatus> = _scheduleViewEventsFetchStatus

    /**
     * Drives dayViewprogressBar and the day-view half of isFetchCallFailed.
     */
    internal val _dayViewEventFetchStatus = MutableStateFlow(FetchStatus.SUCCESS)

    /**
     * True while a day-view fetch is FETCHING or while any work is RUNNING. The work query matches
     * every running WorkManager job, not only the offline sync worker.
     */
    internal val dayViewprogressBar = combine(
        _dayViewEventFetchStatus.map { it == FetchStatus.FETCHING },
        _offlineSyncWorkerStatus.map { workInfos -> workInfos.any { it.state == WorkInfo.State.RUNNING } }
    ) { isFetching, isSyncing -> isFetching || isSyncing }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * The same rule as dayViewprogressBar, applied to the agenda fetch status.
     */
    internal val scheduleViewprogressBar = combine(
        _scheduleViewEventsFetchStatus.map { it == FetchStatus.FETCHING },
        _offlineSyncWorkerStatus.map { workInfos -> workInfos.any { it.state == WorkInfo.State.RUNNING } }
    ) { isFetching, isSyncing -> isFetching || isSyncing }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * The view mode is read from LiveData only when one of the two flows emits. Switching modes
     * alone does not recompute this value until either progress flow changes.
     */
    val progressBar = combine(
        scheduleViewprogressBar,
        dayViewprogressBar,
        { scheduleViewprogressbar, dayViewProgressBar ->
            (isAgendaViewSelected && scheduleViewprogressbar) || (isAnyDayViewSelected && dayViewProgressBar)
        })

    /**
     * An agenda failure also counts when the all_staff provider is selected, whatever the view
     * mode. A day-view failure counts only in the one-, three- or seven-day views. A breadcrumb is
     * added on every evaluation.
     */
    private val isFetchCallFailed = combine(
        _dayViewEventFetchStatus,
        scheduleViewEventsFetchStatus,
    ) { dayViewEventFetchStatusResult, _scheduleViewEventsFetchStatusResult ->
        val isApiRequestFailedInAgendaView =
            (isAgendaViewSelected || isAllScheduleSelected) && _scheduleViewEventsFetchStatusResult == FetchStatus.FAILED
        val isApiRequestFailedInDayView =
            isAnyDayViewSelected && dayViewEventFetchStatusResult == FetchStatus.FAILED
        SentryHelper.addBreadcrumbWithCategory(
            "isApiRequestFailedInAgendaView: $isApiRequestFailedInAgendaView" + "  isApiRequestFailedInDayView: $isApiRequestFailedInDayView" + " "
        )
        isApiRequestFailedInAgendaView || isApiRequestFailedInDayView
    }

    /**
     * The indicator is allowed only when remote config enables it, the device is online and
     * nothing is being fetched or synced. For example, online with the config on but a day-view
     * fetch running gives false.
     */
    private val canShowSyncIndicator = combine(
        remoteConfigManager.state,
        networkObserver.isInternetConnected,
        progressBar.distinctUntilChanged()
    )

    { remoteConfigState, hasNetworkState, isFetchingOrSyncing ->
        remoteConfigState.showCalendarSyncIndicator && hasNetworkState && !isFetchingOrSyncing
    }

    /**
     * Arguments reach SyncInfo in combine order: can show indicator, fetch failed, sync running,
     * socket connected. The initial value therefore treats the socket as connected until the
     * listener reports otherwise.
     */
    internal val syncInfoStatus = combine(
        canShowSyncIndicator.distinctUntilChanged(),
        isFetchCallFailed.distinctUntilChanged(),
        _offlineSyncWorkerStatus.map { workInfos -> workInfos.any { it.state == WorkInfo.State.RUNNING } },
        calendarSocketListener.isSocketConnected,
        ::SyncInfo
    )
        .stateIn(viewModelScope, SharingStarted.Lazily, SyncInfo(false, false, false, true))

    /**
     * rescheduleEvent posts either the reschedule message or the failure text here. null means
     * there is nothing to show.
     */
    internal var showMessage = MutableLiveData<String?>(null)

    /**
     * Used as the id of the CalendarResponse saved by updateCalendarSettingData. It is an empty
     * string until something sets it.
     */
    var calendarSettingId = mutableStateOf("")

    internal var scheduleViewDateChange = MutableLiveData<LocalDate>(null)

    internal var dayViewDateChange = MutableLiveData<LocalDate>(null)

    internal var agendaViewVisibleEventDate = LocalDate.now(TimeZoneHelper.getAtZone())

    internal var dayViewFilterExternalCalendarList = mutableListOf<Event>()

    /**
     * The first value tells whether the stats are ready. showProgressBasedOnFetchEvent posts false
     * with empty stats, and calculateBookingStatsDate posts true with computed stats.
     */
    internal var agendaViewBookingStats = MutableLiveData(Pair<Boolean, BookingStats>(false, BookingStats()))

    /**
     * The same pair for the day views. showProgressBasedOnFetchEvent resets it outside the agenda
     * view.
     */
    internal var dayViewBookingStats = MutableLiveData(Pair<Boolean, BookingStats>(false, BookingStats()))

    internal var showBookingStatsBottomSheet = MutableLiveData(false)

    /**
     * Combines the datastore with the calendar config into an AccountInfo. As a side effect, it
     * posts the account time zone to timeZoneMutableLiveData.
     */
    private val accountInfo = combine(
        commonsDatastore.getDatastoreInstance(),
        configProvider.calendarConfig
    ) { datastore, calendarConfig ->
        datastore.accountTimeZone?.let {
            // Posts only when the zone differs from the current value, so the same zone is not
            // delivered again.
            if (getTimeZoneMutableLiveData().value != it) {
                getTimeZoneMutableLiveData().postValue(datastore.accountTimeZone)
            }
        }
        // The second argument is true only for a non-premium account on the MMSU plan with billing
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
     * The floating label needs remote config on, a non-premium account and billing enabled. Learn
     * More needs remote config on, OWNER access and the primary account. The session checks are
     * read on each emission, not observed, so they change only when one of the combined flows
     * emits.
     */
    val getProButtonState =
        combine(
            accountInfo,
            remoteConfigManager.state,
            configProvider.calendarConfig
        ) { accountInfo, remoteConfigState, calendarConfig ->
            val showFloatingButton =
                (remoteConfigState.showGetProFloatingButton && !accountInfo.isPremium) && calendarConfig.isBillingEnabled

            val showLinkForLearnMore =
                remoteConfigState.showGetProLearnMore
                        && sessionManager.accessType() == AccessType.OWNER
                        && sessionManager.isCurrentAccountPrimary()

            GetProState(
                showGetProLabel = showFloatingButton,
                isFreeTrial = accountInfo.showFreeTrial,
                showLearnMore = showLinkForLearnMore
            )
        }.stateIn(viewModelScope, SharingStarted.Lazily, GetProState())

    internal val showGetProButton = getProButtonState.map { it.showGetProLabel }

    /**
     * Only getContactsFromDb writes this, and only ever to true.
     */
    internal var selectedStaffDeleted = MutableLiveData(false)

    /**
     * fetchExternalCalendarFlowForUserId posts each calendar list for the logged-in user here.
     */
    internal var externalCalendars = MutableLiveData<List<Calendar>>()

    private val _isIncomeStatsVisible = MutableLiveData(false)

    /**
     * distinctUntilChanged stops a repeated value from being delivered again to observers.
     */
    val isIncomeStatsVisible: LiveData<Boolean> = _isIncomeStatsVisible.distinctUntilChanged()

    /**
     * Property initializers written below this block run after it, so code started here must not
     * read them synchronously. The order is: seed the shared provider and date and observe
     * actions, then load calendar settings, then mirror connectivity.
     */
    init {
        Log.d(TAG, "init()")
        observeCalendarSharedState()
        fetchCalendarSettingDetails()
        viewModelScope.launch {
            // Collecting the connectivity state posts its current value first and then every
            // change.
            networkObserver.isInternetConnected.collect { isConnected ->
                retryFailedFlag.postValue(isConnected)
            }
        }
    }

    /**
     * Only prints the stack trace. Coroutines launched with it report nothing else and do not
     * crash. The events pipeline also calls it directly from its catch.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Behaves like coroutineExceptionHandler; it is used for the day-view fetch job.
     */
    private val eventFetchExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Start of the range whose events are already cached. showProgressBasedOnFetchEvent reads it,
     * and null means no cached range is known.
     */
    internal var cacheEventsAvailableFromDate: LocalDate? = null

    /**
     * Inclusive end of the cached range that pairs with cacheEventsAvailableFromDate.
     */
    internal var cacheEventsAvailableUntilDate: LocalDate? = null

    /**
     * updateCalendarSettingData checks isInitialized and skips saving until this is set.
     */
    lateinit var calendarProto: CalendarDataStore

    internal var calendarSetting: CalendarSetting? = null

    internal var metaData: MetaData? = null

    /**
     * When this is null, isOffhourBookingEnabled and isDoubleBookingEnabled both report true.
     */
    internal var viewSetting: ViewSetting? = null

    internal var datePickerVisibility = false

    /**
     * The running day-view fetch. fetchAndCacheEventsForDayView cancels it before replacing it.
     */
    private var fetchEventsJob: Job? = null

    /**
     * Guards fetchAndOpenEvent against overlapping runs while it is active.
     */
    private var refreshAppointmentJob: Job? = null

    /**
     * Observes cached events for the selected range. observerForSelectedEventChanges replaces it.
     */
    private var selectedDateEventObserverJob: Job? = null

    internal var syncLogJob: Job? = null

    // Flag to track if current view is scrolled to current timeline
    internal var scrolledToCurrentTimeLine = false

    /**
     * SUCCESS is the starting value of both status flows. FETCHING feeds the progress flows and
     * FAILED feeds isFetchCallFailed.
     */
    enum class FetchStatus {
        SUCCESS,
        FAILED,
        FETCHING
    }

    internal var isBookingStatsShowing = false

    /**
     * An empty string when no account id is stored. It is the key under which cachedTeamContacts
     * stores the staff list.
     */
    internal val loggedInUserOrganizationId: String
        get() = SessionAppPreferences.accountId.orEmpty()

    /**
     * Never null: it becomes an empty string when no user id is stored.
     */
    val loggedInUserId: String
        get() {
            return SessionAppPreferences.userId.orEmpty()
        }

    /**
     * Prepare the agenda events of the fetched date range
     */
    internal fun prepareEvents(
        calendarData: CalendarData,
        showGoogleCalendar: Boolean,
        showOutlookCalendar: Boolean,
        showAllSchedules: Boolean,
    ): List<Event> {
        // The provider is read once from the current shared state, not observed.
        val selectedProvider = (sharedState.value).selectedProvider
        val scheduleEvents = calendarData.events
            .asSequence()
            .filter { event ->
                val eventSource = event.source?.lowercase()

                // The source is compared in lower case, and OFFHOURS is checked before the source.
                // For example, a google event is dropped when both showGoogleCalendar and
                // showAllSchedules are false. An event from another source with startTime and
                // endTime both 0 is also dropped.
                when {
                    // Filter out OFFHOURS
                    event.type == "OFFHOURS" -> false
                    // Handle GOOGLE calendar events
                    eventSource == "GOOGLE".lowercase() ->
                        showGoogleCalendar || showAllSchedules

                    // Handle OFFICE365 calendar events
                    eventSource == "OFFICE365".lowercase() ->
                        showOutlookCalendar || showAllSchedules

                    // Other events need a start or an end time
                    else -> event.startTime != 0L || event.endTime != 0L
                }
            }.toList()

        // Both branches return the same events sorted by start time. The else branch only adds
        // reporting and removes nothing.
        val providerFilteredEvents = if (showAllSchedules || selectedProvider == null
            || selectedProvider == "all_staff"
        ) {
            // Don't check providers when showing all schedules or staff
            scheduleEvents.sortedBy { it.startTime }
        } else {
            // If we found events that belong to other providers only, track this data issue
            val mismatchedEvents = scheduleEvents.filter { event ->
                val providerIds = event.provider
                // Events with a null or empty provider list are not counted as mismatched.
                !providerIds.isNullOrEmpty() && !providerIds.contains(selectedProvider)
            }

            // Sends at most one report per call, describing only the first mismatched event
            // together with the counts.
            if (mismatchedEvents.isNotEmpty()) {
                val firstEvent = mismatchedEvents.first()
                SentryHelper.captureMessageForCalendar(
                    "Events fetched for different staff in schedule view",
                    sentryLevel = SentryLevel.WARNING,
                    featureTag = "get_calendar_data_use_case",
                    additionInfo = mapOf(
                        "selectedProvider" to selectedProvider,
                        "mismatchCount" to mismatchedEvents.size.toString(),
                        "totalEvents" to scheduleEvents.size.toString(),
                        "firstEventId" to firstEvent.id,
                        "firstEventProviders" to (firstEvent.provider?.joinToString(",") ?: ""),
                        "firstEventType" to (firstEvent.type ?: "unknown"),
                        "firstEventStartTime" to firstEvent.startTime.toString(),
                        "firstEventSource" to (firstEvent.source ?: "unknown")
                    )
                )
            }

            scheduleEvents.sortedBy { it.startTime }
        }

        // Map events to CalendarEvents using the factory
        val eventsDto = providerFilteredEvents.flatMap {
            // Only the first service id picks the meeting type. An unknown id gives a null meeting
            // type.
            val meetingType = it.service?.firstOrNull()?.let { serviceId ->
                calendarData.meetingTypesById[serviceId]
            }

            // createFrom returns a list, so one source event can become several entries. Providers
            // and consumers missing from contactsById are dropped.
            eventFactory.createFrom(
                event = it,
                scheduleType = meetingType,
                staff = it.provider.orEmpty()
                    .mapNotNull { providerId -> calendarData.contactsById[providerId] },
                customers = it.consumer.orEmpty()
                    .mapNotNull { consumerId -> calendarData.contactsById[consumerId] }
            )
        }

        // Each time off is mapped with its owner's contact, which is null when contactsById has no
        // entry for userId.
        val timeOffsDto = calendarData.timeOffs.flatMap {
            eventFactory.createFrom(it, calendarData.contactsById[it.userId])
        }

        // The range comes from the trigger value at call time, not from the range the data was
        // fetched for.
        val (_, startDate, endDate) = fetchEventsTrigger.value

        // Without both dates the result is empty. Otherwise entries are grouped by the local date
        // of their startTime and laid over the full range by the mapper.
        return if (startDate != null && endDate != null) {
            val eventsByDate = (eventsDto + timeOffsDto)
                .groupBy { it.startTime.toLocalDate() }

            agendaEventsMapper.prepareAgendaEvents(
                allEventsMap = eventsByDate,
                range = startDate.rangeTo(
                    endDate
                )
            )
        } else emptyList()
    }

    /**
     * True when any work is FAILED or BLOCKED; an empty list gives false.
     */
    private fun List<WorkInfo>.isWorkRequestFailed(): Boolean {
        if (isEmpty()) return false
        return any { it.state == WorkInfo.State.FAILED || it.state == WorkInfo.State.BLOCKED }
    }

    /**
     * True when any work is RUNNING. fetchAndOpenEvent uses it on the current snapshot of running
     * work.
     */
    private fun List<WorkInfo>.isWorkRequestRunning(): Boolean {
        if (isEmpty()) return false
        return any { it.state == WorkInfo.State.RUNNING }
    }

    // View mode conditions read from the visible view mode LiveData
    val isAgendaViewSelected get() = visibleViewMode.value == ViewMode.AGENDAVIEW

    val isSingleDayViewSelected get() = visibleViewMode.value == ViewMode.SINGLEDAY

    val isThreeDayViewSelected get() = visibleViewMode.value == ViewMode.THREEDAY

    val isWeekViewSelected get() = visibleViewMode.value == ViewMode.SEVENDAY

    val isAnyDayViewSelected get() = isSingleDayViewSelected || isThreeDayViewSelected || isWeekViewSelected

    /**
     * Checks the selected provider, not the view mode, so it can be true in any view.
     */
    val isAllScheduleSelected get() = selectedProvider == "all_staff"

    /**
     * ViewModel cancels viewModelScope itself when cleared; this line only drops the job
     * reference.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared()")
        refreshAppointmentJob = null
    }

    /**
     * Seeds the provider from the saved key, falling back to the logged-in user id, which may be
     * an empty string, and seeds the date with today in the helper's zone.
     */
    private fun observeCalendarSharedState() {
        selectProvider(SEPreferences.getSelectedProviderKey() ?: loggedInUserId)
        selectDate(LocalDate.now(TimeZoneHelper.getAtZone()))
        sharedActions
            .onEach { action ->
                when (action) {
                    is CalendarSharedAction.ResetScrollState -> {
                        scrolledToCurrentTimeLine = false
                        goToCurrentTimeForToday.postValue(false)
                    }

                    is CalendarSharedAction.CancelEventFetchJob -> cancelEventFetchJob()
                    is CalendarSharedAction.StopOngoingJobs -> {
                        // Cancels every child of viewModelScope, including this action collector
                        // and the coroutines that share the stateIn flows. The scope's own Job
                        // stays active, so later launches still run.
                        viewModelScope.coroutineContext.cancelChildren()
                    }

                    else -> {}
                }
            }.launchIn(viewModelScope)
    }

    /**
     * collectLatest cancels a logSyncStatus call that is still running when a newer status
     * arrives. Each call overwrites syncLogJob with the new job.
     */
    fun observeAndLogSyncStatus() {
        syncLogJob = viewModelScope.launch {
            syncInfoStatus.collectLatest { status ->
                logSyncStatus(status)
            }
        }
    }

    fun filterExternalEventsForScheduleView(
        showGoogleCalendar: Boolean? = null, showOutlookCalendar: Boolean? = null
    ) {
        // A null flag leaves that calendar unchanged. The saved setting and preferences are
        // updated before the in-memory visibility, but the save itself runs in a coroutine.
        updateCalendarSettingData(showGoogleCalendar, showOutlookCalendar)
        externalCalendarVisibilityFlow.update {
            val visibility = it ?: ExternalCalendarVisibility()
            visibility.copy(
                showGoogleCalendar = showGoogleCalendar ?: visibility.showGoogleCalendar,
                showOutlookCalendar = showOutlookCalendar ?: visibility.showOutlookCalendar
            )
        }
    }

    fun getLoggedUserContact(isRefreshCache: Boolean) {

        // Runs on IO, with failures outside the flow only printed by the handler.
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            val loggedInUserId = this@CalendarViewModel.loggedInUserId ?: return@launch
            calendarViewCases.getUserContactCase.invoke(
                userId = loggedInUserId, isRefreshCache = isRefreshCache
            ).catch {
                // Reached only when the contact flow fails; runCatching keeps a failure in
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
            }.collectLatest { LoggedUserContactUpdater(this@CalendarViewModel)(it) }
        }
    }

    /**
     * A null receiver gives an empty Contact. The large image URL is set only for a non-blank
     * photo id, and the initial only when a name part is non-blank. With only a first name, the
     * helper receives that name followed by a space.
     */
    internal fun com.nordevio.contactmodule.domain.model.contact.Contact?.mapContact(): Contact {
        return Contact().apply {
            this@mapContact?.let { source ->
                id = source.id
                firstName = source.firstName ?: ""
                lastName = source.lastName ?: ""
                profileURL = source.photoID ?: ""
                if (profileURL.isNotBlank()) {
                    largeProfileImageURL = profileURL.appendImageSize(ImageSize.SIZE_64).toString()
                }
                if (firstName.isNotBlank() || lastName.isNotBlank()) {
                    initial = commonHelper.getInitialFromFullName("$firstName $lastName") ?: ""
                }
                selected = false
            }
        }
    }

    fun isTodaySelected(): Boolean {
        // A null selectedDate gives false.
        return selectedDate == LocalDate.now(TimeZoneHelper.getAtZone())
    }

    fun getSelectedStaffContactDetails(userId: String, isRefreshCache: Boolean) {

        // Takes only the first emission. firstOrNull gives null for an empty flow, and mapContact
        // turns that into an empty Contact.
        viewModelScope.launch(coroutineExceptionHandler) {
            calendarViewCases.getUserContactCase.invoke(
                    userId = userId,
                    isRefreshCache = isRefreshCache
            ).firstOrNull().let {
                CalendarLog.errorLog("contactById", "ContactByID called at CalendarViewViewModel After")
                selectedStaffContact.postValue(it.mapContact())
            }
        }
    }

    fun getTeamContacts() {
        viewModelScope.launch(coroutineExceptionHandler) {
            // collectLatest restarts TeamContactsUpdater on every new staff order and cancels the
            // previous run.
            staffOrderRepository.getStaffOrderFlow().collectLatest { TeamContactsUpdater(this@CalendarViewModel)(it) }
        }
    }

    internal suspend fun getContactsFromDb(staffOrderKeys: List<String>) {
        // The selected provider is put first in the id list, followed by the other keys in their
        // order.
        val selectedProvider = this.selectedProvider

        val contactIds = mutableListOf<String>()
        selectedProvider?.let { contactIds.add(it) }
        val staff = staffOrderKeys.filter { it != selectedProvider }
        // Account SEN42 loads at most 13 staff besides the selected provider
        contactIds.addAll(if (SessionAppPreferences.accountId == "SEN42") { staff.take(n = 13) } else staff)
        calendarViewCases.getContactsFromDbCase.invoke(contactIds).collect {
            Log.i("checkIssue", "getStaffContact before: " + it.size)

            // The deletion check is skipped for all_staff and for an empty result, so an empty
            // load is not read as a deleted provider.
            if (!isAllScheduleSelected && it.isNotEmpty()) {
                if (it.none { staff -> staff.id == selectedProvider }) {
                    SentryHelper.addBreadcrumbWithCategory(
                            message = "ViewModel: Selected staff is deleted"
                    )
                    selectedStaffDeleted.postValue(true)
                }
            }

            val contacts = it.map { awdbContact ->
                Contact().apply {
                    id = awdbContact.id
                    firstName = awdbContact.firstName ?: ""
                    lastName = awdbContact.lastName ?: ""
                    profileURL = awdbContact.photoID ?: ""
                    selected = false
                    // The email is the value of the first linked contact method, or an empty
                    // string when there is none.
                    emailId = awdbContact.linkedContactMethods?.firstOrNull()?.value ?: ""
                }
            }.associateBy { it.id }

            // Keys without a loaded contact stay in the list as null entries
            @Suppress("UNCHECKED_CAST")
            val staffList = staffOrderKeys.map { key -> contacts[key] } as List<Contact>
            // The posted list keeps the order of staffOrderKeys. The cache entry for this
            // organization is replaced by the new list.
            availableStaffList.postValue(staffList)
            cachedTeamContacts.update { it + (loggedInUserOrganizationId to staffList) }
            Log.i("teamMutableLiveData", "getStaffContact after: " + it.size)
        }
    }

    private fun fetchCalendarSettingDetails() {
        // Runs on IO in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // The collector receives this ViewModel and handles every settings emission on the IO
            // dispatcher.
            calendarViewCases.fetchCalendarSettingDetailsCase.invoke().collect(CalendarSettingDetailsCollector(this@CalendarViewModel))
        }
    }

    /**
     * Does two things. It starts a coroutine that saves a CalendarResponse when calendarProto is
     * set, and it writes the non-null flags to AppPreferences synchronously.
     */
    private fun updateCalendarSettingData(showGoogleEvent: Boolean?, showOutlookEvent: Boolean?) {
        viewModelScope.launch {
            // Flags passed in take precedence; a null flag falls back to the current visibility,
            // or to a default one when that is null.
            val existingVisibilityFlow = externalCalendarVisibilityFlow.value ?: ExternalCalendarVisibility()
            (if (::calendarProto.isInitialized) calendarProto else null)?.let { calendarDataStore ->

                val existingStateData = calendarSettingId.value
                // The merchant falls back to the datastore's merchant when there is no session
                // account id. metaData gets a new externalCalendarPreference list, and the other
                // fields are copied from this ViewModel.
                val calendarSettingData = CalendarResponse(
                    id = existingStateData,
                    brand = SessionAppPreferences.brand,
                    createdBy = SEPreferences.userId,
                    merchant = SessionAppPreferences.accountId
                        ?: calendarDataStore.merchant,
                    type = "ACCOUNT",
                    providerId = SEPreferences.userId,
                    permission = "PRIVATE",
                    calendarSetting = this@CalendarViewModel.calendarSetting,
                    metaData = this@CalendarViewModel.metaData?.copy(
                        externalCalendarPreference = generateShowExternalCalendarList(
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
            AppPreferences.setGoogleCalendarShowStatus(showGoogleEvent)
        }

        showOutlookEvent?.let { showOutlookEvent ->
            AppPreferences.setOutlookCalendarShowStatus(showOutlookEvent)
        }
    }

    /**
     * Maps the two flags to source names. Both true gives google and office365, a single true
     * gives only that one, and none gives an empty list.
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
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Runs on IO. The updater receives both presence flags and this ViewModel.
            ExternalEventHideShowStatusUpdater(isGoogleCalendarPresent, isOutLookCalendarPresent, this@CalendarViewModel)()
        }
    }

    /**
     * Off-hours booking counts as enabled when no view setting has been loaded.
     */
    fun isOffhourBookingEnabled() = viewSetting?.offHoursBooking ?: true

    /**
     * Double booking likewise counts as enabled without a view setting.
     */
    fun isDoubleBookingEnabled() = viewSetting?.doubleBooking ?: true

    /**
     * Reloads the visible range with refreshCache set, then enqueues the offline sync worker. Day
     * ranges start at the selected date: the three-day view asks for that date to two days later,
     * and the seven-day view to seven days later.
     */
    fun retryFetchingEvents(isNetworkAvailable: Boolean) {
        val selectedDate = this.selectedDate ?: LocalDate.now()
        val startDateOfWeek = calendarHelper.getStartDateOfWeek(selectedDate)

        when (visibleViewMode.value) {
            ViewMode.SINGLEDAY -> fetchAndCacheEventsForDayView(
                selectedDate, selectedDate, refreshCache = true
            )

            ViewMode.THREEDAY -> {
                val endDate = selectedDate.plusDays(2L)
                fetchAndCacheEventsForDayView(selectedDate, endDate, refreshCache = true)
            }

            ViewMode.SEVENDAY -> {
                val endDate = selectedDate.plusDays(7L)
                fetchAndCacheEventsForDayView(selectedDate, endDate, refreshCache = true)
            }

            ViewMode.AGENDAVIEW -> getEventsForScheduleView(
                isNetworkAvailable, startDateOfWeek, refreshCache = true
            )

            else -> {}
        }

        val eventOfflineSyncWorkRequest = OneTimeWorkRequestBuilder<EventOfflineSyncWorker>().build()
        // REPLACE cancels any unfinished work with this unique name before enqueueing the new
        // request.
        workManager.enqueueUniqueWork(
            "event_offline_sync_worker",
            ExistingWorkPolicy.REPLACE,
            eventOfflineSyncWorkRequest
        )
    }

    /**
     * Builds the agenda range from the start of the week of date. With week start W, a single
     * provider gets W−7 to W+20 (four weeks), and all_staff gets W to W+6. Writes the request into
     * fetchEventsTrigger and then emits REPLACE_ALL placeholders for the range.
     */
    fun getEventsForScheduleView(
        isNetworkAvailable: Boolean,
        date: LocalDate = selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone()),
        providerKey: String? = selectedProvider,
        refreshCache: Boolean = false
    ) {

        // Without a provider, the request is reported and the trigger is left unchanged.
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
        startDateMonthWeek = if (!isAllScheduleSelected) {
            startDateMonthWeek.minusWeeks(1)
        } else {
            startDateMonthWeek
        }

        val endDate: LocalDate = if (isAllScheduleSelected) {
            startDateMonthWeek.plusWeeks(1).minusDays(1)
        } else {
            startDateMonthWeek.plusWeeks(4).atStartOfDay(TimeZoneHelper.getAtZone())
                .toLocalDate().minusDays(1)
        }


        // MutableStateFlow ignores a value equal to the current one. Repeating the same range
        // without refreshCache therefore starts no new fetch, while the placeholders below are
        // still emitted.
        fetchEventsTrigger.update {
            it.copy(
                providerKey = providerKey,
                startDate = startDateMonthWeek,
                endDate = endDate,
                isNetworkAvailable = isNetworkAvailable,
                refreshCache = refreshCache
            )
        }

        viewModelScope.launch {
            placeholderEventsFlow.emit(
                PlaceholderEvents(
                    agendaEventsMapper.createPlaceholders(startDateMonthWeek, endDate),
                    PlaceholderEvents.Position.REPLACE_ALL
                )
            )
        }
    }

    /**
     * Returns without observing when no provider is selected or when provider is null. The old
     * job's children are cancelled first, and then the job itself.
     */
    private fun observerForSelectedEventChanges(
        startDate: LocalDate,
        endDate: LocalDate,
        provider: String?
    ) {
        cancelSelectedDateEventJobs()
        if (selectedProvider == null) {
            return;
        }
        selectedDateEventObserverJob?.cancel()
        selectedDateEventObserverJob =
            fetchCacheSelectedDateEvent(startDate, endDate, provider ?: return)
    }

    private fun cancelSelectedDateEventJobs() {
        selectedDateEventObserverJob?.cancelChildren()
    }

    private fun fetchCacheSelectedDateEvent(
        startDate: LocalDate,
        endDate: LocalDate,
        provider: String,
    ): Job {
        // collectLatest hands each cache snapshot to markCacheRangeIfLoaded together with the
        // requested dates and cancels handling of an older snapshot. An exception in the observer
        // is logged, not rethrown.
        return viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val listOfDates =
                    calendarHelper.getListOfDatesBetweenDates(startDate, endDate)
                eventsRepository.dataObserverForSelectedDate(listOfDates, provider)
                    .collectLatest { items ->
                        markCacheRangeIfLoaded(
                            this,
                            listOfDates,
                            startDate,
                            endDate,
                            this@CalendarViewModel,
                            provider,
                            items
                        )
                    }
            } catch (e: Exception) {
                SentryLogcatAdapter.e("exception", e.message.toString())
            }
        }
    }

    /**
     * Grows the agenda forward by two weeks. With current end E, endDate becomes E+14 and UPCOMING
     * placeholders cover E+1 to E+14. Without an end date, only a report is sent.
     */
    fun getNextWeekAppointments() {
        fetchEventsTrigger.value.endDate?.let { endDateValue ->
            val startDateOfNextWeek = endDateValue.plusDays(1)
            startDateOfNextWeek?.let { start ->
                val endDateOfNextWeek = start.plusDays(13).atStartOfDay(TimeZoneHelper.getAtZone())?.toLocalDate()

                // Only the end moves, so the events flow reloads the whole widened range from the
                // unchanged start.
                fetchEventsTrigger.updateAndGet {
                    it.copy(endDate = endDateOfNextWeek)
                }
                viewModelScope.launch {
                    placeholderEventsFlow.emit(
                        PlaceholderEvents(
                            placeholders = agendaEventsMapper
                                .createPlaceholders(
                                    firstDate = start,
                                    lastDate = endDateOfNextWeek!!
                                ),
                            position = PlaceholderEvents.Position.UPCOMING
                        )
                    )
                }
            }
        } ?: run {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda next week event fetch issue", "calendar_view_model")
        }
    }

    /**
     * Without a provider, the request is reported and nothing is fetched. Otherwise the previous
     * day-view job is cancelled and replaced.
     */
    fun fetchAndCacheEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String? = selectedProvider,
        refreshCache: Boolean = false
    ) {
        if (providerKey == null) {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda event fetch issue due to provider", "calendar_view_model")
            return
        }
        cancelEventFetchJob()
        fetchEventsJob = fetchEventsForDayView(
            startDate = startDate,
            endDate = endDate,
            providerKey = providerKey,
            refreshCache = refreshCache
        )
    }

    /**
     * Also run by the CancelEventFetchJob shared action.
     */
    override fun cancelEventFetchJob() {
        fetchEventsJob?.cancel()
    }

    /**
     * Grows the agenda back by two weeks. With current start S being a week start, the new start
     * is S−14, and PAST placeholders cover S−14 to S−1. Without a start date, only a report is
     * sent.
     */
    fun getPastWeekAppointments() {
        fetchEventsTrigger.value.startDate?.let { startDateValue ->
            val endDateOfPreviousWeek = startDateValue.minusDays(1)

            endDateOfPreviousWeek?.let { end ->
                val startDateOfPreviousWeek = end.minusDays(6)

                // Goes one more week back from the start of the week containing S−7.
                val startDateToFetch = calendarHelper.getStartDateOfWeek(startDateOfPreviousWeek).minusWeeks(1)
                fetchEventsTrigger.updateAndGet {
                    it.copy(startDate = startDateToFetch)
                }
                viewModelScope.launch {
                    placeholderEventsFlow.emit(
                        PlaceholderEvents(
                            placeholders = agendaEventsMapper
                                .createPlaceholders(
                                    firstDate = startDateToFetch!!,
                                    lastDate = end
                                ),
                            position = PlaceholderEvents.Position.PAST
                        )
                    )
                }
            }
        } ?: run {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda previous week event fetch issue", "calendar_view_model")
        }
    }

    /**
     * Resets the booking stats to a loading state, cancels any coroutine which listens for the
     * cached events and starts observing the requested range again.
     */
    fun showProgressBasedOnFetchEvent(startDate: LocalDate, endDate: LocalDate, provider: String) {
        if (
            (cacheEventsAvailableFromDate == null || cacheEventsAvailableUntilDate == null) ||
            (startDate == cacheEventsAvailableFromDate && startDate.isAfter(
                cacheEventsAvailableFromDate
            )).not() &&
            (endDate == cacheEventsAvailableUntilDate && endDate.isBefore(
                cacheEventsAvailableUntilDate
            )).not()
        ) {
            // in a day view, keep the ongoing job when the selected date lies inside the cached range
            if (
                isAnyDayViewSelected &&
                cacheEventsAvailableFromDate != null &&
                cacheEventsAvailableUntilDate != null &&
                selectedDate!! >= cacheEventsAvailableFromDate && selectedDate!! <= cacheEventsAvailableUntilDate
            ) {
                return
            }
            selectedDateEventObserverJob?.cancelChildren()
            // The view mode decides which stats pair is reset to the loading state.
            if (isAgendaViewSelected) {
                agendaViewBookingStats.postValue(false to BookingStats())
            } else {
                dayViewBookingStats.postValue(false to BookingStats())
            }
            observerForSelectedEventChanges(
                startDate = startDate,
                endDate = endDate,
                provider = provider
            )
        }
    }

    /**
     * Skipped only when showIncomeStats is false; a null value does not stop it. Only the agenda
     * view posts stats, for the week of date: its start to start+6.
     */
    fun calculateBookingStatsDate(
        events: List<Event>,
        date: LocalDate = selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone())
    ) {
        if (AndroidCommonPreference.showIncomeStats == false) return
        if (isAgendaViewSelected) {
            val startDate = calendarHelper.getStartDateOfWeek(date = date)
            val endDate = startDate.plusDays(6)
            agendaViewBookingStats.postValue(
                true to calculateAppointmentCountBasedOnDate(
                    startDate = startDate,
                    endDate = endDate,
                    eventList = events
                )
            )
        }
    }

    /**
     * Counts appointments and sessions that start inside the range. A multi-day event counts only
     * through its entry whose id contains Day_1. An appointment adds its cost once, and other
     * types add cost × classAttendee, or 0 without attendees. For example, an ended session
     * costing 20 with 3 attendees adds 60 to confirmedPayment.
     */
    fun calculateAppointmentCountBasedOnDate(
        startDate: LocalDate,
        endDate: LocalDate,
        eventList: List<Event>
    ): BookingStats {
        val bookingStats = BookingStats()
        fun Event.isWithinRange() = (startDate.rangeTo(endDate).contains(startTime.toLocalDate()))
        eventList.filter {
            (it.type == EventType.APPOINTMENT || it.type == EventType.SESSION) && it.isWithinRange() && (!it.isMultiDayEvent || it.id.contains(
                "Day_1"
            ))
        }.toList().also { appointmentList ->
            bookingStats.appointmentCount = appointmentList.count()
        }.forEach {
            // An event ends before now, truncated to the minute, goes to confirmedPayment. One
            // ending this minute or later goes to projectedPayment.
            if (LocalDateTime.now(TimeZoneHelper.getAtZone()).withSecond(0).withNano(0) > (it.endTime.atZone(
                    TimeZoneHelper.getAtZone()
                ).toLocalDateTime())
            ) {
                bookingStats.confirmedPayment =
                    (bookingStats.confirmedPayment ?: 0.0) + it.cost * (if (it.type != EventType.APPOINTMENT) (it.classAttendee
                        ?: 0) else 1)
            } else {
                bookingStats.projectedPayment =
                    (bookingStats.projectedPayment ?: 0.0) + it.cost * (if (it.type != EventType.APPOINTMENT) (it.classAttendee
                        ?: 0) else 1)
            }
        }
        return bookingStats
    }

    fun getWorkingHoursForDateRange(startDate: LocalDate, endDate: LocalDate) {
        // Padding widens the range on both sides. For example, in the three-day view, days 10–12
        // become 6–16, as the day views' own event fetch pads them. Any other mode sends no request.
        val padding = when (visibleViewMode.value) {
            ViewMode.SINGLEDAY -> 2L
            ViewMode.THREEDAY -> 4L
            ViewMode.SEVENDAY -> 8L
            else -> {
                return
            }
        }
        // Launched because send suspends on the rendezvous channel until workingHours receives the
        // range.
        viewModelScope.launch {
            val paddedStartDate = startDate.minusDays(padding)
            val paddedEndDate = endDate.plusDays(padding)
            fetchWorkingHoursTrigger.send(paddedStartDate..paddedEndDate)
        }
    }

    /**
     * This is comparator that provides ordering for all-day events list for above week header.
     * Currently they are being ordered one after another by their colors.
     */
    private val allDayEventComparator = object : Comparator<Event> {
        // Compares only the red channel of the background colour, with a null event or colour
        // counting as 0. sortedWith is stable, so entries with equal red values keep their input
        // order.
        override fun compare(o1: Event?, o2: Event?): Int {
            val value1 = o1?.backgroundColor?.let(android.graphics.Color::red) ?: 0
            val value2 = o2?.backgroundColor?.let(android.graphics.Color::red) ?: 0
            return value1.compareTo(value2)
        }
    }

    /**
     * Fetch events for given provider key.
     * The single provider key is passed to the use case wrapped in a list.
     * */
    private fun fetchEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String,
        refreshCache: Boolean
    ): Job {
        // The hooks run in this order: onStart before the fetch starts, catch on a failure, and
        // onCompletion after completion, failure or cancellation. collectLatest posts each
        // emission for the given range and cancels a post still running when a newer value
        // arrives.
        return viewModelScope.launch(eventFetchExceptionHandler) {
            DayViewEventsFlow(calendarViewCases
                .getCalendarData(
                    startDate = startDate,
                    endDate = endDate,
                    providerKeys = listOf(providerKey),
                    refreshCache = refreshCache
                ), this@CalendarViewModel)
                .onStart { DayViewFetchingStatusUpdate(this@CalendarViewModel).execute() }
                .catch { DayViewFetchFailureHandler(this@CalendarViewModel).execute(it) }
                .onCompletion { DayViewNetworkCheck(this@CalendarViewModel).execute() }
                .collectLatest {
                    DayViewEventsPost(this@CalendarViewModel, startDate, endDate).execute(it)
                }
        }
    }

    /**
     * This returns list of events sorted in such a way, all-day events are on top with
     * ordering handled by [allDayEventComparator].
     */
    fun sortDayViewEventList(
        list: List<Event>,
        startDate: LocalDate,
        endTDate: LocalDate
    ): Map<LocalDate, List<Event>> {
        // Every date in the range gets an entry, empty when it has no events; events starting
        // outside the range are dropped. For example, a range of three days with events only on
        // the middle day gives two empty lists around it. Within a day, all-day events come first,
        // and the rest keep their input order.
        val groupedListByDates = mutableMapOf<LocalDate, MutableList<Event>>()

        list.forEach { singleEvent ->
            val key = singleEvent.startTime.toLocalDate()
            val collection = groupedListByDates.getOrPut(
                key = key
            ) { mutableListOf() }
            collection.add(singleEvent)
        }

        val mappedSortedList = mutableMapOf<LocalDate, List<Event>>()
        for (date in (startDate..endTDate)) {
            val dailyEvents = groupedListByDates[date]
            dailyEvents?.let {
                val (allDayEvents, otherEvents) = it.partition { event -> event.isAllDayEvent }
                val sortedAllDayEvents = allDayEvents.sortedWith(allDayEventComparator)
                val combinedList = sortedAllDayEvents + otherEvents
                mappedSortedList[date] = combinedList
            } ?: run { mappedSortedList[date] = listOf() }
        }

        return mappedSortedList
    }

    fun resetRetryElements() {
        retryFailedFlag.postValue(false)
        scheduleViewCounter = 1
    }

    /**
     * Loads the calendar settings and the stored event. If either is null, no message is posted,
     * but the completion handler still emits the reschedule signal.
     */
    fun rescheduleEvent(newEvent: Event, eventId: String, byPassBooking: ByPassBookingType = ByPassBookingType.NONE) {
        viewModelScope.launch{
            val currentUserEvent = calendarViewCases.fetchCalendarSettingDetailsCase().firstOrNull()
            val actualEvent = calendarViewCases.getEventByIdCase(eventId)
            if (currentUserEvent == null || actualEvent == null)
                return@launch

            val updatedEvent = updateEventTime(actualEvent, newEvent)
            // The fourth argument is the negation of offHoursBooking, true when it is unset. The
            // fifth is doubleBooking, false when it is unset.
            val responseEvent =
                calendarViewCases.editEventCase(updatedEvent,
                    false,
                    false,
                    !(currentUserEvent.viewSetting?.offHoursBooking ?: false),
                    currentUserEvent.viewSetting?.doubleBooking ?: false,
                    "",
                    "EVENT_UPDATE",byPassBooking)
            showMessage.postValue(
                if (responseEvent is CreateEventResult.Success) {
                    getRescheduleMessage(
                        newEvent.startTime
                    )
                } else {
                    stringRepository.getString(R.string.calendar_toast_you_cant_reschedule_event)
                }

            )
        }.invokeOnCompletion {
            viewModelScope.launch {
                emitRescheduleEvent()
            }
        }
    }

    /**
     * Modifies and returns the same stored event. The view's local start and end are taken as
     * wall-clock times in the helper's zone before the use case converts them.
     */
    private fun updateEventTime(
        actualEvent: com.nordevio.schedulingengine.models.Event,
        newEvent: Event
    ): com.nordevio.schedulingengine.models.Event {
        val startDateTime = newEvent.startTime.atZone(TimeZoneHelper.getAtZone()).toLocalDateTime()
        actualEvent.startDateTime = getDateTimeInZulu(startDateTime)
        val endDateTime = newEvent.endTime.atZone(TimeZoneHelper.getAtZone()).toLocalDateTime()
        actualEvent.endDateTime = getDateTimeInZulu(endDateTime)
        return actualEvent
    }

    /**
     * Joins four parts with spaces: the move-to text, the weekday, day number and short month, the
     * at text, and a 12-hour time with AM or PM. The dates are always formatted in English,
     * whatever the device locale.
     */
    private fun getRescheduleMessage(
        startDateTime: LocalDateTime
    ): String {
        val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMM", Locale.ENGLISH)
        val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
        val listOfTexts = listOf(
            stringRepository.getString(R.string.calendar_commons_move_to),
            dateFormatter.format(startDateTime),
            stringRepository.getString(R.string.calendar_commons_at),
            timeFormatter.format(startDateTime),
        )

        return listOfTexts.joinToString(separator = " ")
    }

    fun registerUserIdForOfflineSync(contactId: String) {
        eventsRepository.registerProviderKeyForOfflineSync(contactId)
    }

    fun fetchExternalDataForStaff(contactId: String) {
        // A failure to fetch is only printed by the handler.
        viewModelScope.launch(coroutineExceptionHandler) {
            externalCalendarRepository.fetchExternalCalendars(userId = contactId)
        }
    }

    fun fetchExternalCalendarFlowForUserId() {
        // An empty user id is passed on as is. Each call starts another collector that posts every
        // calendar update and caches it under the user id until viewModelScope ends.
        viewModelScope.launch(coroutineExceptionHandler) {
            val userId = loggedInUserId
            userId?.let { id ->
                val externalCalendarsFl = externalCalendarRepository.getExternalCalendarsFlow(id)
                externalCalendarsFl.collectLatest { calendars ->
                    externalCalendars.postValue(calendars)
                    cachedExternalEvents.update { it + (id to CachedExternalEvents(calendars)) }
                }
            }
        }
    }

    fun getDateTimeInZulu(dateTime: LocalDateTime)=calendarViewCases.getDateTimeInZuluCase.invoke(dateTime)

    fun setCurrentTimeForTimeline() {
        updateTimelineFlow.value = System.currentTimeMillis()
    }

    fun setIncomeStatsVisibility(isVisible: Boolean) {
        _isIncomeStatsVisible.value = isVisible
    }

    /**
     * Always adds a breadcrumb. A message is sent only when remote config enables sync logs.
     */
    internal fun logSyncIconVisibilityStatus(syncInfo: SyncInfo) {
        SentryHelper.addBreadcrumbWithCategory(
            "fetchCallFailed : ${syncInfo.isFetchCallFailed}  workRequestFailed : ${syncInfo.offlineSyncFailed}  socketConnected :  ${syncInfo.isSocketConnected}"
        )

        if (remoteConfigManager.state.value.areCalendarSyncLogsEnabled) {
            SentryHelper.captureMessageForCalendar(
                "CalendarView: Cloud sync indicator shown",
                "calendar_view"
            )
        }
    }

    fun sendAnalytics(event: String, component: String = "calendar") {
        AnalyticsHelper.trackEvent(AnalyticsEvent(event = event, component = component))
    }

    /**
     * True when pro features are off, the account is premium or it is on the MMSU plan. Until
     * something collects accountInfo, this reads the default AccountInfo().
     */
    val canUseExternalCalendar: Boolean
        get() {
            val info = accountInfo.value
            return !info.areProFeaturesEnabled || info.isPremium || info.hasMMSUPlan
        }

    /**
     * Opens the local copy right away when offline, or when no sync is running and the sync icon
     * would not show. Otherwise it shows the loader and fetches the latest version first; for
     * example, online with work running takes the fetch path.
     */
    fun fetchAndOpenEvent(eventId: String, eventType: EventType) {
        if(refreshAppointmentJob?.isActive == true) {
            //prevent multiple calls to fetch and open event
            return
        }
        refreshAppointmentJob = viewModelScope.launch {
            // firstOrNull reads the current snapshot of running work.
            val offlineSyncFrom = _offlineSyncWorkerStatus.map { it.isWorkRequestRunning() }
            val isOfflineSyncInProgress = offlineSyncFrom.firstOrNull() == true
            val syncInfo = syncInfoStatus.value
            // Holds shouldShowSyncIcon, which also covers offline sync and socket state and is
            // false while the indicator is disabled.
            val isFetchCallFailed = syncInfo.shouldShowSyncIcon
            val isInternetConnected = networkObserver.isInternetConnected.value
            //show local data immediately if no internet
            if (isInternetConnected.not() || (!isOfflineSyncInProgress && !isFetchCallFailed)) {
                navigateToOverview(eventId, eventType)
            } else {
                _circularLoaderState.update { true }
                fetchAndOpenEventBasedOnResult(eventId, eventType)
            }
        }

    }

    fun cancelFetchAndOpenEvent(){
        // Hides the loader before cancelling, because the cancelled fetch never reaches its own
        // reset.
        _circularLoaderState.update { false }
        refreshAppointmentJob?.cancel()
    }

    /**
     * Only Success navigates; Deleted, Failure and Timeout each show their own snackbar. The
     * loader is cleared afterwards unless the call throws or is cancelled.
     */
    private suspend fun fetchAndOpenEventBasedOnResult(eventId: String, eventType: EventType) {
        when (calendarViewCases.fetchLatestEventOrTimeOffCase.invoke(eventId, eventType)) {
            FetchLatestEventOrTimeOffResult.Deleted -> showSnackBarError(R.string.calendar_event_was_deleted)
            FetchLatestEventOrTimeOffResult.Failure -> {
                showSnackBarError(R.string.calendar_event_update_failed_toast)
            }

            FetchLatestEventOrTimeOffResult.Success -> {
                navigateToOverview(eventId, eventType)
            }

            FetchLatestEventOrTimeOffResult.Timeout -> showSnackBarError(R.string.calendar_event_timeout_toast)
        }
        _circularLoaderState.update { false }
    }

    private fun showSnackBarError(stringRes: Int) {
        _snackbarState.update {
            CommonSnackbarData(
                isVisible = true,
                message = stringRepository.getString(stringRes),
                icon = com.nordevio.androiddesignsystem.R.drawable.ic_error
            )
        }
    }

    fun hideSnackBar() {
        _snackbarState.update { CommonSnackbarData() }
    }

    /**
     * Uses the logged-in user when all_staff is selected and the selected provider otherwise. An
     * empty or null id logs a warning and does not navigate.
     */
    private fun navigateToOverview(id: String, eventType: EventType) {
        val userId = if (isAllScheduleSelected) {
            loggedInUserId
        } else {
            selectedProvider
        }
        if (userId.isNullOrEmpty()) {
            SentryHelper.addBreadcrumbWithCategory(
                "CalendarView: moveToEventOverView: userId is null",
                sentryLevel = SentryLevel.WARNING,
                icon = SentryHelper.IconEnum.WARNING
            )
            SentryLogcatAdapter.e(javaClass.simpleName, "moveToEventOverView: userId is null")
            return
        }

        // TIMEOFF and DAYOFF open the time-off overview; every other type opens the event
        // overview.
        val navTarget = if (eventType == EventType.TIMEOFF || eventType == EventType.DAYOFF) {
            EventNavigationDestination.TimeOffOverview(
                id = id,
                providerId = userId
            )
        } else {
            EventNavigationDestination.EventOverview(
                id = id,
                providerId = userId
            )
        }
        navigateToTarget(navTarget)
    }

    private fun navigateToTarget(target: EventNavigationDestination) {
        // Launched because emit on the unbuffered flow suspends until collectors receive the
        // destination.
        viewModelScope.launch {
            _navigationEvent.emit(target)
        }
    }

    fun shouldHideCalendarPlus(): Boolean {
        return remoteConfigManager.state.value.hideCalendarPlusIcon
    }

    /**
     * shouldShowSyncIcon is computed once, when the object is built. For example, indicator
     * enabled, nothing failed and socket disconnected gives true, while a disabled indicator
     * always gives false.
     */
    data class SyncInfo(
        val isCloudIndicatorEnabled: Boolean,
        val isFetchCallFailed: Boolean,
        val offlineSyncFailed: Boolean,
        val isSocketConnected: Boolean
    ) {
        val shouldShowSyncIcon: Boolean = isCloudIndicatorEnabled &&
                (isFetchCallFailed || offlineSyncFailed || !isSocketConnected)
    }

    /**
     * Component order matters for destructuring in events and prepareEvents: providerKey,
     * startDate, endDate, isNetworkAvailable, refreshCache.
     */
    internal data class FetchEventsData(
        val providerKey: String? = null,
        val startDate: LocalDate? = null,
        val endDate: LocalDate? = null,
        val isNetworkAvailable: Boolean = false,
        val refreshCache: Boolean = false
    ) {
        // A request that asks for a cache refresh never equals another one, so it is never treated as a duplicate.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FetchEventsData) return false
            // With refreshCache false on both sides, the remaining four fields must all match;
            // MutableStateFlow uses this comparison to decide whether a new request is emitted.
            return !refreshCache && !other.refreshCache &&
                    providerKey == other.providerKey &&
                    startDate == other.startDate &&
                    endDate == other.endDate &&
                    isNetworkAvailable == other.isNetworkAvailable
        }
    }
}
