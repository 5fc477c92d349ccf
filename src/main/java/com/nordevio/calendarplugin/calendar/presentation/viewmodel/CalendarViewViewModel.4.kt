package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarview.jdo.Event
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.threeten.bp.LocalDate

class CalendarViewViewModel : ViewModel() {


    var cacheEventsAvailableFromDate: LocalDate? = null
    var cacheEventsAvailableUntilDate: LocalDate? = null

    var wednesWorkingHours: Pair<Int, Int>? = null
    var thursdayWorkingHours: Pair<Int, Int>? = null
    var fridayWorkingHours: Pair<Int, Int>? = null
    var saturdayWorkingHours: Pair<Int, Int>? = null
    var sundayWorkingHours: Pair<Int, Int>? = null

    private var visibleViewMode = MutableLiveData<ViewMode>()
    private var selectedProvider = MutableLiveData<String>()

    /**
     * Starts with a default visibility rather than null, although null stays allowed.
     */
    val externalCalendarVisibilityFlow = MutableStateFlow<ExternalCalendarVisibility?>(ExternalCalendarVisibility())

    var mondayBreakHours: List<Break> = listOf()
    var tuesdayBreakHours: List<Break> = listOf()
    var wednesdayBreakHours: List<Break> = listOf()
    var thursdayBreakHours: List<Break> = listOf()
    var fridayBreakHours: List<Break> = listOf()
    var saturdayBreakHours: List<Break> = listOf()
    var sundayBreakHours: List<Break> = listOf()

    var request: Job? = null

    var scheduleViewCounter: Int = 0


    var eventsPrefetchDateList: MutableMap<String, MutableSet<LocalDate>> = mutableMapOf()

    val fetchingEventsStatus: LiveData<Boolean> = MutableLiveData(false)
    val progressBar: StateFlow<Boolean> = MutableStateFlow(false)

    var showMessage = MutableLiveData<String?>(null)
    var scheduleViewEventClick = MutableLiveData<Event?>(null)
    var scheduleViewDateChange = MutableLiveData<LocalDate?>(null)
    var dayViewDateChange = MutableLiveData<LocalDate?>(null)
    var agendaViewVisibleEventDate: LocalDate? = null
    var observeredCurrentDate: Boolean? = null
    var selectedDateEventObserverJob: Job? = null
    var _dayViewShowProgessBar = MutableLiveData<Boolean>(false)
    /**
     * This keeps the LiveData instance present at construction; assigning a new object to
     * _dayViewShowProgessBar later is not seen here.
     */
    var dayViewShowProgessBar: LiveData<Boolean> = _dayViewShowProgessBar
    var isEventIsInFetchingStateForDayView = false
    var mConnectedCalendarsList: List<ConnectedExternalCalendar> = mutableListOf()
    var dayViewFilterExternalCalendarList: MutableList<Event> = mutableListOf()
    var agendaViewBookingStats = MutableLiveData<Pair<Boolean, BookingStats>?>(null)
    var dayViewBookingStats = MutableLiveData<Pair<Boolean, BookingStats>?>(null)
    var showBookingStatsBottomSheet = MutableLiveData<Boolean>(false)
    var isBookingStatsShowing = false
    var curencySymbolForSEN42 = ""
    var isPremiumUser = MutableLiveData<Boolean>()
    var isMMSUUser = MutableLiveData<Boolean>()
    var selectedStaffDeleted = MutableLiveData<Boolean>()
    var externalCalendars = MutableLiveData<List<Calendar>>()

    var currentWeekStartDay: Int? = null

    var isIncomeStatsVisible = MutableLiveData<Boolean>()

    /**
     * visibleViewMode starts with no value, so every view-mode check returns false until a mode is
     * posted.
     */
    fun isAgendaViewSelected(): Boolean = visibleViewMode.value == ViewMode.AGENDAVIEW

    fun isSingleDayViewSelected(): Boolean = visibleViewMode.value == ViewMode.SINGLEDAY

    fun isThreeDayViewSelected(): Boolean = visibleViewMode.value == ViewMode.THREEDAY

    fun isWeekViewSelected(): Boolean = visibleViewMode.value == ViewMode.SEVENDAY

    /**
     * True only for the single, three and seven-day modes; false for agenda view or when no mode
     * is set.
     */
    fun isAnyDayViewSelected(): Boolean =
        isSingleDayViewSelected() || isThreeDayViewSelected() || isWeekViewSelected()

    /**
     * Only an exact match with "all_staff" counts; a null or other provider value returns false.
     */
    fun isAllScheduleSelected(): Boolean = selectedProvider.value == "all_staff"

    // A null argument keeps the current visibility of that calendar unchanged.
    fun filterExternalEventsForScheduleView(
        showGoogleCalendar: Boolean? = null,
        showOutlookCalendar: Boolean? = null
    ) {
        updateCalendarSettingData(showGoogleCalendar, showOutlookCalendar)
        // update retries the lambda when another writer changes the value first, so the lambda
        // must stay free of side effects; the settings call above runs once, outside it.
        externalCalendarVisibilityFlow.update { value ->
            val visibility = value ?: ExternalCalendarVisibility()
            visibility.copy(
                showGoogleCalendar = showGoogleCalendar ?: visibility.showGoogleCalendar,
                showOutlookCalendar = showOutlookCalendar ?: visibility.showOutlookCalendar
            )
        }
    }
}
