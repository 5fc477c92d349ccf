package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.domain.use_case.EditEventCase
import com.nordevio.calendarplugin.calendar.domain.use_case.FetchCalendarSettingDetailsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetContactsByIdsFlowCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetContactsFromDbCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetDateTimeInZuluCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetEventByIdCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetEventsByLimit
import com.nordevio.calendarplugin.calendar.domain.use_case.GetFirstLineInfoForSessionWithSingleGuestUseCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetMeetingTypesByIdsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetParticipantFromAppointmentWithContactCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetParticipantsForEventsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetStaffTeamContactsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetUserContactCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetWorkingHoursCase
import com.nordevio.calendarplugin.calendar.domain.use_case.SetBreaksWithWorkingHoursCase
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.common.jdo.Resource
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.NetworkObserver
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.DateAvailability
import com.nordevio.calendarview.jdo.Event
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.repository.StaffOrderRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.coroutineContext

class CalendarViewViewModel(
    private val stringRepository: StringRepository,
    private val agendaEventsMapper: AgendaEventsMapper,
    private val eventFactory: CalendarEventFactory,
    networkObserver: NetworkObserver,
    computationDispatcher: CoroutineDispatcher,
    workManager: WorkManager,
) : ViewModel() {

    /**
     * Each of these is assigned in init only when CalendarSDK returns a non-null instance. Reading
     * one that was not assigned throws.
     */
    lateinit var calendarSettingRepository: CalendarSettingRepository
    lateinit var contactRepository: IContactRepository
    lateinit var eventsRepository: EventsRepository
    lateinit var externalCalendarRepository: ExternalCalendarRepository
    lateinit var meetingTypeRepository: SchedulingCommonsRepository
    lateinit var staffOrderRepository: StaffOrderRepository
    lateinit var timeOffRespository: ITimeOffExceptionsRepository
    lateinit var workingHoursRepository: WorkingHoursRepository

    private var todayDate: LocalDate = LocalDate.now(TimeZoneHelper.atZone)
    private val _scrollToToday = MutableLiveData<Pair<Boolean, Unit>>(false to Unit)

    var timeZoneMutableLiveData = MutableLiveData<String>()
    private var visibleViewMode = MutableLiveData(AppPreferences.selectedView)
    private val loggedInUserId = AppPreferences.userId
    /**
     * Falls back to the logged-in user when no provider key has been saved.
     */
    private var selectedProvider = MutableLiveData(SEPreferences.selectedProviderKey ?: loggedInUserId)
    private var selectedDate = MutableLiveData(LocalDate.now(TimeZoneHelper.atZone))
    private var weekViewFirstDate = MutableLiveData(LocalDate.now(TimeZoneHelper.atZone))
    /**
     * The current hour, 0 to 23, in TimeZoneHelper.atZone.
     */
    var dayStartTime = MutableLiveData(LocalDateTime.now(TimeZoneHelper.atZone).hour)
    /**
     * Truncated to the hour, for example 14:37 becomes 14:00.
     */
    private var selectedHour: LocalTime = LocalTime.of(LocalDateTime.now(TimeZoneHelper.atZone).hour, 0)
    private var retryFailedFlag = MutableLiveData(false)
    val selectedStaffContact = MutableLiveData(Contact())
    private var scrollToSelectedate: Boolean = true
    private val loggedUser = MutableLiveData<Contact?>()
    private val availableStaffList = MutableLiveData<List<Contact>?>()
    private var drawerState = MutableLiveData(false)
    private val weekStartDay = MutableLiveData(1)
    private val notifyWeekStartDayChanged = MutableLiveData(false)
    private val workingDaysLiveData : MutableLiveData<String> = MutableLiveData("1234560")
    val goToCurrentTimeForToday = MutableLiveData(false)
    private val _defaultDuration = mutableStateOf(60L)
    private val placeholderEventsFlow = MutableSharedFlow<PlaceholderEvents>()
    private val placeholderEvents: SharedFlow<PlaceholderEvents> = placeholderEventsFlow.asSharedFlow()
    /**
     * Locale.ENGLISH keeps the AM/PM marker in English on any device locale, for example 14:05 is
     * formatted as "2:05PM".
     */
    private val eventTimeDateFormat = DateTimeFormatter.ofPattern("h:mma", Locale.ENGLISH)
    /**
     * Seeded with the current epoch milliseconds. Emitting a new value changes the state.
     */
    private val updateTimelineFlow = MutableStateFlow(System.currentTimeMillis())
    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())
    val externalCalendarVisibilityFlow = MutableStateFlow<ExternalCalendarVisibility?>(null)
    /**
     * Read-only view. Writers use the public externalCalendarVisibilityFlow.
     */
    private val externalCalendarVisibility = externalCalendarVisibilityFlow.asStateFlow()

    /* Emits the event list whenever the fetch trigger or the selected provider changes;
    * flatMapLatest cancels the previous fetch when a new combination arrives. */
    private val events: StateFlow<List<Event>> = fetchEventsTrigger.combine(
        selectedProvider.asFlow()
    ) { fetchEventsData, providerId ->
        fetchEventsData to providerId
    }.distinctUntilChanged().onEach {
        // Set synchronously before each new fetch so the progress bar shows while flatMapLatest
        // waits for the first list.
        _fetchingEventsStatus.value = true
    }.flatMapLatest { (fetchEventsData, providerId) ->
        calendarViewCases.getCalendarDataUseCase(providerId, fetchEventsData)
            .flowOn(computationDispatcher)
    }
        .onEach {
            // Cleared after every emitted list, not only on completion. A fetch that emits several
            // times resets the flag each time.
            _fetchingEventsStatus.postValue(false)
            // Booking stats are recomputed for every list, including lists that replace a
            // cancelled fetch.
            calculateBookingStatsDate(it)
        }
        .catch {
            // Once an exception reaches this catch, the upstream is finished, so later trigger or
            // provider changes produce no new lists and events keeps its last value. Clearing the
            // fetching flag here stops the progress bar from staying on.
            coroutineExceptionHandler.handleException(coroutineContext, it)
            _fetchingEventsStatus.postValue(false)
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    private val dayViewEventMutableLiveData = MutableLiveData<Resource<MutableMap<LocalDate, MutableList<Event>>>>()
    private val workingHoursLiveData = MutableLiveData<HashMap<LocalDate, DateAvailability?>>()
    private var eventMap = HashMap<LocalDate, List<Event>>()
    private var mondayBreakHours: MutableList<Break> = ArrayList()
    private var tuesdayBreakHours: MutableList<Break> = ArrayList()
    private var wednesdayBreakHours: MutableList<Break> = ArrayList()
    private var thursdayBreakHours: MutableList<Break> = ArrayList()
    private var fridayBreakHours: MutableList<Break> = ArrayList()
    private var saturdayBreakHours: MutableList<Break> = ArrayList()
    private var sundayBreakHours: MutableList<Break> = ArrayList()
    private var scheduleViewCounter = 1
    private var eventsPrefetchDateList = mutableMapOf<String, MutableSet<LocalDate>>()
    private val _fetchingEventsStatus = MutableLiveData<Boolean?>(null)
    /**
     * Repeated equal values are dropped, so observers see only changes.
     */
    private val fetchingEventsStatus: LiveData<Boolean?> = _fetchingEventsStatus.distinctUntilChanged()
    private val _workManagerState = MutableStateFlow(false)
    /**
     * True while a fetch is running or offline sync work is running. A null fetching status counts
     * as not fetching.
     */
    private val progressBar = combine(
        _fetchingEventsStatus.asFlow(),
        _workManagerState
    ) { fetchingEvents, workManagerRunning ->
        fetchingEvents == true || workManagerRunning
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)
    var showMessage = MutableLiveData<String?>(null)
    private var calendarSettingId = mutableStateOf("")
    private var scheduleViewEventClick = MutableLiveData<Event?>(null)
    private var scheduleViewDateChange = MutableLiveData<LocalDate?>(null)
    private var dayViewDateChange = MutableLiveData<LocalDate?>(null)
    private var agendaViewVisibleEventDate = LocalDate.now(TimeZoneHelper.atZone)
    private var _dayViewShowProgessBar = MutableLiveData<Boolean?>(null)
    var dayViewShowProgessBar: LiveData<Boolean?> = _dayViewShowProgessBar
    private var mConnectedCalendarsList = listOf<ConnectedExternalCalendar>()
    private var dayViewFilterExternalCalendarList: MutableList<Event> = ArrayList()
    private var agendaViewBookingStats = MutableLiveData(Pair(false, BookingStats()))
    private var dayViewBookingStats = MutableLiveData(Pair(false, BookingStats()))
    private var showBookingStatsBottomSheet = MutableLiveData(false)
    private var curencySymbolForSEN42 = "$"
    private var isPremiumUser = MutableLiveData<Boolean>()
    private var isMMSUUser = MutableLiveData<Boolean>()
    private var selectedStaffDeleted = MutableLiveData<Boolean>(false)
    private var externalCalendars = MutableLiveData<List<Calendar>>()
    /**
     * Copied once at construction, so it starts at 1 and does not follow later changes to
     * weekStartDay.
     */
    private var currentWeekStartDay: Int? = weekStartDay.value
    /**
     * Computed once here. The datastore collector in init recomputes it on every preference
     * change.
     */
    var isIncomeStatsVisible = MutableLiveData(AndroidCommonPreference.showIncomeStats && isAgendaViewSelected())
    /**
     * Assigned only inside the repository check in init. Everything that reads it depends on that
     * check having passed.
     */
    private lateinit var calendarViewCases: CalendarViewCases

    init {
        CalendarSDK.getCalendarSettingRepositoryInstance()?.let {
            calendarSettingRepository = it
        }
        CalendarSDK.getStaffOrderRepositoryInstance()?.let {
            staffOrderRepository = it
        }
        CalendarSDK.getContactRepository()?.let {
            contactRepository = it
        }
        CalendarSDK.getEventRepository()?.let {
            eventsRepository = it
        }
        CalendarSDK.getSchedulingCommonsRepository()?.let {
            meetingTypeRepository = it
        }
        CalendarSDK.getTimeOffRepository()?.let {
            timeOffRespository = it
        }
        CalendarSDK.getWorkingHoursRepository()?.let {
            workingHoursRepository = it
        }
        CalendarSDK.getExternalCalendarRepository()?.let {
            externalCalendarRepository = it
        }
        // The use cases are built only when all seven repositories were supplied.
        // externalCalendarRepository is not required here. If any check fails, calendarViewCases
        // stays uninitialized and the first fetch in events throws
        // UninitializedPropertyAccessException.
        if (this::calendarSettingRepository.isInitialized && this::contactRepository.isInitialized &&
            this::staffOrderRepository.isInitialized && this::eventsRepository.isInitialized &&
            this::meetingTypeRepository.isInitialized && this::workingHoursRepository.isInitialized &&
            this::timeOffRespository.isInitialized
        ) {
            val fetchCalendarSettingDetailsCase = FetchCalendarSettingDetailsCase(calendarSettingRepository)
            val getUserContactCase = GetUserContactCase(contactRepository)
            val getStaffTeamContactsCase = GetStaffTeamContactsCase(staffOrderRepository)
            val getContactsFromDbCase = GetContactsFromDbCase(contactRepository)
            val getWorkingHoursCase = GetWorkingHoursCase(workingHoursRepository)
            val getMeetingTypesByIdsCase = GetMeetingTypesByIdsCase(meetingTypeRepository)
            val getContactsByIdsFlowCase = GetContactsByIdsFlowCase(contactRepository)
            val setBreaksWithWorkingHoursCase = SetBreaksWithWorkingHoursCase()
            val getParticipantFromAppointmentWithContactForProviderCase =
                GetParticipantsForEventsCase()
            val getEventByIdUseCase = GetEventByIdCase(eventsRepository)
            val editEventCase = EditEventCase(eventsRepository)
            val getDateTimeInZuluCase = GetDateTimeInZuluCase()
            val getParticipantFromAppointmentWithContactCase =
                GetParticipantFromAppointmentWithContactCase()
            val getFirstLineInfoForSessionWithSingleGuestUseCase =
                GetFirstLineInfoForSessionWithSingleGuestUseCase()
            val getEventsByLimit = GetEventsByLimit(eventsRepository)
            val getCalendarDataUseCase = GetCalendarDataUseCase(
                timeOffRespository,
                eventsRepository,
                meetingTypeRepository,
                contactRepository,
                staffOrderRepository,
                networkObserver
            )
            calendarViewCases = CalendarViewCases(
                fetchCalendarSettingDetailsCase,
                getUserContactCase,
                getStaffTeamContactsCase,
                getContactsFromDbCase,
                getWorkingHoursCase,
                getMeetingTypesByIdsCase,
                getContactsByIdsFlowCase,
                setBreaksWithWorkingHoursCase,
                getParticipantFromAppointmentWithContactForProviderCase,
                getParticipantFromAppointmentWithContactCase,
                getFirstLineInfoForSessionWithSingleGuestUseCase,
                getEventByIdUseCase,
                editEventCase,
                getDateTimeInZuluCase,
                getEventsByLimit,
                getCalendarDataUseCase
            )
            // Called only after calendarViewCases has been assigned.
            fetchCalendarSettingDetails()
        }
        viewModelScope.launch {
            // The !! throws when the SDK instance or its context is null. This happens inside the
            // launched coroutine, not in the constructor.
            CommonsDatastore(CalendarSDK.getInstance()?.context!!)
                .getDatastoreInstance()
                .catch { it.printStackTrace() }
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    isIncomeStatsVisible.postValue(
                        AndroidCommonPreference.showIncomeStats && isAgendaViewSelected()
                    )
                }
        }

        // Any RUNNING work with this tag turns the progress indicator on. An empty list gives
        // false.
        workManager.getWorkInfosByTagLiveData("offlineSync").asFlow()
            .onEach {
                _workManagerState.emit(it.any { workInfo -> workInfo.state == WorkInfo.State.RUNNING })
            }.flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    /**
     * Declared after the init block, so it is assigned only once init has run. Code executed
     * during init must not reach it. The flow lambdas above use it only when collected, which
     * happens after construction.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    private val eventFetchExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    // Orders all-day events by their start.
    private val allDayEventComparator = compareBy<Event> { it.start }
}
