package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.common.jdo.Resource
import com.nordevio.calendarplugin.utils.NetworkObserver
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarview.jdo.DateAvailability
import com.nordevio.calendarview.jdo.Event
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.repository.StaffOrderRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import java.util.HashMap
import kotlin.Pair
import kotlin.Unit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * networkObserver, dispatcher and workManager are plain constructor parameters, not properties, so
 * only initializers can read them. dispatcher falls back to Dispatchers.Default when not passed.
 */
class CalendarViewViewModel constructor(private val stringRepository: StringRepository,
                                        private val agendaEventsMapper: AgendaEventsMapper,
                                        private val eventFactory: CalendarEventFactory,
                                        networkObserver: NetworkObserver,
                                        dispatcher: CoroutineDispatcher = Dispatchers.Default,
                                        workManager: WorkManager) : ViewModel() {
    /**
     * These repositories are public lateinit and must be assigned from outside before first use.
     * Reading one earlier throws UninitializedPropertyAccessException.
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
     * Reading this before a job is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var request: Job
    /**
     * Nullable so the absence of an observer job can be tested without an exception.
     */
    private var selectedDateEventObserverJob: Job? = null
    private var isEventIsInFetchingStateForDayView: Boolean = false
    private var datePickerVisibility = false
    private var scrollToSelectedate: Boolean = false
    /**
     * Nullable Boolean, so null is a third state separate from true and false.
     */
    private var observeredCurrentDate: Boolean? = null

    /**
     * Like every lateinit here, these must be set before their first read.
     */
    internal  lateinit var metaData: MetaData
    internal  lateinit var viewSetting: ViewSetting
    internal  lateinit var calendarSetting: CalendarSetting
    internal lateinit var calendarProto: CalendarDataStore

    private var scheduleViewCounter = 0
    private var isBookingStatsShowing = false

    private lateinit var todayDate: LocalDate

    private lateinit var _scrollToToday: MutableLiveData<Pair<Boolean, Unit?>>
    private lateinit var timeZoneMutableLiveData: MutableLiveData<String>
    private lateinit var visibleViewMode: MutableLiveData<ViewMode>
    private lateinit var loggedInUserId: String
    private lateinit var selectedProvider: MutableLiveData<String>
    private lateinit var selectedDate: MutableLiveData<LocalDate>
    private lateinit var weekViewFirstDate: MutableLiveData<LocalDate>
    private lateinit var dayStartTime: MutableLiveData<Int>
    private lateinit var selectedHour: LocalTime
    private lateinit var retryFailedFlag: MutableLiveData<Boolean>
    private lateinit var selectedStaffContact: MutableLiveData<Contact>
    private lateinit var loggedUser: MutableLiveData<Contact>

    private lateinit var availableStaffList: MutableLiveData<List<Contact>>
    private lateinit var drawerState: MutableLiveData<Boolean>
    private lateinit var weekStartDay: MutableLiveData<Int>
    private lateinit var notifyWeekStartDayChanged: MutableLiveData<Boolean>
    private lateinit var workingDaysLiveData: MutableLiveData<String>
    private lateinit var goToCurrentTimeForToday: MutableLiveData<Boolean>
    /**
     * Compose MutableState, so writes are observed by composables that read it.
     */
    internal lateinit var _defaultDuration: MutableState<Long>

    /**
     * Private mutable flows sit next to read-only views of the same type, and only the mutable
     * side can emit.
     */
    private lateinit var placeholderEventsFlow: MutableSharedFlow<PlaceholderEvents>
    private lateinit var placeholderEvents: SharedFlow<PlaceholderEvents>
    private lateinit var eventTimeDateFormat: DateTimeFormatter

    internal lateinit var updateTimelineFlow: MutableStateFlow<Long>
    /**
     * A MutableStateFlow holds exactly one current value and skips emitting a value equal to the
     * one it holds.
     */
    private lateinit var fetchEventsTrigger: MutableStateFlow<FetchEventsData>
    internal lateinit var externalCalendarVisibilityFlow: MutableStateFlow<ExternalCalendarVisibility>
    private lateinit var externalCalendarVisibility: StateFlow<ExternalCalendarVisibility>
    private lateinit var events: StateFlow<List<Event>>

    private lateinit var dayViewEventMutableLiveData: MutableLiveData<Resource<Map<LocalDate, List<Event>>>>

    /**
     * Either bound may be null, so it must be checked before it is compared with a date.
     */
    private var cacheEventsAvailableFromDate: LocalDate? = null
    private var cacheEventsAvailableUntilDate: LocalDate? = null

    private lateinit var workingHoursLiveData: MutableLiveData<HashMap<LocalDate, DateAvailability>>

    private lateinit var eventMap: HashMap<LocalDate, List<Event>>

    /**
     * Each weekday keeps its own Int pair and break list. Updating one day leaves the other six
     * unchanged.
     */
    private lateinit var mondayWorkingHours: Pair<Int, Int>
    private lateinit var tuesdayWorkingHours: Pair<Int, Int>
    private lateinit var wednesWorkingHours: Pair<Int, Int>
    private lateinit var thursdayWorkingHours: Pair<Int, Int>
    private lateinit var fridayWorkingHours: Pair<Int, Int>
    private lateinit var saturdayWorkingHours: Pair<Int, Int>
    private lateinit var sundayWorkingHours: Pair<Int, Int>

    private lateinit var mondayBreakHours: List<Break>
    private lateinit var tuesdayBreakHours: List<Break>
    private lateinit var wednesdayBreakHours: List<Break>
    private lateinit var thursdayBreakHours: List<Break>
    private lateinit var fridayBreakHours: List<Break>
    private lateinit var saturdayBreakHours: List<Break>
    private lateinit var sundayBreakHours: List<Break>

    /**
     * Each key maps to a Set, so a date appears at most once per key.
     */
    private lateinit var eventsPrefetchDateList: Map<String, Set<LocalDate>>

    /**
     * The internal mutable LiveData is separate from the private read-only view below. Updates go
     * through the mutable one.
     */
    internal lateinit var _fetchingEventsStatus: MutableLiveData<Boolean>

    private lateinit var fetchingEventsStatus: LiveData<Boolean>

    /**
     * progressBar is typed as a read-only StateFlow. Only _workManagerState can change its value.
     */
    private lateinit var _workManagerState: MutableStateFlow<Boolean>
    private lateinit var progressBar: StateFlow<Boolean>

    private lateinit var showMessage: MutableLiveData<String>

    private var scrolledToCurrentTimeLine: Boolean = false
    internal lateinit var calendarSettingId: MutableState<String>

    private lateinit var scheduleViewEventClick: MutableLiveData<Event>
    private lateinit var scheduleViewDateChange: MutableLiveData<LocalDate>
    private lateinit var dayViewDateChange: MutableLiveData<LocalDate>
    private lateinit var agendaViewVisibleEventDate: LocalDate
    private lateinit var _dayViewShowProgessBar: MutableLiveData<Boolean>
    private lateinit var dayViewShowProgessBar:LiveData<Boolean>

    private lateinit var selectedStaffDeleted:MutableLiveData<Boolean>

    private lateinit var mConnectedCalendarsList: List<ConnectedExternalCalendar>
    private lateinit var dayViewFilterExternalCalendarList: List<Event>

    private lateinit var agendaViewBookingStats:MutableLiveData<Pair<Boolean, BookingStats?>>
    private lateinit var dayViewBookingStats:MutableLiveData<Pair<Boolean, BookingStats?>>
    private lateinit var showBookingStatsBottomSheet:MutableLiveData<Boolean>

    private lateinit var curencySymbolForSEN42:String

    private lateinit var isPremiumUser:MutableLiveData<Boolean>
    private lateinit var isMMSUUser:MutableLiveData<Boolean>

    private lateinit var externalCalendars:MutableLiveData<List<Calendar>>
    private lateinit var eventFetchExceptionHandler: CoroutineExceptionHandler
    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler

    /**
     * Stays null until a week start day has been recorded, so the first value can be told apart
     * from an unchanged one.
     */
    private var currentWeekStartDay:Int? = null

    private lateinit var isIncomeStatsVisible: MutableLiveData<Boolean>

    internal lateinit var calendarViewCases: CalendarViewCases

    /**
     * Orders all-day events. Events with isNoStaffEvent false come before those with true. Within
     * each group, events whose declineWorkingHours is false or null come before those where it is
     * true. Example: A(noStaff=false, decline=null), B(false, true, 10:00), C(false, true, 09:00)
     * and D(true, false) sort as A, C, B, D.
     */
    private val allDayEventComparator = compareBy<Event> { it.isNoStaffEvent } // Sort by isNoStaffEvent first
        .thenBy { it.declineWorkingHours == true } // Then by declineWorkingHours == true
        .then { event1, event2 ->
            if (event1.declineWorkingHours == true && event2.declineWorkingHours == true) {
                // Start time only breaks ties when both events decline working hours, so C at
                // 09:00 lands before B at 10:00.
                event1.startDateTime.compareTo(event2.startDateTime) ?: 0
            } else {
                // Any other pair compares equal at this step, so a stable sort keeps their input
                // order.
                0
            }
        }


}
