package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.common.helper.Helper
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

class CalendarViewViewModel : ViewModel() {

    private lateinit var calendarViewCases: CalendarViewCases

    lateinit var calendarSettingRepository: CalendarSettingRepository
    var metaData: MetaData?=null
    var viewSetting: ViewSetting?=null
    var calendarSetting: CalendarSetting?=null
    var calendarProto: CalendarDataStore? = null
    /**
     * Every uncaught exception in coroutines using this handler is dropped without logging.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    private var selectedProvider: MutableLiveData<String> = MutableLiveData()
    private var selectedDate: MutableLiveData<LocalDate> = MutableLiveData()

    private var mondayWorkingHours: Pair<Int, Int>? = null
    private var tuesdayWorkingHours: Pair<Int, Int>? = null
    private var wednesWorkingHours: Pair<Int, Int>? = null
    private var thursdayWorkingHours: Pair<Int, Int>? = null
    private var fridayWorkingHours: Pair<Int, Int>? = null
    private var saturdayWorkingHours: Pair<Int, Int>? = null
    private var sundayWorkingHours: Pair<Int, Int>? = null


    private var selectedDateEventObserverJob: Job? = null
    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())
    val externalCalendarVisibilityFlow = MutableStateFlow<ExternalCalendarVisibility?>(null)

    var calendarSettingId : MutableState<String> = mutableStateOf("")
              private set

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
        // Preferences change at once on the calling thread, and a null argument leaves its
        // preference as it was; the launched save reads the arguments and the visibility flow,
        // never these preferences.
        showExternalGoogleEvent?.let { AppPreferences.showExternalCalendarGoogleEvent = it }
        showExternalOutlookEvent?.let { AppPreferences.showExternalCalendarOutlookEvent = it }
    }

    private fun generateShowExternalCalendarList(
        showGoogleEvent: Boolean,
        showOutlookEvent: Boolean
    ): List<String> {
        // Both flags give ["google", "office365"], and neither gives an empty list.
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

    fun fetchExternalEventHideShowStatus(
        isGoogleCalendarPresent: Boolean,
        isOutLookCalendarPresent: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // A calendar shows only when it is present and its stored preference is on, so a
            // missing calendar always reads as hidden.
            externalCalendarVisibilityFlow.value = ExternalCalendarVisibility(
                showGoogleCalendar = isGoogleCalendarPresent && AppPreferences.showExternalCalendarGoogleEvent,
                showOutlookCalendar = isOutLookCalendarPresent && AppPreferences.showExternalCalendarOutlookEvent
            )
        }
    }

    fun isOffhourBookingEnabled(): Boolean {
        // With no view setting loaded, off-hours booking counts as enabled.
        return viewSetting?.offHoursBooking ?: true
    }
    fun isDoubleBookingEnabled(): Boolean {
        // With no view setting loaded, double booking counts as enabled.
        return viewSetting?.doubleBooking ?: true
    }

    fun getWorkingHours(providerKey: String) {

        // This runs in its own IO scope, so clearing the ViewModel does not cancel it.
        // collectLatest cancels the block still running for the previous value when a new one
        // arrives.
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            try {
                calendarViewCases.getWorkingHoursCase.invoke(
                    providerKey
                ).collectLatest {

                    getWorkingHoursBlock(it)

                }
            } catch (e: Exception) {
                Log.i("ZHOURS","Exception: ${e.message}")
                // On failure an empty string is posted in place of working days.
                getWorkingDaysLiveData().postValue("")
                SentryHelper.captureMessageForCalendar(
                    "ViewModel - Fetching working hour issue",
                    "calendar_view_model",
                    e
                )
            }
        }


    }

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
        weekDay.breaks?.let { dayBreakHours.addAll(it.toMutableList()) }
    }

    private val agendaEventsMapper = AgendaEventsMapper()
    private val placeholderEventsFlow = MutableSharedFlow<PlaceholderEvents>()

    private val weekStartDay = MutableLiveData<Int>()
    fun getEventsForScheduleView(
        isNetworkAvailable: Boolean, date: LocalDate = selectedDate.value ?: LocalDate.now(
            TimeZoneHelper.atZone
        ),
        providerKey: String? = selectedProvider.value
    ) {
        // Without a provider the fetch trigger and placeholders stay unchanged.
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
            // Going through the zone's start of day and back gives the same date, so the end is
            // start plus 28 days minus one.
            startDate.plusWeeks(4).atStartOfDay(TimeZoneHelper.atZone)
                .toLocalDate().minusDays(1)
        }


        // copy keeps whatever other fields the current trigger data holds.
        fetchEventsTrigger.update { currentData ->
            currentData.copy(
                providerId = providerKey,
                startDate = startDate,
                endDate = endDate,
                isNetworkAvailable = isNetworkAvailable
            )
        }

        // Placeholders cover the same range as the trigger and replace everything shown before.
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

    private fun observerForSelectedEventChanges(
        startDate: LocalDate,
        endDate: LocalDate,
        providerId: String
    ) {
        // The previous observer is cancelled before a new one starts, so at most one is tracked. A
        // new one starts only while a provider is selected, though it loads the providerId
        // argument.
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
        selectedDateEventObserverJob?.cancelChildren()
    }
    private fun fetchCacheSelectedDateEvent(
        startDate: LocalDate,
        endDate: LocalDate,
        providerId: String
    ): Job {
        // This scope is not viewModelScope, so the job lives past clearing and stops only through
        // selectedDateEventObserverJob.
        return CoroutineScope(Dispatchers.IO).launch {

            fetchCacheSelectedDateEventBlock(startDate, endDate, providerId)

        }
    }




}
