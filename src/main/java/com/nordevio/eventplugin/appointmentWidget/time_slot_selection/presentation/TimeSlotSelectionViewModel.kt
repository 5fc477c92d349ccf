/*
 * Holds the state of an appointment time-slot picker in one MutableStateFlow and turns UI events
 * into copies of that state, which the screen reads through `state`. Slot lists come from
 * TimeSlotRepository, either for the selected day or for the next day with openings. They are
 * chunked into columns by a SplitType chosen from the slot-frequency preference and marked as off
 * hours against working and break hours collected from IWorkingHoursRepository. A selection is
 * kept both as isSelected flags on the TimeSlot objects and as column and row indexes in the
 * state. Fetches read provider, duration, date and appointment id from the state, so the events
 * that set these should come before RefreshSlots, and working hours should be loaded before slots
 * arrive, since marking only reads the maps already stored.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.time_slot_selection.domain.WorkingHoursProcessor
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.SplitType
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.CalendarSlotSettings
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.Range
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.TimeSlotRequest
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotData
import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.breaks.Break

import io.sentry.android.core.SentryLogcatAdapter

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

class TimeSlotSelectionViewModel @Inject constructor(
    private val timeSlotRepository: TimeSlotRepository,
    private val workingHoursRepository: IWorkingHoursRepository
) : ViewModel() {
    /**
     * Sole writable copy of the screen state; every method here changes it through update with
     * copy, so each change replaces the state object.
     */
    private val timeSlotSelectionState: MutableStateFlow<TimeSlotSelectionState>
    /**
     * Read-only view handed to the UI, backed by the same flow as timeSlotSelectionState.
     */
    internal val state: StateFlow<TimeSlotSelectionState>
    /**
     * Used as the log tag and as the featureTag in the ExceptionInfo of slot fetches.
     */
    private val TAG = "TimeSlotSelection"
    /**
     * Shared by the coroutines launched here; each launch adds its own ExceptionInfo to the
     * context, whose exceptionAfterEffects clears the loader where one is given.
     */
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler("TimeSlotSelection")

    init {
        timeSlotSelectionState = MutableStateFlow(TimeSlotSelectionState())
        state = timeSlotSelectionState.asStateFlow()
        // Must run after the flow is assigned, because getSplits writes splitType into it; later
        // chunking reads that value.
        getSplits()
    }

    /**
     * Only RefreshSlots starts a network fetch; the other events just store values that the next
     * fetch or render reads.
     */
    fun onEvent(event: TimeSlotSelectionEvents) {
        when (event) {
            is TimeSlotSelectionEvents.DateChanged -> {
                // Skipping an equal date avoids emitting a state copy that only repeats the
                // current date.
                if (timeSlotSelectionState.value.selectedDate != event.date) {
                    Log.i(
                        "currentSelected",
                        "timeSlotSelectionState.value.selectedDate != event.date ${timeSlotSelectionState.value.selectedDate != event.date}"
                    )
                    timeSlotSelectionState.update {
                        it.copy(
                            selectedDate = event.date
                        )
                    }
                }
            }

            is TimeSlotSelectionEvents.LoaderVisibilityChanged -> {
                timeSlotSelectionState.update {
                    it.copy(loaderVisibility = event.loaderStatePair)
                }
            }

            is TimeSlotSelectionEvents.SlotListChanged -> {
                // Chunks by the stored splitType but does not run markOffHoursSlots, unlike slots
                // loaded by a fetch.
                timeSlotSelectionState.update {
                    it.copy(
                        slots = event.slots.mapToTimeSlot().chunked(it.splitType.value),
                    )
                }
            }

            is TimeSlotSelectionEvents.SlotSelected -> {
                timeSlotSelectionState.update {
                    it.copy(selectedSlot = event.slot)
                }
                // A null slot only clears selectedSlot; the grid flags and indexes stay as they
                // were.
                event.slot?.let { selectTimeSlot(it) }
            }

            is TimeSlotSelectionEvents.SelectedProviderChanged -> {
                timeSlotSelectionState.update { it.copy(providerKey = event.providerKey) }
            }

            is TimeSlotSelectionEvents.ServiceDurationChanged -> {
                timeSlotSelectionState.update {
                    it.copy(
                        serviceDuration = event.serviceDuration,
                    )
                }
            }
            TimeSlotSelectionEvents.RefreshSlots -> {
                getTimeSlotList()
            }
            is TimeSlotSelectionEvents.MonthHeaderChanged -> {
                timeSlotSelectionState.update {
                    it.copy(
                        monthText = EventWidgetHelper.getCurrentMonthString(
                            event.date,
                            event.isCollapsedDate,
                            event.isOnAnimateCalendar
                        )
                    )
                }
            }

            is TimeSlotSelectionEvents.DatePickerExpansionChanged -> {
                sendAnalytics("aptwdgt_slotpicker_calopen")
                // The event carries no value; each event flips the current flag and also sends the
                // calendar-open analytics event.
                timeSlotSelectionState.update {
                    it.copy(
                        isDatePickerExpanded = !it.isDatePickerExpanded,
                    )
                }
            }
            is TimeSlotSelectionEvents.PlaceHolderVisibilityChanged -> {
                timeSlotSelectionState.update {
                    it.copy(placeHolderVisibility = event.isPlaceHolderVisible)
                }
            }

            is TimeSlotSelectionEvents.AppointmentIdUpdated -> timeSlotSelectionState.update {
                it.copy(appointmentId = event.appointmentId)
            }

            is TimeSlotSelectionEvents.DataUpdatedFromSharedViewModel -> timeSlotSelectionState.update {
                it.copy(
                    providerKey = event.providerKey,
                    serviceDuration = event.serviceDuration,
                    selectedDate = event.date
                )
            }
        }
    }

    /**
     * Defaults are read from the state when the call is made, so callers get a snapshot of
     * duration and date at that moment.
     */
    private fun constructParams(
        serviceDuration: Int = timeSlotSelectionState.value.serviceDuration,
        selectedDate: LocalDate = timeSlotSelectionState.value.selectedDate
    ): TimeSlotRequest {
        Log.i(TAG, EventPluginSDK.getTimeZoneStr())
        // The range covers one whole day, from midnight of selectedDate to midnight of the next
        // day, before conversion by getDateInZuluFormat. The second settings flag is the negation
        // of getOffHours.
        val params = TimeSlotRequest(
            calendarSlotSettings = CalendarSlotSettings(
                EventPluginSDK.getDoubleBooking(),
                !EventPluginSDK.getOffHours(),
                AndroidCommonPreference.slotFrequency
            ),
            eventId = timeSlotSelectionState.value.appointmentId,
            duration = serviceDuration,
            timezone = EventPluginSDK.getTimeZoneStr(),
            range = Range(
                start = EventWidgetHelper.getDateInZuluFormat(
                    LocalDateTime.of(
                        selectedDate,
                        LocalTime.of(0, 0, 0)
                    )
                ),
                end = EventWidgetHelper.getDateInZuluFormat(
                    LocalDateTime.of(
                        selectedDate.plusDays(1),
                        LocalTime.of(0, 0, 0)
                    )
                )
            )
        )
        return params
    }


    private fun getTimeSlotList() {
        // Params are built before the launch, so a date or duration change after this call does
        // not alter the request already in flight.
        val finalParams = constructParams()
        timeSlotSelectionState.update {
            it.copy(loaderVisibility = Pair(true, ""))
        }

        // The loader is shown before launching; success, an empty result and the failure
        // after-effect each clear it again.
        viewModelScope.launch(exceptionHandler + ExceptionInfo(
            title = EventExceptionTitles.TimeSlotListPopulationFailed,
            featureTag = TAG,
            exceptionAfterEffects = { error ->
                // Reset loading state on error
                timeSlotSelectionState.update {
                    it.copy(loaderVisibility = Pair(false, ""))
                }
            }
        )) {
            // providerKey is read inside the coroutine, when it runs, not together with
            // finalParams.
            val slotList =
                timeSlotRepository.getTimeSlotForDate(finalParams, timeSlotSelectionState.value.providerKey)
            if (!slotList.isNullOrEmpty()) {

                if (slotList.isNotEmpty()) {
                    timeSlotSelectionState.update {
                        it.copy(
                            loaderVisibility = Pair(false, ""),
                            placeHolderVisibility = false,
                            slots = splitAndMarkTimeSlots(slotList, it.splitType)
                        )
                    }
                }

            } else {
                // A null or empty list leaves the previous slots in the state and only shows the
                // placeholder.
                timeSlotSelectionState.update {
                    it.copy(loaderVisibility = Pair(false, ""), placeHolderVisibility = true)
                }
            }
        }
    }

    fun findAndMoveToAvailableSlot() {
        sendAnalytics("aptwdgt_slotpicker_findanopening")
        timeSlotSelectionState.update { it.copy(loaderVisibility = Pair(true, "")) }

        // On failure, the exception handler runs the after-effect, which clears the loader.
        viewModelScope.launch(exceptionHandler + ExceptionInfo(
            title = EventExceptionTitles.FindNextAvailableTimeSlotFailed,
            featureTag = TAG,
            exceptionAfterEffects = { error ->
                // Reset loading state on error
                timeSlotSelectionState.update {
                    it.copy(loaderVisibility = Pair(false, ""))
                }
            }
        )) {
            // Unlike getTimeSlotList, params are built inside the coroutine from the state at the
            // time it runs.
            val finalParams = constructParams()
            val slotList = timeSlotRepository.getNextAvailableTimeSlotForDate(
                finalParams,
                timeSlotSelectionState.value.providerKey,
                timeSlotSelectionState.value.selectedDate
            )
            if (!slotList.isNullOrEmpty()) {

                if (slotList.isNotEmpty()) {
                    // Takes the date part before the first "T" of the first slot's ISO start, so
                    // "yyyy-MM-ddTHH:mm" yields yyyy-MM-dd, and moves the picker and month header
                    // to that day.
                    LocalDate.parse(slotList.first().startDateTime.split("T").first()).run {
                        onEvent(TimeSlotSelectionEvents.DateChanged(this))
                        onEvent(
                            TimeSlotSelectionEvents.MonthHeaderChanged(
                                this,
                                true
                            )
                        )
                    }
                    // Runs after DateChanged, so markOffHoursSlots reads the new selectedDate and
                    // checks the moved-to day's working hours.
                    timeSlotSelectionState.update {
                        it.copy(
                            loaderVisibility = Pair(false, ""),
                            placeHolderVisibility = false,
                            slots = splitAndMarkTimeSlots(slotList, it.splitType)
                        )
                    }
                }
            } else {
                timeSlotSelectionState.update {
                    it.copy(loaderVisibility = Pair(false, ""), placeHolderVisibility = true)
                }
            }
        }
    }

    /**
     * A null list gives an empty grid; marking uses the current state, not a snapshot taken before
     * the fetch.
     */
    private fun splitAndMarkTimeSlots(slotList: List<TimeSlotData>?, splitType: SplitType): List<List<TimeSlot>> {

        val resultSlot=  slotList.orEmpty().mapToTimeSlot().chunked(splitType.value)
        return markOffHoursSlots(resultSlot, timeSlotSelectionState.value)
    }

    fun unSelectAllTimeSlots() {
        sendAnalytics("aptwdgt_slotpicker_selectslot")
        val timeSlotList = timeSlotSelectionState.value.slots
        // Flags are cleared in place on the same TimeSlot objects, so any list holding them sees
        // the change.
        timeSlotList.forEach { column ->
            column.forEach {
                it.isSelected = false
            }
        }
        timeSlotSelectionState.update {
            it.copy(slots = timeSlotList)
        }
    }

    private fun selectTimeSlot(selectedSlot: TimeSlot) {
        Log.i(TAG, "selectTimeSlot: SelectTimeSlot called")
        // The slots list is reused as is; only the matching slot's flag is mutated afterwards.
        val timeSlotList = timeSlotSelectionState.value.slots
        timeSlotSelectionState.update {
            it.copy(slots = timeSlotList)
        }
        for ((i, column) in timeSlotList.withIndex()) {
            for ((j, slot) in column.withIndex()) {
                // Matches by equality, not identity, and stops at the first match; earlier
                // isSelected flags are left untouched.
                if (slot == selectedSlot) {
                    slot.isSelected = true
                    // Column is stored 1-based, row 0-based
                    timeSlotSelectionState.update {
                        // A match in the third chunk at its second position stores
                        // selectedSlotIndex 3 and selectedSlotRowIndex 1.
                        it.copy(selectedSlotIndex = i + 1, selectedSlotRowIndex = j)
                    }
                    return
                }
            }
        }
    }

    /**
     * Keeps the calendar date in the offset written in the string, not the device zone; a parse
     * failure is logged and yields null.
     */
    private fun parseDateStringToDate(dateString: String): LocalDate? {
        return try {
            val zonedDateTime = ZonedDateTime.parse(dateString)
            zonedDateTime.toLocalDate()
        } catch (e: DateTimeParseException) {
            SentryLogcatAdapter.e(TAG, "Error parsing date: ${e.message}")
            null
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "An unexpected error occurred: ${e.message}")
            null
        }
    }

    fun checkWhetherSlotsAreForSelectedDate(selectedDate: LocalDate): Boolean {
        // Only the first slot of the first column is checked, and its epoch millis are converted
        // to a date in the device's default zone.
        val oldTimeSlotDate = timeSlotSelectionState.value.slots.firstOrNull()
            ?.firstOrNull()
            ?.timeInMillis
            ?.let { timeInMillis ->
                Instant.ofEpochMilli(timeInMillis)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
            }
        // No slots at all gives false.
        return oldTimeSlotDate?.equals(selectedDate) ?: false
    }

    fun setSelectedTimeSlot(selectedTime: Long) {
        try {
            val timeSlotList = timeSlotSelectionState.value.slots
            val flatTimeSlotList = timeSlotList.flatten()
            // Flattening keeps chunk order, so this picks the earliest slot at or after
            // selectedTime when slots are sorted; if none qualifies, nothing is selected.
            val initialSelectedSlot = flatTimeSlotList.find {
                it.timeInMillis >= selectedTime
            }
            initialSelectedSlot?.let {
                selectTimeSlot(it)
            }
        } catch (e: Exception) {
            // Failures are logged and reported to Sentry instead of propagating to the caller.
            Log.i(TAG, "exception at setSelectedTimeSlot: ${e.stackTrace}")
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "setSelectedTimeSlot"
            )
        }

    }

    /**
     * Frequency 60 or more gives SINGLE, 30 gives DOUBLE, and 15 gives QUADRAPULE; the result is
     * stored and also returned.
     */
    fun getSplits(): SplitType {
        val splitType = when {
            AndroidCommonPreference.slotFrequency >= 60 -> {
                // If slotFrequency is 60 or more, use SINGLE frequency
                SplitType.SINGLE
            }

            AndroidCommonPreference.slotFrequency > 15 && AndroidCommonPreference.slotFrequency < 60 -> {
                // If slotFrequency is between 15 and 60, use DOUBLE frequency
                SplitType.DOUBLE
            }

            AndroidCommonPreference.slotFrequency <= 15 -> {
                // If slotFrequency is 15 or less, use QUADRAPULE frequency
                SplitType.QUADRAPULE
            }

            else -> {
                // Default to QUADRAPULE frequency for other cases
                SplitType.QUADRAPULE
            }
        }
        timeSlotSelectionState.update {
            it.copy(splitType = splitType)
        }
        return splitType
    }


    fun getStartDayOfWeek(date: LocalDate): LocalDate {
        // The SDK's configured week-start day decides which day a week begins on.
        val firstDayOfWeekValue = EventPluginSDK.getWeekStartDay().value
        val startDate = EventWidgetHelper.getStartDateOfWeek(date, firstDayOfWeekValue)
        return startDate
    }

    fun getWorkingHoursForSelectedProvider(providerId: String) {
        // The launched collector keeps running until viewModelScope is cancelled, so later
        // database emissions update the maps again.
        viewModelScope.launch (
            exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.FetchWorkingHoursForProviderFailed,
                featureTag = "LoadWorkingHoursForProvider",
                additionalInfo = mapOf("providerId" to providerId, "isForEvent" to "false")
            )
        ) {
            // The false argument is the flag that the ExceptionInfo above records as isForEvent.
            workingHoursRepository.getBusinessHoursFromDb(providerId, false)
                .filterNotNull()  // Only emit data if it's not null
                .map {
                    // Each emission is turned into per-day working and break maps by
                    // WorkingHoursProcessor before being stored.
                    WorkingHoursProcessor.getWorkingHoursResult(it)
                }
                .collect { data ->
                    timeSlotSelectionState.update {
                        it.copy(
                            workingHourMap = data.workingHourMap,
                            breakHourMap = data.breaksMap
                        )
                    }
                }
        }
    }

    private fun markOffHoursSlots(
        timeSlotGrid: List<List<TimeSlot>>,
        state: TimeSlotSelectionState
    ): List<List<TimeSlot>> {
        val workingHourMap = state.workingHourMap
        // 1. Fetch working hours for the day (range list in minutes)
        val selectedDay = state.selectedDate.dayOfWeek
        // A day with no working-hour entries leaves the list empty, so every slot that day is
        // marked off hours.
        val workingHours = workingHourMap[selectedDay].orEmpty()
            .mapNotNull { it.toRangeOrNull() }


        // 2. Fetch break hours for the day (range list in minutes)
        val breakHours = state.breakHourMap[selectedDay].orEmpty()
            .mapNotNull { it.toRangeOrNull() }

        // Returns a new grid; slots that stay available are the same instances, only off-hour
        // slots are copied with the flag set.
        return timeSlotGrid.map { slotColumn ->
            slotColumn.map { slot ->
                val minutes = (slot.time.getMinutesFromTimeString())
                // Ranges are start-inclusive and end-exclusive in minutes. With hours 540 to 1020
                // and a break 720 to 780, "12:30 PM" (750) falls in the break and "5:00 PM" (1020)
                // is outside, so both are off hours. An unparseable time gives null, matches no
                // range, and is marked off hours.
                val isWithinWorkingHours = workingHours.any { (start, end) -> minutes in start until end }
                val isWithinBreakHours = breakHours.any { (start, end) -> minutes in start until end }

                if (isWithinWorkingHours && !isWithinBreakHours) {
                    // Slot is within working hours but not in break: keep as is (do NOT mark as off hours)
                    slot
                } else {
                    // Outside working hours OR within break: mark as off hours
                    slot.copy(isOffHours = true)
                }
            }
        }
    }


    private fun Hour.toRangeOrNull(): Pair<Int, Int>? {
        val start = this.start
        val end = this.end
        // Ranges with a missing bound or a start not before its end are dropped instead of
        // matching nothing or everything.
        if (start != null && end != null && start < end) return start to end
        return null
    }

    private fun Break.toRangeOrNull(): Pair<Int, Int>? {
        val start = this.start
        val end = this.end
        // Same rule as for Hour: only a complete range with start below end is kept.
        if (start != null && end != null && start < end) return start to end
        return null
    }

    // Helper extension to convert string like "8:00 AM" to minutes since midnight
    private fun String.getMinutesFromTimeString(): Int? {
        return try {
            // The English locale lets "AM" and "PM" parse regardless of the device language.
            val formatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
            val time = LocalTime.parse(this, formatter)
            // "8:00 AM" gives 480, "12:15 AM" gives 15 and "12:15 PM" gives 735.
            time.hour * 60 + time.minute
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun sendAnalytics(event: String) {
        // Every event from this picker is tagged with the same component name, with only the event
        // string varying.
        val helper = AnalyticsEvent(
            component = "Time_Slot_Selection",
            event = event
        )
        AnalyticsHelper.trackEvent(helper)
    }
}
