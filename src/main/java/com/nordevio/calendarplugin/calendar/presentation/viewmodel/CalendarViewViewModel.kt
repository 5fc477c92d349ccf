/*
 * Holds the state behind a calendar screen that has an agenda (schedule) view and one-, three- and
 * seven-day views, and turns repository data into UI-ready events, working hours, booking stats
 * and external-calendar visibility. Repositories come from CalendarSDK in init, and the use-case
 * bundle calendarViewCases is built only when seven of them are present, so most methods need that
 * to have happened first. Agenda data flows one way: methods such as getEventsForScheduleView,
 * getNextWeekAppointments and getPastWeekAppointments write a date range into fetchEventsTrigger,
 * which is combined with selectedProvider to restart the fetch, while matching placeholder batches
 * go out on placeholderEventsFlow. Day views use a separate cancellable job (request), and
 * per-weekday hour and break fields feed getWorkinghoursFortheDate. Results reach the UI mostly
 * through LiveData posted from background coroutines.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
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
import com.nordevio.calendarplugin.common.helper.Helper
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.schedulingengine.Resource
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.NetworkObserver
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.TimeZoneHelper.getAtZone
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.reportToBugsnagForCalendar
import com.nordevio.calendarview.jdo.DateAvailability
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.calendarview.utils.EventType
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.nordevio.schedulingengine.models.ExternalCalendar
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.repository.StaffOrderRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import java.util.Comparator
import java.util.HashMap
import java.util.Locale
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter


/**
 * dispatcher is used only for the agenda data fetch (flowOn in events), networkObserver is handed
 * to GetCalendarDataUseCase, and workManager is only used in init to watch work tagged
 * "offlineSync".
 */
class CalendarViewViewModel constructor(private val stringRepository: StringRepository,
                                        private val agendaEventsMapper: AgendaEventsMapper,
                                        private val eventFactory: CalendarEventFactory,
                                        networkObserver: NetworkObserver,
                                        dispatcher: CoroutineDispatcher = Dispatchers.Default,
                                        workManager: WorkManager) : ViewModel() {

    /**
     * Each repository below is assigned in init only if CalendarSDK returns a non-null instance,
     * so a missing one stays uninitialized and reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendarSettingRepository: CalendarSettingRepository

    lateinit var contactRepository: IContactRepository

    lateinit var eventsRepository: EventsRepository

    lateinit var externalCalendarRepository: ExternalCalendarRepository

    lateinit var meetingTypeRepository: SchedulingCommonsRepository

    lateinit var staffOrderRepository: StaffOrderRepository

    lateinit var timeOffRespository: ITimeOffExceptionsRepository

    lateinit var workingHoursRepository: WorkingHoursRepository

    /**
     * The day-view fetch job; fetchAndCacheEventsForDayView cancels it before storing the next
     * one, so at most one day-view fetch collects at a time.
     */
    var request: Job? = null

    /**
     * Job returned by fetchCacheSelectedDateEvent; observerForSelectedEventChanges cancels and
     * replaces it, and showProgressBasedOnFetchEvent cancels its children.
     */
    private var selectedDateEventObserverJob: Job? = null

    /**
     * getTeamContacts cancels this before relaunching, so only the newest team-contact collection
     * stays active.
     */
    private var teamContactsJob: Job? = null

    /**
     * Set to true when showProgressBasedOnFetchEvent turns on the day-view progress bar for a new
     * fetch.
     */
    private var isEventIsInFetchingStateForDayView: Boolean = false

    private var datePickerVisibility = false

    private var scrollToSelectedate: Boolean = false

    /**
     * Null until showProgressBasedOnFetchEvent starts an observed fetch, which sets it to false.
     */
    private var observeredCurrentDate: Boolean? = null

    /**
     * metaData, viewSetting and calendarSetting must be assigned before updateCalendarSettingData,
     * isOffhourBookingEnabled or isDoubleBookingEnabled reads them, or the access throws.
     */
    internal  lateinit var metaData: MetaData

    internal  lateinit var viewSetting: ViewSetting

    internal  lateinit var calendarSetting: CalendarSetting

    /**
     * When null, updateCalendarSettingData saves nothing; when present, its merchant is the
     * fallback ownerId for the saved setting.
     */
    var calendarProto: CalendarDataStore? = null

    /**
     * resetRetryElements sets this to 1.
     */
    private var scheduleViewCounter = 0

    private var isBookingStatsShowing = false

    private var todayDate: LocalDate = LocalDate.now(TimeZoneHelper.getAtZone())

    /**
     * scrollToToday() posts false in the first slot and scrolledToToday() posts true; the Unit
     * slot carries no data.
     */
    private val _scrollToToday = MutableLiveData<Pair<Boolean, Unit>>(false to Unit)

    var timeZoneMutableLiveData = MutableLiveData<String>()

    /**
     * Starts from the view saved in AppPreferences and is what every is*ViewSelected check
     * compares against ViewMode values.
     */
    private var visibleViewMode = MutableLiveData(AppPreferences.getSelectedView())

    /**
     * Read once at construction; when null, the methods that need it (getLoggedUserContact,
     * fetchExternalCalendarFlowForUserId) return without doing anything.
     */
    private val loggedInUserId = AppPreferences.userId

    /**
     * Falls back to the logged-in user id when no provider key is saved. The value "all_staff"
     * means all schedules, and every change re-runs the agenda fetch through the events flow.
     */
    private var selectedProvider = MutableLiveData(SEPreferences.selectedProviderKey ?: loggedInUserId)

    /**
     * Defaults used by getEventsForScheduleView and calculateBookingStatsDate fall back to today
     * only when this is null.
     */
    private var selectedDate = MutableLiveData(LocalDate.now(TimeZoneHelper.getAtZone()))

    private var weekViewFirstDate = MutableLiveData(LocalDate.now(TimeZoneHelper.getAtZone()))

    /**
     * The current hour, 0 to 23, in TimeZoneHelper.getAtZone().
     */
    var dayStartTime = MutableLiveData(LocalDateTime.now(TimeZoneHelper.getAtZone()).hour)

    /**
     * Current hour with minutes set to zero, taken once at construction.
     */
    private var selectedHour: LocalTime = LocalTime.of(LocalDateTime.now(TimeZoneHelper.getAtZone()).hour, 0)

    private var retryFailedFlag = MutableLiveData(false)

    /**
     * Posted by getSelectedStaffContactDetails; it is an empty Contact when the lookup found no
     * contact.
     */
    val selectedStaffContact = MutableLiveData(Contact())

    private val loggedUser = MutableLiveData<Contact?>()

    private val availableStaffList = MutableLiveData<List<Contact>?>()

    private var drawerState = MutableLiveData(false)

    /**
     * Passed to Helper().getStartDateOfWeek wherever a week boundary is computed, so it decides
     * where agenda ranges and booking-stat weeks begin.
     */
    private val weekStartDay = MutableLiveData(1)

    private val notifyWeekStartDayChanged = MutableLiveData(false)

    /**
     * getWorkingHours posts an empty string through getWorkingDaysLiveData() when loading working
     * hours fails.
     */
    private val workingDaysLiveData : MutableLiveData<String> = MutableLiveData("1234560")

    val goToCurrentTimeForToday = MutableLiveData(false)

    private val _defaultDuration = mutableStateOf(60L)

    /**
     * Uses SharedFlow defaults, so there is no replay: a placeholder batch emitted while nothing
     * collects is lost. Emits happen inside viewModelScope.launch so callers never suspend.
     */
    private val placeholderEventsFlow = MutableSharedFlow<PlaceholderEvents>()

    private val placeholderEvents: SharedFlow<PlaceholderEvents> = placeholderEventsFlow.asSharedFlow()

    /**
     * Formats times such as 9:05AM, always in English.
     */
    private val eventTimeDateFormat = DateTimeFormatter.ofPattern("h:mma", Locale.ENGLISH)

    /**
     * setCurrentTimeForTimeline writes the current millis here; as a StateFlow it drops a write
     * equal to the current value.
     */
    private val updateTimelineFlow = MutableStateFlow(System.currentTimeMillis())

    /**
     * Holds provider, date range and network flag for the agenda fetch. Any write with a different
     * value restarts the fetch in events, and prepareEvents reads the current range from here.
     */
    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())

    /**
     * Null until fetchExternalEventHideShowStatus or filterExternalEventsForScheduleView sets it;
     * readers treat null as a default ExternalCalendarVisibility().
     */
    val externalCalendarVisibilityFlow = MutableStateFlow<ExternalCalendarVisibility?>(null)

    private val externalCalendarVisibility = externalCalendarVisibilityFlow.asStateFlow()

    /* Emits the event list whenever the fetch trigger or the selected provider changes;
    * flatMapLatest cancels the previous fetch when a new combination arrives. */
    private val events: StateFlow<List<Event>> = fetchEventsTrigger.combine(
        selectedProvider.asFlow()
    ) { fetchEventsData, providerId ->
        fetchEventsData to providerId
    }.distinctUntilChanged().onEach {
        // Raises the fetching flag before each new fetch; the pair is compared by value, and
        // FetchEventsData is a data class, so a repeated identical provider and range does not
        // refetch.
        _fetchingEventsStatus.value = true
    }.flatMapLatest { (fetchEventsData, providerId) ->
        calendarViewCases.getCalendarDataUseCase(providerId, fetchEventsData)
            .flowOn(dispatcher)
            .catch {
                // Catching inside flatMapLatest keeps a failed fetch from ending the outer flow.
                // The failed fetch completes without emitting, and later trigger changes still
                // start new fetches.
                coroutineExceptionHandler.handleException(coroutineContext, it)
                _fetchingEventsStatus.postValue(false)
            }
    }
        .onEach {
            // Each emitted list clears the fetching flag and recomputes agenda booking stats for
            // the week of the selected date.
            _fetchingEventsStatus.postValue(false)
            calculateBookingStatsDate(it)
        }
        .catch {
            // An error reaching this catch completes the shared flow, and stateIn keeps the last
            // list. SharingStarted.Lazily starts the fetch only when something first collects,
            // with an empty list until then.
            coroutineExceptionHandler.handleException(coroutineContext, it)
            _fetchingEventsStatus.postValue(false)
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private val dayViewEventMutableLiveData = MutableLiveData<Resource<MutableMap<LocalDate, MutableList<Event>>>>()

    /**
     * Together with cacheEventsAvailableUntilDate this marks the cached date range;
     * showProgressBasedOnFetchEvent treats null in either as nothing cached.
     */
    private var cacheEventsAvailableFromDate: LocalDate? = null

    private var cacheEventsAvailableUntilDate: LocalDate? = null

    /**
     * Posted by getWorkinghoursFortheDate with one entry for every date in the requested range.
     */
    private val workingHoursLiveData = MutableLiveData<HashMap<LocalDate, DateAvailability?>>()

    private var eventMap = HashMap<LocalDate, List<Event>>()

    /**
     * Hours per weekday as a pair of ints; null means that weekday has no hours, so
     * getWorkinghoursFortheDate gives its dates an empty list. clearWorkingHourData resets all
     * seven.
     */
    var mondayWorkingHours: Pair<Int, Int>? = null

    var tuesdayWorkingHours: Pair<Int, Int>? = null

    var wednesWorkingHours: Pair<Int, Int>? = null

    var thursdayWorkingHours: Pair<Int, Int>? = null

    var fridayWorkingHours: Pair<Int, Int>? = null

    var saturdayWorkingHours: Pair<Int, Int>? = null

    var sundayWorkingHours: Pair<Int, Int>? = null

    /**
     * Break lists per weekday, refilled in place by settingWorkingDayConfig and paired with the
     * matching hours in getWorkinghoursFortheDate.
     */
    private var mondayBreakHours: MutableList<Break> = ArrayList()

    private var tuesdayBreakHours: MutableList<Break> = ArrayList()

    private var wednesdayBreakHours: MutableList<Break> = ArrayList()

    private var thursdayBreakHours: MutableList<Break> = ArrayList()

    private var fridayBreakHours: MutableList<Break> = ArrayList()

    private var saturdayBreakHours: MutableList<Break> = ArrayList()

    private var sundayBreakHours: MutableList<Break> = ArrayList()

    private var eventsPrefetchDateList = mutableMapOf<String, MutableSet<LocalDate>>()

    /**
     * Null before any fetch; progressBar treats anything other than true as not fetching.
     */
    private val _fetchingEventsStatus = MutableLiveData<Boolean?>(null)

    private val fetchingEventsStatus: LiveData<Boolean?> = _fetchingEventsStatus.distinctUntilChanged()

    private val _workManagerState = MutableStateFlow(false)

    /**
     * Shows progress while an agenda fetch is running or while any "offlineSync" work is RUNNING;
     * it starts lazily with false.
     */
    private val progressBar = combine(
        _fetchingEventsStatus.asFlow(),
        _workManagerState
    ) { fetchingEvents, workManagerRunning ->
        fetchingEvents == true || workManagerRunning
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Carries the text rescheduleEvent shows, either the moved-to message or the can't-reschedule
     * string.
     */
    var showMessage = MutableLiveData<String?>(null)

    private var scrolledToCurrentTimeLine: Boolean = false

    /**
     * Used as the id of the CalendarResponse saved by updateCalendarSettingData.
     */
    private var calendarSettingId = mutableStateOf("")

    private var scheduleViewEventClick = MutableLiveData<Event?>(null)

    private var scheduleViewDateChange = MutableLiveData<LocalDate?>(null)

    private var dayViewDateChange = MutableLiveData<LocalDate?>(null)

    private var agendaViewVisibleEventDate = LocalDate.now(TimeZoneHelper.getAtZone())

    private var _dayViewShowProgessBar = MutableLiveData<Boolean?>(null)

    var dayViewShowProgessBar: LiveData<Boolean?> = _dayViewShowProgessBar

    private var selectedStaffDeleted = MutableLiveData<Boolean>(false)

    /**
     * Last connected-calendar list seen; addExternalCalendarListFromDB and showSyncedCalendars
     * compare against it to skip reposting when nothing changed.
     */
    private var mConnectedCalendarsList = listOf<ConnectedExternalCalendar>()

    private var dayViewFilterExternalCalendarList: MutableList<Event> = ArrayList()

    /**
     * The first slot says whether the stats are computed; showProgressBasedOnFetchEvent resets it
     * to false with empty stats when a fetch starts.
     */
    private var agendaViewBookingStats = MutableLiveData(Pair(false, BookingStats()))

    private var dayViewBookingStats = MutableLiveData(Pair(false, BookingStats()))

    private var showBookingStatsBottomSheet = MutableLiveData(false)

    private var curencySymbolForSEN42 = "$"

    private var isPremiumUser = MutableLiveData<Boolean>()

    private var isMMSUUser = MutableLiveData<Boolean>()

    /**
     * Posted with the recently connected calendars whenever the connected list changes.
     */
    private var externalCalendars = MutableLiveData<List<Calendar>>()

    /**
     * Both handlers only print the stack trace; coroutineExceptionHandler is also called directly
     * from the events flow's catch blocks.
     */
    private val eventFetchExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    private var currentWeekStartDay:Int? = null

    /**
     * visibleViewMode must be declared above this line, because property initializers run in order
     * and isAgendaViewSelected reads it. The value is recomputed in init whenever the datastore
     * emits.
     */
    var isIncomeStatsVisible = MutableLiveData(AndroidCommonPreference.showIncomeStats && isAgendaViewSelected())

    /**
     * Assigned only in init, and only when all seven required repositories are present.
     */
    internal lateinit var calendarViewCases: CalendarViewCases

    /**
     * Orders all-day events with isNoStaffEvent false before true, then declineWorkingHours
     * not-true before true, then orders two declined events by startDateTime. Example: staff event
     * A, declined staff event B, no-staff event C sort as A, B, C. Other ties keep input order
     * because sortedWith is stable.
     */
    private val allDayEventComparator = compareBy<Event> { it.isNoStaffEvent } // Sort by isNoStaffEvent first
        .thenBy { it.declineWorkingHours == true } // Then by declineWorkingHours == true
        .then { event1, event2 ->
            if (event1.declineWorkingHours == true && event2.declineWorkingHours == true) {
                event1.startDateTime.compareTo(event2.startDateTime) ?: 0
            } else {
                0
            }
        }

    /**
     * Order matters here: repositories first, then use cases built from them, then
     * fetchCalendarSettingDetails, which needs calendarViewCases.
     */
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
        // externalCalendarRepository is not part of this check, so use cases are built without it,
        // and its methods throw if it was never assigned.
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
            // The only use case that takes networkObserver; it backs the agenda fetch in events.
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
            // Runs only when calendarViewCases was built, so without all seven repositories no
            // calendar settings are fetched.
            fetchCalendarSettingDetails()
        }
        // Each datastore emission recomputes income-stats visibility; the emitted value itself is
        // ignored. This needs CalendarSDK.getInstance() to have a context, or the !! throws.
        viewModelScope.launch {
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

        // Emits true while any WorkInfo tagged "offlineSync" is RUNNING, which feeds progressBar.
        workManager.getWorkInfosByTagLiveData("offlineSync").asFlow()
            .onEach {
                _workManagerState.emit(it.any { workInfo -> workInfo.state == WorkInfo.State.RUNNING })
            }.flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    val scrollToToday: LiveData<Pair<Boolean, Unit>>
        get() = _scrollToToday

    // Filters the calendar data by source and turns it into the agenda event list
    // for the date range of the current fetch request.
    private fun prepareEvents(calendarData: CalendarData,
                      showGoogleCalendar: Boolean,
                      showOutlookCalendar: Boolean,
                      showAllSchedules: Boolean): List<Event> {

        // Drops OFFHOURS entries. Sources are compared in lowercase, so case does not matter:
        // GOOGLE events stay when Google or all schedules is shown, OFFICE365 events likewise for
        // Outlook, and events of any other source stay unless both start and end time are 0. The
        // rest are sorted by start time.
        val bookedEvents = calendarData.events
            .filterNot { it.type == "OFFHOURS" }
            .filter { event ->
                when (event.source?.lowercase()) {
                    "GOOGLE".lowercase() -> showGoogleCalendar || showAllSchedules
                    "OFFICE365".lowercase() -> showOutlookCalendar || showAllSchedules
                    else -> event.startTime != 0L || event.endTime != 0L
                }
            }
            .sortedBy { it.startTime }
            .flatMap { event ->
                val serviceId = event.service?.firstOrNull()
                // Only the first service id picks the meeting type; provider and consumer ids with
                // no contact in contactsById are dropped by mapNotNull.
                val scheduleType = serviceId?.let { calendarData.meetingTypesById[it] }
                val providers =
                    event.provider.orEmpty().mapNotNull { calendarData.contactsById[it] }
                val consumers =
                    event.consumer.orEmpty().mapNotNull { calendarData.contactsById[it] }
                // createFrom returns a list, so one stored event can become several UI events.
                eventFactory.createFrom(event, scheduleType, providers, consumers)
            }

        val timeOffsEvents = calendarData.timeOffs.flatMap { timeOff ->
            eventFactory.createFrom(timeOff, calendarData.contactsById[timeOff.userId])
        }

        // When the trigger has no start or end date yet the result is empty. Otherwise booked and
        // time-off events are grouped by start date and mapped over the trigger's current range.
        val events =
            fetchEventsTrigger.value.let {
                it.startDate?.let { startDate ->
                    it.endDate?.let { endDate ->
                        (bookedEvents + timeOffsEvents).groupBy {
                            it.startTime.toLocalDate()
                        }.let { groupedEvents ->
                            agendaEventsMapper.prepareAgendaEvents(
                                groupedEvents,
                                startDate..endDate
                            )
                        }
                    }
                }
            } ?: emptyList()

        return events
    }

    fun isAgendaViewSelected(): Boolean = visibleViewMode.value == ViewMode.AGENDAVIEW

    fun isSingleDayViewSelected(): Boolean = visibleViewMode.value == ViewMode.SINGLEDAY

    fun isThreeDayViewSelected(): Boolean = visibleViewMode.value == ViewMode.THREEDAY

    fun isWeekViewSelected(): Boolean = visibleViewMode.value == ViewMode.SEVENDAY

    fun isAnyDayViewSelected(): Boolean =
        isSingleDayViewSelected() || isThreeDayViewSelected() || isWeekViewSelected()

    /**
     * "all_staff" is the provider value that selects all schedules.
     */
    fun isAllScheduleSelected(): Boolean = selectedProvider.value == "all_staff"

    // A null argument keeps the current visibility of that calendar unchanged.
    fun filterExternalEventsForScheduleView(
        showGoogleCalendar: Boolean? = null,
        showOutlookCalendar: Boolean? = null
    ) {
        // Persists the new choice first, then merges it into the local visibility state.
        updateCalendarSettingData(showGoogleCalendar, showOutlookCalendar)
        externalCalendarVisibilityFlow.update { value ->
            val visibility = value ?: ExternalCalendarVisibility()
            visibility.copy(
                showGoogleCalendar = showGoogleCalendar ?: visibility.showGoogleCalendar,
                showOutlookCalendar = showOutlookCalendar ?: visibility.showOutlookCalendar
            )
        }
    }

    /**
     * Returns quietly when no user is logged in. A non-cancellation error is logged and reported,
     * with the reporting wrapped in runCatching so it cannot replace the error, and then rethrown
     * to coroutineExceptionHandler, which prints it.
     */
    fun getLoggedUserContact(isRefreshCache: Boolean) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            val userId = loggedInUserId ?: return@launch
            val flow = calendarViewCases.getUserContactCase.invoke(userId, isRefreshCache)
            try {
                flow.collectLatest(loggedUserContactCollector(this@CalendarViewViewModel))
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    runCatching {
                        CalendarLog.errorLog(
                            "CalendarViewViewModel", " exception caught  in getUserContact"
                        )
                        SentryHelper.captureMessageForCalendar("ViewModel - Fetch user contact failed", "calendar_view_model")
                    }
                }
                throw e
            }
        }
    }

    fun isTodaySelected(): Boolean {
        // A null selected date counts as not today; "today" follows TimeZoneHelper.getAtZone().
        return selectedDate.value == LocalDate.now(TimeZoneHelper.getAtZone())
    }

    /**
     * Runs in a new CoroutineScope(Dispatchers.IO), not viewModelScope, so clearing the ViewModel
     * does not cancel it. Only the first emitted contact is used; missing names and photo become
     * empty strings.
     */
    fun getSelectedStaffContactDetails(userId: String, isRefreshCache: Boolean) {

        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            val contact =
                calendarViewCases.getUserContactCase
                    .invoke(userId, isRefreshCache)
                    .firstOrNull()
            CalendarLog.errorLog(
                "contactById",
                "ContactByID called at CalendarViewViewModel After"
            )

            val selectedContact = Contact().apply {
                if (contact != null) {
                    id = contact.id
                    firstName = contact.firstName ?: ""
                    lastName = contact.lastName ?: ""
                    profileURL = contact.photoID ?: ""
                    selected = false
                }
            }

            selectedStaffContact.postValue(selectedContact)
        }

    }

    /**
     * Cancelling first means a second call replaces, rather than duplicates, the running
     * team-contact collection.
     */
    fun getTeamContacts() {
        teamContactsJob?.cancel()
        teamContactsJob = viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            val flow = calendarViewCases.getStaffTeamContactsCase.invoke()
            flow.collectLatest(teamContactsCollector(this@CalendarViewViewModel))
        }
    }

    /**
     * Puts the selected provider first, then the other staff keys; for account "SEN42" at most 13
     * other keys are taken. Example: selected "b" with keys [a, b, c] gives [b, a, c]. It suspends
     * until the contact flow completes, because collect is used.
     */
    internal suspend fun getContactsFromDb(staffOrderKeys: List<String>) {
        val selectedId = buildList {
            val selected = selectedProvider.value
            selected?.let { add(it) }
            addAll(staffOrderKeys.filter { it != selected }.let {
                if (AppPreferences.accountId == "SEN42") it.take(
                    13
                ) else it
            })
        }
        val flow = calendarViewCases.getContactsFromDbCase.invoke(selectedId)
        flow.collect(contactsFromDbCollector(this@CalendarViewViewModel, staffOrderKeys))
    }

    /**
     * Collects on Dispatchers.IO with no exception handler attached.
     */
    private fun fetchCalendarSettingDetails() {
        viewModelScope.launch(Dispatchers.IO) {
            val flow = calendarViewCases.fetchCalendarSettingDetailsCase.invoke();
            flow.collect(fetchCalendarSettingDetailsCollector(this@CalendarViewViewModel))
        }
    }

    /**
     * Rebuilds the full CalendarResponse from the current settings and saves it. Each external
     * flag comes from the argument, or from the current visibility when the argument is null. The
     * preference writes below run on the caller's side right after launch returns, separately from
     * the save.
     */
    private fun updateCalendarSettingData(
        showExternalGoogleEvent: Boolean? = null,
        showExternalOutlookEvent: Boolean? = null
    ) {
        viewModelScope.launch {
            calendarProto?.let { calendarDataModel ->
                val externalCalendarVisibility = externalCalendarVisibilityFlow.value ?: ExternalCalendarVisibility()
                val newCalendarSetting = calendarSettingId.value

                val newViewSetting =viewSetting
                val newCalendarDataModel=CalendarResponse(
                    id=newCalendarSetting,
                    type=AppPreferences.brand,
                    userId= SEPreferences.userId,
                    ownerId=AppPreferences.accountId?:calendarDataModel.merchant,
                    createdFor=SEPreferences.userId,
                    createdUsing="ACCOUNT",
                    bookingType = "PRIVATE",
                    metaData=metaData?.copy(
                        externalCalendarList = generateShowExternalCalendarList(
                            showGoogleEvent = showExternalGoogleEvent ?: externalCalendarVisibility.showGoogleCalendar,
                            showOutlookEvent = showExternalOutlookEvent ?: externalCalendarVisibility.showOutlookCalendar
                        )
                    ),
                    viewSetting = newViewSetting,
                    calendarSetting = calendarSetting,
                    )
                calendarSettingRepository.saveCalendarSetting(
                    newCalendarDataModel,
                    false
                )
            }
        }
        showExternalGoogleEvent?.let { AppPreferences.showExternalCalendarGoogleEvent = it }
        showExternalOutlookEvent?.let { AppPreferences.showExternalCalendarOutlookEvent = it }
    }

    /**
     * Example: both true gives ["google", "office365"], only Outlook gives ["office365"], and
     * neither gives an empty list.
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
            showGoogleEvent ->  listOf("google")

            showOutlookEvent -> listOf("office365")

            else -> listOf()
        }
    }

    /**
     * A calendar type is shown only when it is present and its saved preference is true.
     */
    fun fetchExternalEventHideShowStatus(
        isGoogleCalendarPresent: Boolean,
        isOutLookCalendarPresent: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            externalCalendarVisibilityFlow.value = ExternalCalendarVisibility(
                showGoogleCalendar = isGoogleCalendarPresent && AppPreferences.showExternalCalendarGoogleEvent,
                showOutlookCalendar = isOutLookCalendarPresent && AppPreferences.showExternalCalendarOutlookEvent
            )
        }
    }

    /**
     * Returns true when the setting has no offHoursBooking value.
     */
    fun isOffhourBookingEnabled(): Boolean {
        return viewSetting?.offHoursBooking ?: true
    }

    fun isDoubleBookingEnabled(): Boolean {
        return viewSetting?.doubleBooking ?: true
    }

    /**
     * Runs in a new CoroutineScope(Dispatchers.IO), not tied to the ViewModel. With collectLatest
     * a newer emission cancels an unfinished getWorkingHoursBlock call. On failure it posts an
     * empty working-days string and reports the error.
     */
    fun getWorkingHours(providerKey: String) {

        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            try {
                calendarViewCases.getWorkingHoursCase.invoke(
                    providerKey
                ).collectLatest {

                    getWorkingHoursBlock(it)

                }
            } catch (e: Exception) {
                Log.i("ZHOURS","Exception: ${e.message}")
                getWorkingDaysLiveData().postValue("")
                SentryHelper.captureMessageForCalendar(
                    "ViewModel - Fetching working hour issue",
                    "calendar_view_model",
                    e
                )
            }
        }


    }

    /**
     * Clears only the hours; break lists keep their contents until settingWorkingDayConfig refills
     * them.
     */
    fun clearWorkingHourData() {
        mondayWorkingHours = null
        tuesdayWorkingHours = null
        wednesWorkingHours = null
        thursdayWorkingHours = null
        fridayWorkingHours = null
        saturdayWorkingHours = null
        sundayWorkingHours = null
    }

    // Replaces the given list's contents with the breaks of the week day
    private fun settingWorkingDayConfig(weekDay: WeekDay, dayBreakHours: MutableList<Break>) {
        dayBreakHours.clear()
        // Null breaks leave the list empty. The list is mutated in place, so the map built in
        // getWorkinghoursFortheDate sees the same objects.
        weekDay.breaks?.let { dayBreakHours.addAll(it.toMutableList()) }
    }

    fun getEventsForScheduleView(
        isNetworkAvailable: Boolean, date: LocalDate = selectedDate.value ?: LocalDate.now(
            TimeZoneHelper.getAtZone()
        ),
        providerKey: String? = selectedProvider.value
    ) {
        // A null provider is reported, and no fetch or placeholders happen.
        if (providerKey == null) {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda event fetch issue due to provider","calendar_view_model")
            return
        }

        // Outside the all-schedule view the range starts one week earlier and spans four weeks
        var startDate = Helper().getStartDateOfWeek(date, weekStartDay.value)
        if (!isAllScheduleSelected()) {
            startDate = startDate.minusWeeks(1)
        }


        var endDate = if (isAllScheduleSelected()) {
            startDate.plusWeeks(1).minusDays(1)
        } else {
            // atStartOfDay(...).toLocalDate() gives back the same date, so this is just the start
            // plus four weeks minus a day.
            startDate.plusWeeks(4).atStartOfDay(TimeZoneHelper.getAtZone())
                .toLocalDate().minusDays(1)
        }


        // Writing a changed value restarts the agenda fetch through events; an identical value is
        // dropped by the StateFlow.
        fetchEventsTrigger.update { currentData ->
            currentData.copy(
                providerKey = providerKey,
                startDate = startDate,
                endDate = endDate,
                isNetworkAvailable = isNetworkAvailable
            )
        }

        // REPLACE_ALL makes the placeholders for the new range replace whatever the UI showed
        // before.
        viewModelScope.launch {
            val placeholderEvents = agendaEventsMapper.createPlaceholders(
                startDate, endDate
            ).run {
                PlaceholderEvents(
                    this,
                    PlaceholderEvents.Position.REPLACE_ALL
                )
            }

            placeholderEventsFlow.emit(
                placeholderEvents
            )
        }

    }

    /**
     * Cancels the previous observer's children and then the job itself before starting a new one.
     * Nothing new starts when selectedProvider is null, even though providerId is passed in.
     */
    private fun observerForSelectedEventChanges(
        startDate: LocalDate,
        endDate: LocalDate,
        providerId: String
    ) {
        cancelSelectedDateEventJobs()
        if (selectedProvider.value != null) {
            selectedDateEventObserverJob?.cancel()
            selectedDateEventObserverJob = fetchCacheSelectedDateEvent(
                startDate,
                endDate,
                providerId
            )

        }

    }

    private fun cancelSelectedDateEventJobs() {
        // cancelChildren stops only child coroutines; the job itself stays active.
        selectedDateEventObserverJob?.cancelChildren()
    }

    private fun fetchCacheSelectedDateEvent(
        startDate: LocalDate,
        endDate: LocalDate,
        providerId: String
    ): Job {
        // Runs in viewModelScope, so clearing the ViewModel stops it; selectedDateEventObserverJob
        // can stop it sooner.
        return viewModelScope.launch(Dispatchers.IO) {

            fetchCacheSelectedDateEventBlock(startDate, endDate, providerId)

        }
    }

    fun getNextWeekAppointments() {
        // With no end date yet (getEventsForScheduleView never ran), the call is reported and
        // nothing happens.
        val previousEndDate = fetchEventsTrigger.value.endDate?.plusDays(1L)
            ?: run { SentryHelper.captureMessageForCalendar("ViewModel: Agenda next week event fetch issue", "calendar_view_model"); return }
        // Example: previous end E gives placeholders from E+1 to E+14 and a new end of E+14. The
        // start stays, so the refetch covers the whole widened range.
        val nextEndDate =
            previousEndDate.plusDays(13L)
                .atStartOfDay(TimeZoneHelper.getAtZone()).toLocalDate()
        fetchEventsTrigger.update { prevData -> prevData.copy(endDate = nextEndDate) }
        viewModelScope.launch {
            placeholderEventsFlow.emit(
                PlaceholderEvents(
                    agendaEventsMapper.createPlaceholders(previousEndDate, nextEndDate),
                    PlaceholderEvents.Position.UPCOMING
                )
            )
        }
    }

    /**
     * A null provider is reported and nothing is cancelled; otherwise the previous day-view
     * request is cancelled before the new one replaces it.
     */
    fun fetchAndCacheEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String? = selectedProvider.value,
    ) {
        val provider = providerKey ?: run {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda event fetch issue due to provider", "calendar_view_model")
            return
        }

        // cleaning from previous requests
        request?.cancelChildren()
        request?.cancel()

        request = fetchEventsForDayView(startDate, endDate, provider)
    }

    fun getPastWeekAppointments() {
        // Example: start S gives nextStartDate S-1, and if S is a week start, previousStartDate is
        // S-14, so placeholders cover S-14 to S-1.
        val nextStartDate = fetchEventsTrigger.value.startDate?.minusDays(1L)
            ?: run { SentryHelper.captureMessageForCalendar("ViewModel: Agenda previous week event fetch issue", "calendar_view_model"); return }
        val previousStartDate =
            Helper().getStartDateOfWeek(nextStartDate.minusDays(6L), weekStartDay.value)
                .minusWeeks(1L)

        fetchEventsTrigger.update { prevData -> prevData.copy(startDate = previousStartDate) }
        viewModelScope.launch {
            placeholderEventsFlow.emit(
                PlaceholderEvents(
                    agendaEventsMapper.createPlaceholders(previousStartDate, nextStartDate),
                    PlaceholderEvents.Position.PAST
                )
            )
        }
    }

    /**
     * Example: with days 1 to 28 cached, a request for 5 to 10 only hides the spinners, but a
     * request for 25 to 35 starts a new observed fetch. This needs selectedDate to be non-null
     * when a day view is shown with a cache.
     */
    fun showProgressBasedOnFetchEvent(
        startDate: LocalDate,
        endDate: LocalDate,
        provider: String
    ) {

        // Both bounds are inclusive; a request inside the cached range only hides both progress
        // indicators.
        if (cacheEventsAvailableFromDate != null && cacheEventsAvailableUntilDate != null
            && ((startDate == cacheEventsAvailableFromDate || startDate.isAfter(
                cacheEventsAvailableFromDate!!
            ))
                    && (endDate == cacheEventsAvailableUntilDate || endDate.isBefore(
                cacheEventsAvailableUntilDate!!
            )))
        ) {
            CalendarLog.errorLog(
                "hLoader",
                "show progress else  $startDate   $endDate   $cacheEventsAvailableFromDate   $cacheEventsAvailableUntilDate  $provider"
            )
            _fetchingEventsStatus.postValue(false)
            _dayViewShowProgessBar.postValue(false)

        } else {
            // nothing to do when a day view is shown and the selected date is already cached
            if (!(isAnyDayViewSelected() && (cacheEventsAvailableFromDate != null && cacheEventsAvailableUntilDate != null
                        && this.selectedDate.value!! >= cacheEventsAvailableFromDate
                        && this.selectedDate.value!! <= cacheEventsAvailableUntilDate))
            ) {

                selectedDateEventObserverJob?.cancelChildren()
                CalendarLog.errorLog(
                    "hLoader",
                    "show progress if  $startDate   $endDate   $cacheEventsAvailableFromDate   $cacheEventsAvailableUntilDate  $provider"
                )

                // The agenda view uses the shared fetching flag and agenda stats; the other views
                // use the day-view progress bar and day-view stats.
                if (isAgendaViewSelected()) {
                    _fetchingEventsStatus.postValue(true)
                    agendaViewBookingStats.postValue(Pair(false, BookingStats()))
                } else {
                    _dayViewShowProgessBar.postValue(true)
                    dayViewBookingStats.postValue(Pair(false, BookingStats()))
                    isEventIsInFetchingStateForDayView = true
                }

                observeredCurrentDate = false
                observerForSelectedEventChanges(startDate, endDate, provider)
            }
        }


    }

    /**
     * Does nothing unless income stats are enabled and the agenda view is shown; otherwise it
     * computes stats for the seven days of the week containing date.
     */
    fun calculateBookingStatsDate(
        events: List<Event>,
        date: LocalDate = this.selectedDate.value ?: LocalDate.now(TimeZoneHelper.getAtZone())
    ) {
        if (AndroidCommonPreference.showIncomeStats && isAgendaViewSelected()) {
            val startDate =
                Helper().getStartDateOfWeek(date, weekStartDay.value)
            val endDate = startDate.plusDays(6)

            // calculate booking stats
            agendaViewBookingStats.postValue(
                Pair(
                    true,
                    calculateAppointmentCountBasedOnDate(startDate, endDate, events)
                )
            )
        }
    }

    /**
     * Counts appointments and sessions whose start date falls in the range, counting a multi-day
     * event only through its "Day_1" part. An event that ends at or after the current minute goes
     * to projectedPayment; one that has already ended goes to confirmedPayment. Example: an ended
     * session costing 20 with 3 attendees adds 60 to confirmed, and a null classAttendee adds 0.
     */
    fun calculateAppointmentCountBasedOnDate(
        startDate: LocalDate,
        endDate: LocalDate,
        eventList: List<Event>
    ): BookingStats {
        val bookingStats = BookingStats()

        val tempList = ArrayList<Event>()
        for (event in eventList) {

            // event should be an appointment or session and its date should be in our range
            if (!(event.type == EventType.APPOINTMENT || event.type == EventType.SESSION) || !((startDate.rangeTo(
                    endDate
                )).contains(event.startTime.toLocalDate()))
            ) continue
            // a multi-day event is counted once, via the part whose id contains "Day_1"
            if (event.isMultiDayEvent && !event.id.contains("Day_1")) continue
            tempList.add(event)

        }
        val appointmentList = tempList.toList()

        // count of appointments in range
        bookingStats.appointmentCount = appointmentList.size

        for (event in appointmentList) {

            // if session has ended -> consider it in confirmed payment else in projected payment
            if ((LocalDateTime.now(TimeZoneHelper.getAtZone()).withSecond(0).withNano(0)
                    .compareTo(
                        event.endTime.atZone(TimeZoneHelper.getAtZone()).toLocalDateTime()
                    )) <= 0
            ) {

                bookingStats.projectedPayment =
                    (bookingStats.projectedPayment ?: 0.0) + (event.cost)
                    .times(if (event.type == EventType.APPOINTMENT) 1 else (event.classAttendee ?: 0))

            } else {
                bookingStats.confirmedPayment =
                    (bookingStats.confirmedPayment ?: 0.0) + ((event.cost)
                        .times((if (event.type == EventType.APPOINTMENT) 1 else (event.classAttendee ?: 0))))

            }
        }
        return bookingStats
    }

    /**
     * Produces one entry for every date from start to end inclusive. Example: Monday to Wednesday
     * with only Monday hours set gives Monday its hours split by breaks, and empty lists for
     * Tuesday and Wednesday.
     */
    fun getWorkinghoursFortheDate(startDate: LocalDate, endDate: LocalDate) {
        var resultStartDate = startDate.atStartOfDay(getAtZone()).toLocalDate()
        val resultEndDate = endDate.atStartOfDay(getAtZone()).toLocalDate()

        val workingHoursMap = mapOf(
            DayOfWeek.MONDAY to Pair(mondayWorkingHours, mondayBreakHours),
            DayOfWeek.TUESDAY to Pair(tuesdayWorkingHours, tuesdayBreakHours),
            DayOfWeek.WEDNESDAY to Pair(wednesWorkingHours, wednesdayBreakHours),
            DayOfWeek.THURSDAY to Pair(thursdayWorkingHours, thursdayBreakHours),
            DayOfWeek.FRIDAY to Pair(fridayWorkingHours, fridayBreakHours),
            DayOfWeek.SATURDAY to Pair(saturdayWorkingHours, saturdayBreakHours),
            DayOfWeek.SUNDAY to Pair(sundayWorkingHours, sundayBreakHours)
        )
        val workingHourListforDate = HashMap<LocalDate, DateAvailability>()

        while (!resultStartDate.isAfter(resultEndDate)) {
            val dayOfWeek = resultStartDate.dayOfWeek
            val workingHourList = mutableListOf<WorkingHour>()
            workingHoursMap[dayOfWeek]?.let {
                val workingHour = it.first
                val breakHours = it.second
                workingHour?.let {
                    workingHourList.addAll(
                        calendarViewCases.setBreaksWithWorkingHoursCase(
                            workingHour,
                            breakHours
                        )
                    )
                }
            }
            // Every date gets a DateAvailability with false, even when its list is empty.
            workingHourListforDate[resultStartDate] =
                DateAvailability(workingHourList, false)
            resultStartDate = resultStartDate.plusDays(1)
        }
        workingHoursLiveData.postValue(workingHourListforDate)
    }

    //working hours -end

    // Day view events - start
    private fun fetchEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String
    ): Job {
        return viewModelScope.launch(eventFetchExceptionHandler) {
            calendarViewCases.getCalendarData(startDate, endDate, listOf(providerKey))
                .map { it.mapCalendarData(this@CalendarViewViewModel) }.collectLatest {
                    collectCalendarEvents(startDate, endDate, it)

                }
        }
    }

    // method to sort
    internal fun sortDayViewEventList(
        list: List<Event>,
        startDate: LocalDate,
        endTDate: LocalDate
    ): Map<LocalDate, List<Event>> {
        val groupedEvents = list.groupBy { it.startTime.toLocalDate() }
        return buildMap<LocalDate, List<Event>> {
            for (date in startDate.rangeTo(endTDate)) {
                val mutableListOfEvent = groupedEvents[date]
                val eventList = mutableListOfEvent?.let {
                    val allDayEventList = mutableListOf<Event>()
                    val notAllDayEventList = mutableListOf<Event>()
                    it.onEach { event ->
                        if (event.isAllDayEvent)
                            allDayEventList.add(event)
                        else
                            notAllDayEventList.add(event)
                    }
                    allDayEventList.sortedWith(allDayEventComparator)
                        .plus(notAllDayEventList)
                } ?: listOf()

                put(date, eventList)
            }
        }
    }

    /**
     * Delegates to the use case that builds the participants text for one stored event.
     */
    private fun getParticipantsForEvents(
        event: com.nordevio.schedulingengine.models.Event,
        contacts: Map<String, com.nordevio.contactmodule.domain.model.contact.Contact>
    ): String {
        return calendarViewCases.getParticipantsForEventsCase(event, contacts)
    }

    // Day view events - end

    //-------------------------------------------------------------------

    fun resetRetryElements() {
        retryFailedFlag.postValue(false)
        scheduleViewCounter = 1
    }

    fun scrolledToToday() {
        _scrollToToday.postValue(Pair(true, Unit))
    }

    fun scrollToToday() {
        _scrollToToday.postValue(Pair(false, Unit))
    }

    /**
     * Loads settings and the stored event, sets its start and end to the moved event's times as
     * Zulu strings, and sends the edit. "OffHours" and "DoubleBooking" results call the matching
     * callback, and any other non-success result shows the can't-reschedule string. isEventUpdated
     * runs once in every path that does not throw, including when the event is not found.
     */
    suspend fun rescheduleEvent(
        event: Event,
        eventId: String,
        isEventUpdated: () -> Unit,
        enableOffHours: () -> Unit,
        enableDoubleBooking: () -> Unit
    ) {
        val calendarSetting = calendarViewCases.fetchCalendarSettingDetailsCase().first()
        val editEvent = calendarViewCases.getEventByIdCase(eventId)
        editEvent?.apply {
            setStartDateTime(getDateTimeInZulu(event.startTime.atZone(getAtZone()).toLocalDateTime()))
            setEndDateTime(getDateTimeInZulu(event.endTime.atZone(getAtZone()).toLocalDateTime()))
        }
        if (editEvent == null) {
            isEventUpdated()
            return
        }

        val editedEventData = calendarViewCases.editEventCase(
            editEvent,
            isRecurringEvent = false,
            isHomeLocationSupported = false,
            isOffHoursAllowed = calendarSetting?.viewSetting?.offHoursBooking?.not() ?: true,
            isDoubleBookingAllowed = calendarSetting?.viewSetting?.doubleBooking ?: false,
            parsedText = "",
            actionType = "EVENT_UPDATE"
        )

        if (editedEventData.first == "success") {
            // The message follows the patterns "Moved to EEEE, d MMM at h:mm a" in English, using
            // the moved event's start in the helper's zone.
            showMessage.postValue(
                "Moved to ".plus(
                    DateTimeFormatter.ofPattern(
                        "EEEE, d MMM",
                        Locale.ENGLISH
                    ).format(
                        event.startTime.atZone(getAtZone())
                    )
                )
                    .plus(" at ").plus(
                        DateTimeFormatter.ofPattern(
                            "h:mm a",
                            Locale.ENGLISH
                        ).format(
                            event.startTime.atZone(getAtZone())
                        )
                    )
            )
        } else if (editedEventData.first == "OffHours") {
            enableOffHours()
        } else if (editedEventData.first == "DoubleBooking") {
            enableDoubleBooking()
        } else {
            showMessage.postValue(
                stringRepository.getString(com.nordevio.calendarplugin.R.string.calendar_toast_you_cant_reschedule_event)
            )
        }
        isEventUpdated()
    }

//-------------------------------------------------------------------

    fun registerUserIdForOfflineSync(contactId: String) {
        eventsRepository.registerProviderKeyForOfflineSync(contactId)
    }

    /**
     * True only for a non-deleted calendar of type exactly "GOOGLE" (case-sensitive) with conflict
     * calendars, a non-empty push calendar id, and the SDK allowing Google calendars to be shown.
     */
    fun isGoogleCalendar(data: Calendar): Boolean {
        var flag = false
        if ((data.getType().equals("GOOGLE")) && !(data.getDeleted()) && !(data.getConflictCalendars()
                .isEmpty()) && data.getPushCalendarId()
                .isNotEmpty() && CalendarSDK.needToShowGoogleExternalCalendar()
        ) {
            flag = true
        }
        return flag
    }

    /**
     * Same checks as isGoogleCalendar, for type "OFFICE365" and the SDK's Outlook setting.
     */
    fun isOutlookCalendar(data: Calendar): Boolean {
        var flag = false
        if ((data.getType().equals("OFFICE365")) && !(data.getDeleted()) && !(data.getConflictCalendars()
                .isEmpty()) && data.getPushCalendarId()
                .isNotEmpty() && CalendarSDK.needToShowOutlookExternalCalendar()
        ) {
            flag = true
        }
        return flag
    }

    fun fetchExternalDataForStaff(contactId: String) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            externalCalendarRepository.fetchExternalDataAfterStaffChanged(contactId)
        }
    }

    /**
     * Uses the logged-in user, not the selected provider. collectLatest cancels an unfinished
     * collectExternalCalendarFlow call when a newer value arrives.
     */
    fun fetchExternalCalendarFlowForUserId() {
        viewModelScope.launch(coroutineExceptionHandler) {
            val staffProviderKey = loggedInUserId ?: return@launch
            val flowData =
                externalCalendarRepository.getExternalCalendarFlowForUserId(userId = staffProviderKey)
            flowData.collectLatest { externalCalendar ->
                collectExternalCalendarFlow(
                    staffProviderKey = staffProviderKey,
                    externalCalendar = externalCalendar
                )
            }
        }
    }

    /**
     * Parses the stored JSON with Gson and keeps calendars that have a push calendar id; a parse
     * error propagates to the caller. Recent calendars are reposted when the stored list is empty
     * or differs, so an empty list is always reprocessed.
     */
    internal fun addExternalCalendarListFromDB(externalCalendar: ExternalCalendar) {
        val connectedCalendarInfo =
            externalCalendar.connectedCalendarInfo
        val connectedCalendars =
            if (!connectedCalendarInfo.isNullOrEmpty()) {
                val connectedCalendarsArray =
                    Gson().fromJson(
                        connectedCalendarInfo, Array<ConnectedExternalCalendar>::class.java
                    )
                connectedCalendarsArray.filter { !it.getPushCalendarId().isNullOrEmpty() }
            } else {
                emptyList()
            }
        if (mConnectedCalendarsList.isEmpty() || mConnectedCalendarsList != connectedCalendars) {
            mConnectedCalendarsList = connectedCalendars
            externalCalendar.getRecentConnectedCalendar()?.let { recentConnectedCalendars ->
                externalCalendars.postValue(recentConnectedCalendars)
            }
        }
    }

    /**
     * Blank or missing info gives an empty list, and a parse failure is reported and also gives an
     * empty list.
     */
    private suspend fun fetchConnectedCalendarsPrefs(providerKey: String): List<ConnectedExternalCalendar> {
        externalCalendarRepository.getExternalConnectedCalendarInfo(providerKey)
            .firstOrNull()?.takeIf { it.isNotBlank() }?.let {
                try {
                    val connectedCalendarsArray =
                        Gson().fromJson(it, Array<ConnectedExternalCalendar>::class.java)
                    return connectedCalendarsArray.filter { calendar -> !calendar.getPushCalendarId().isNullOrEmpty() }
                } catch (e: Exception) {
                    SentryHelper.captureExceptionAsPerModule(e, "CalendarPlugin")
                }
            }
        return emptyList()
    }

    /**
     * Skips reposting only when a non-empty stored list equals the freshly read one.
     */
    internal suspend fun showSyncedCalendars(userId: String) {
        val connectedCalendars = fetchConnectedCalendarsPrefs(userId)
        if (mConnectedCalendarsList.isNotEmpty() && mConnectedCalendarsList == connectedCalendars) {
            return
        }
        mConnectedCalendarsList = connectedCalendars
        externalCalendarRepository.getRecentConnectedCalendar(userId).firstOrNull()
            ?.let { recentCalendar ->
                externalCalendars.postValue(recentCalendar)
            }
    }

    fun getDateTimeInZulu(dateTime: LocalDateTime): String =
        calendarViewCases.getGetDateTimeInZuluCase().invoke(dateTime)

    fun setCurrentTimeForTimeline() {
        updateTimelineFlow.value = System.currentTimeMillis()
    }

    /**
     * Data-class equality is what lets the trigger drop repeated values. Null dates mean no range
     * has been set yet, so prepareEvents returns nothing and the next and past-week calls return
     * early.
     */
    private data class FetchEventsData(
        val providerKey: String? = null,
        val startDate: LocalDate? = null,
        val endDate: LocalDate? = null,
        val isNetworkAvailable: Boolean = false
    )
}
