/*
 * Holds the editable weekly break schedule for a user's working hours and turns UI events into
 * updates of a single BreaksState flow. Each change goes through onEvent, which copies the state
 * and then rechecks every edited break, so the update button ends up off whenever a break starts
 * at or after its end. Data flows in from the repository's AwHours stream, gets split into per-day
 * working hours, breaks and break-day flags, gets edited by day toggles, apply-all and time-picker
 * listeners, and is rebuilt into a WeekDayConfig when saved. Toasts travel on a separate shared
 * flow, so they are emitted once and not kept as state.
 */
package com.nordevio.workinghours_module.viewmodel

import android.app.TimePickerDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import com.nordevio.workinghours_module.enums.TimeEvent
import com.nordevio.workinghours_module.enums.WorkingHourType
import com.nordevio.workinghours_module.usecase_events.WorkingHoursEvents
import com.nordevio.workinghours_module.utilities.ExceptionInfo
import com.nordevio.workinghours_module.utilities.Helper
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import com.nordevio.workinghours_module.utilities.launchWithExceptionHandler
import com.nordevio.workinghours_module.viewstate.BreaksState
import com.nordevio.workinghours_module.viewstate.DisplayInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek

internal class BreaksViewModel(
    private val workingHoursRepository: IWorkingHoursRepository
) : ViewModel() {

    /**
     * Single source of truth; every helper below reads breakHoursState.value at call time, so
     * nested onEvent calls can change what a later line in the same method sees.
     */
    private val breakHoursState = MutableStateFlow(BreaksState())
    internal val uiState = breakHoursState.asStateFlow()

    /**
     * A shared flow with no replay, so a toast emitted while nothing is collecting is not
     * redelivered later.
     */
    private val _showToast = MutableSharedFlow<DisplayInfo>()
    val showToast = _showToast.asSharedFlow()

    /**
     * Reducer for all UI and internal events; event types not listed here are ignored, but the
     * trailing break validation still runs for them.
     */
    fun onEvent(event: WorkingHoursEvents) {
        when (event) {
            is WorkingHoursEvents.ToastMessageVisibilityChanged -> {
                viewModelScope.launch {
                    _showToast.emit(event.toastDisplayInfo)
                }
            }

            is WorkingHoursEvents.LoaderVisibilityChanged -> {
                breakHoursState.update { it.copy(showLoader = event.loaderStateDisplayInfo) }
            }

            is WorkingHoursEvents.WorkingHourTypeChanged -> {
                breakHoursState.update { it.copy(workingHourType = event.type) }
            }

            is WorkingHoursEvents.NewBreakDaysChanged -> {
                // oldBreakDays is filled only once, from the first non-empty map received, and
                // later acts as the baseline for comparing user toggles; after that, only a
                // successful save replaces it.
                breakHoursState.update { it.copy(newBreakDays = event.newBreakDays) }
                if (breakHoursState.value.oldBreakDays.isEmpty())
                    breakHoursState.update { it.copy(oldBreakDays = event.newBreakDays) }
            }

            is WorkingHoursEvents.BreakHoursChanged -> {
                // Both the old and new break maps are set to the same ordered value, and the
                // update button is turned on; any later invalid break is switched back off by
                // checkForWrongDatePicker.
                val orderedBreakHours = Helper.getWeekDaysInOrder(event.breakHours)
                breakHoursState.update { it.copy(oldBreaksByWeekday = orderedBreakHours, newBreaksByWeekday = orderedBreakHours, showUpdateButton = true) }
            }

            is WorkingHoursEvents.BreakDayChangedByUser -> {
                updateNewBreaksBasedOnSelection(event.breakDays)
            }

            is WorkingHoursEvents.UpdateButtonStateChanged -> {
                breakHoursState.update { it.copy(showUpdateButton = event.isEnabled) }
            }

            else -> {}
        }
        // Runs after every event, so a state with an inverted break always ends with the update
        // button disabled.
        checkForWrongDatePicker()
    }

    /**
     * Applies a map of per-day toggles and adds or removes breaks for each changed day. It then
     * publishes the corrected toggle map, with impossible days forced to false.
     */
    private fun updateNewBreaksBasedOnSelection(receivedBreakMap: Map<DayOfWeek, Boolean>) {
        val currentState = breakHoursState.value
        val breakHoursMap = currentState.workingHourMap
        val oldBreaks = currentState.oldBreaksByWeekday
        val newBreakDays = currentState.newBreakDays
        val modifiedMap = receivedBreakMap.toMutableMap()
        var isDaySelectedValid = false

        for ((day, isEnabled) in receivedBreakMap) {
            // Reads the break-day flags from before this call, because the new flags are only
            // published at the end.
            val isBusinessHourEnabled = isBreakEnabledForDay(day)
            val isWeekDayContainsHours = breakHoursMap[day]?.isNotEmpty() == true
            val isWeekDayHasOldBreakHours = oldBreaks.containsKey(day)

            // A day with no enabled flag, no existing breaks and no working hours cannot hold a
            // break, so its toggle is forced off.
            if (!isBusinessHourEnabled && !isWeekDayHasOldBreakHours && !isWeekDayContainsHours)
                modifiedMap[day] = false
            else {
                modifiedMap[day] = isEnabled
                if (isEnabled) {
                    // A day that is already enabled does not count as a valid change
                    if (newBreakDays[day] == true)
                        continue
                    // Appends a default break through BreakHoursChanged; if the break would run
                    // past the day's working end, nothing is added and a toast is shown instead.
                    addBreakHoursForGivenDay(day)
                    // Rechecks the live state after the add, so a rejected add leaves the toggle
                    // off and does not count as a valid change.
                    if (breakHoursState.value.oldBreaksByWeekday[day].isNullOrEmpty()) {
                        modifiedMap[day] = false
                        continue
                    }
                } else
                    removeBreakHoursForGivenDay(day)
                isDaySelectedValid = true
            }
        }

        // Reached when every day was forced off, was already on, or failed to get a break, so
        // there is nothing to save.
        if (!isDaySelectedValid) {
            breakHoursState.update { it.copy(showUpdateButton = false) }
            onEvent(WorkingHoursEvents.ToastMessageVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_INVALID_DAY_SELECTED")))
        }

        // If the corrected toggles match the loaded baseline, the user is back where they started
        // and saving is disabled.
        if (currentState.oldBreakDays == modifiedMap)
            onEvent(WorkingHoursEvents.UpdateButtonStateChanged(false))

        onEvent(WorkingHoursEvents.NewBreakDaysChanged(modifiedMap))
    }

    /**
     * Copies the same break list to every day that currently has breaks; days without breaks in
     * oldBreaksByWeekday stay absent, so apply-all never enables a new day.
     */
    fun handleApplyAll(breakList: List<Break>) {
        val allWeekdaysBreakHours = breakHoursState.value.oldBreaksByWeekday
        val finalBreakHours = mutableMapOf<DayOfWeek, List<Break>>()

        allWeekdaysBreakHours.forEach { (weekDay, _) ->
            finalBreakHours[weekDay] = breakList
        }

        onEvent(WorkingHoursEvents.BreakHoursChanged(finalBreakHours))

    }

    /**
     * Appends one default break to a day, placed after its last break, or after the first
     * working-hours start when the day has no break.
     */
    fun addBreakHoursForGivenDay(selectedDay: DayOfWeek) {

        val currentBreakHours = breakHoursState.value.oldBreaksByWeekday
        val breakHours = currentBreakHours[selectedDay]?.toMutableList() ?: mutableListOf()
        val lastBreak = breakHours.lastOrNull()
        // A last break ending at 0, or no break at all, falls back to the working-hours start
        // inside addBreakingHours.
        val nextBreakStartTime = lastBreak?.end ?: 0
        val newBreak = addBreakingHours(selectedDay, nextBreakStartTime)
        val workingHoursEndTime = getWorkingHoursTimeByDay(selectedDay, TimeEvent.END)

        // Both ends are compared with only the first working range's end. For example, if that end
        // is 1020, a new break 1010–1025 is rejected.
        if (newBreak.start!! <= workingHoursEndTime && newBreak.end!! <= workingHoursEndTime) {
            breakHours.add(newBreak)
            onEvent(WorkingHoursEvents.BreakHoursChanged(currentBreakHours + (selectedDay to breakHours)))
        } else
            onEvent(WorkingHoursEvents.ToastMessageVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_INVALID_BREAKS")))

    }

    /**
     * With no break given, the whole day is removed; with a break, only that entry is removed,
     * matched by equals.
     */
    fun removeBreakHoursForGivenDay(day: DayOfWeek, breakToRemove: Break? = null) {
        val currentBreakHours = breakHoursState.value
        val currentBreaks = currentBreakHours.oldBreaksByWeekday.toMutableMap()
        if (breakToRemove == null)
            currentBreaks.remove(day)
        else {
            val breakList = currentBreaks[day]?.toMutableList()
            if (breakList.isNullOrEmpty())
                return
            breakList.remove(breakToRemove)
            // When the last break goes, the day's toggle is also turned off through the toggle
            // handler, so the break-day flags stay consistent with the break map.
            if (breakList.isEmpty()) {
                val newBreakDaysMap = currentBreakHours.newBreakDays.toMutableMap()
                newBreakDaysMap[day] = false
                onEvent(WorkingHoursEvents.BreakDayChangedByUser(newBreakDaysMap))
                currentBreaks.remove(day)
            } else
                currentBreaks[day] = breakList
        }
        // Publishes the map taken from the snapshot at entry, which overwrites whatever the nested
        // toggle event wrote to the break maps.
        onEvent(WorkingHoursEvents.BreakHoursChanged(currentBreaks))
    }

    /**
     * Builds a 15-minute break starting 15 minutes after the given time. For example, a last break
     * ending at 720 gives 735–750. With no usable time, it starts from the day's first working
     * range, which must exist because first() throws on an empty list.
     */
    private fun addBreakingHours(selectedDay: DayOfWeek, selectedTime: Int): Break {
        val startTime = selectedTime.takeIf { it > 0 }
            ?: (getWorkingHoursByDay(selectedDay).first().start ?: 0)
        return Break(startTime + 15, startTime + 30)
    }

    private fun getWorkingHoursByDay(selectedDay: DayOfWeek): List<Hour> {
        val breakHourMap = breakHoursState.value.workingHourMap
        return breakHourMap[selectedDay] ?: emptyList()
    }

    /**
     * True only when the day is explicitly flagged on; a missing day counts as off.
     */
    private fun isBreakEnabledForDay(selectedDay: DayOfWeek): Boolean {
        val breakDays = breakHoursState.value.newBreakDays
        return breakDays[selectedDay] == true
    }

    /**
     * Shows the loader and then collects the repository flow, so every emission reapplies the
     * stored hours; the loader is hidden on completion or failure through the handler.
     */
    fun getWorkingHours(userId: String, isBusinessProfile: Boolean) {
        viewModelScope.launchWithExceptionHandler(
            ExceptionInfo("BreaksViewModel - Get working hours from DB failed", "Breaks"),
            onCompletion = { onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, ""))) }
        ) {
            onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_FETCHING_DATA")))
            val businessHoursFlow = workingHoursRepository.getBusinessHoursFromDb(userId, isBusinessProfile)
            businessHoursFlow.collect { awHours -> collectUpdatedAwHours(awHours) }
        }
    }

    /**
     * A null emission is ignored. Otherwise, working hours, breaks, time zone and type are
     * replaced in one update.
     */
    private fun collectUpdatedAwHours(awHours: AwHours?) {
        awHours?.let {
            try {
                // Must run before the state update: it also publishes the break-day flags, and on
                // the first load that sets the oldBreakDays baseline.
                val breakHoursListForDaysFromAWHours = getBreakHoursListForDaysFromAWHours(awHours)
                breakHoursState.update {
                    it.copy(
                        showLoader = DisplayInfo(false, ""),
                        timeZone = awHours.timezone,
                        workingHourType = WorkingHourType.WEEKDAYS.value,
                        workingHourMap = getWorkingHourListForDaysFromAWHours(awHours),
                        oldBreaksByWeekday = breakHoursListForDaysFromAWHours,
                        newBreaksByWeekday = breakHoursListForDaysFromAWHours
                    )
                }

                checkForWrongDatePicker()

            } catch (ex: Exception) {
                // Failures are reported and only hide the loader; the previous state is kept.
                SentryHelper.captureMessageAsPerWorkingHoursModule("BreaksViewModel - Collect updated working hours failed", ex, "Breaks").also {
                    ex.printStackTrace()
                }
                onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, "")))
            }
        }
    }

    /**
     * Days whose config or hours are null are left out, and the rest keep Monday-to-Sunday
     * insertion order.
     */
    private fun getWorkingHourListForDaysFromAWHours(awHours: AwHours): LinkedHashMap<DayOfWeek, List<Hour>> {
        val workingHourMap: LinkedHashMap<DayOfWeek, List<Hour>> = LinkedHashMap()
        val weekDayConfig = awHours.weekDayConfig

        if (weekDayConfig != null) {
            weekDayConfig.MO?.hours?.let { workingHourMap.put(DayOfWeek.MONDAY, it) }
            weekDayConfig.TU?.hours?.let { workingHourMap.put(DayOfWeek.TUESDAY, it) }
            weekDayConfig.WE?.hours?.let { workingHourMap.put(DayOfWeek.WEDNESDAY, it) }
            weekDayConfig.TH?.hours?.let { workingHourMap.put(DayOfWeek.THURSDAY, it) }
            weekDayConfig.FR?.hours?.let { workingHourMap.put(DayOfWeek.FRIDAY, it) }
            weekDayConfig.SA?.hours?.let { workingHourMap.put(DayOfWeek.SATURDAY, it) }
            weekDayConfig.SU?.hours?.let { workingHourMap.put(DayOfWeek.SUNDAY, it) }
        }
        return workingHourMap
    }

    /**
     * Returns breaks only for days with a non-empty list, and flags each of the seven days true or
     * false to match.
     */
    private fun getBreakHoursListForDaysFromAWHours(awHours: AwHours): LinkedHashMap<DayOfWeek, List<Break>> {
        val finalBreakHourMap: LinkedHashMap<DayOfWeek, List<Break>> = LinkedHashMap()
        val weekDayConfig = awHours.weekDayConfig
        val daysOfWeek = listOf(
            DayOfWeek.MONDAY to weekDayConfig?.MO?.breaks,
            DayOfWeek.TUESDAY to weekDayConfig?.TU?.breaks,
            DayOfWeek.WEDNESDAY to weekDayConfig?.WE?.breaks,
            DayOfWeek.THURSDAY to weekDayConfig?.TH?.breaks,
            DayOfWeek.FRIDAY to weekDayConfig?.FR?.breaks,
            DayOfWeek.SATURDAY to weekDayConfig?.SA?.breaks,
            DayOfWeek.SUNDAY to weekDayConfig?.SU?.breaks
        ).toMap()

        val finalBreakDaysStatusMap: LinkedHashMap<DayOfWeek, Boolean> = LinkedHashMap()

        daysOfWeek.forEach { (day, breaks) ->
            val isEmptyBreaks = breaks.isNullOrEmpty()
            finalBreakDaysStatusMap[day] = !isEmptyBreaks
            if (!isEmptyBreaks) {
                val result = breaks ?: emptyList()
                finalBreakHourMap[day] = result
            }
        }

        // These side effects write the break map and the day flags into state before the caller's
        // own update.
        breakHoursState.update { it.copy(oldBreaksByWeekday = finalBreakHourMap) }
        onEvent(WorkingHoursEvents.NewBreakDaysChanged(finalBreakDaysStatusMap))
        return finalBreakHourMap
    }

    /**
     * Uses only the first working range of the day; a day with no hours, or a null start or end,
     * yields 480.
     */
    fun getWorkingHoursTimeByDay(selectedDay: DayOfWeek, timeEvent: TimeEvent): Int {
        val breakHoursMap = breakHoursState.value.workingHourMap
        val hours = breakHoursMap[selectedDay] ?: emptyList()
        if (hours.isNotEmpty()) {
            when (timeEvent) {
                TimeEvent.START -> {
                    hours.first().start?.let { return it }
                }
                TimeEvent.END -> {
                    hours.first().end?.let { return it }
                }
            }
        }
        return 480
    }

    /**
     * The request parameters are built before the coroutine starts, so edits made while the save
     * is in flight are not sent.
     */
    fun updateWorkingHours(userId: String, isBusinessProfile: Boolean) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Breaks_Fragment", event = "myprofile_breaks_save"))
        val paramsToUpdate = constructParams()
        viewModelScope.launchWithExceptionHandler(
            ExceptionInfo("BreaksViewModel - Update working hours failed", "Breaks"),
            onCompletion = { onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, ""))) }
        ) {
            onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_UPDATING_WORKING_HOURS")))
            val isWorkingHoursUpdated = workingHoursRepository.updateBusinessHoursInApi(paramsToUpdate, userId, isBusinessProfile)
            isWorkingHoursUpdated.let {
                if (it) {
                    // After a successful save, the current toggles become the new baseline and
                    // saving is disabled until something changes.
                    breakHoursState.update { state -> state.copy(oldBreakDays = breakHoursState.value.newBreakDays, showUpdateButton = false) }
                    onEvent(WorkingHoursEvents.ToastMessageVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_UPDATED_SUCCESSFULLY")))
                } else onEvent(WorkingHoursEvents.ToastMessageVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_UPDATE_FAILED")))
            }
        }
    }

    /**
     * The time zone is sent only when it is known; roundTheClock is always sent as false.
     */
    private fun constructParams(): HashMap<String, Any> {
        val workingHoursState = breakHoursState.value
        val paramsToUpdate = hashMapOf<String, Any>()

        workingHoursState.timeZone?.let { paramsToUpdate["timezone"] = it }
        paramsToUpdate["roundTheClock"] = false
        paramsToUpdate["weekDayConfig"] = constructWeekDayConfigFromMap()

        return paramsToUpdate
    }

    /**
     * Fills only the days that have working hours, by setting the matching property reference;
     * other days keep WeekDayConfig's defaults.
     */
    private fun constructWeekDayConfigFromMap(): WeekDayConfig {
        val weekDayConfig = WeekDayConfig()
        val weekDays = breakHoursState.value.workingHourMap

        val keySetters = mapOf(
            DayOfWeek.MONDAY to WeekDayConfig::MO,
            DayOfWeek.TUESDAY to WeekDayConfig::TU,
            DayOfWeek.WEDNESDAY to WeekDayConfig::WE,
            DayOfWeek.THURSDAY to WeekDayConfig::TH,
            DayOfWeek.FRIDAY to WeekDayConfig::FR,
            DayOfWeek.SATURDAY to WeekDayConfig::SA,
            DayOfWeek.SUNDAY to WeekDayConfig::SU
        )

        weekDays.keys.forEach { key ->
            val setterOfProperty = keySetters[key]
            setterOfProperty?.set(weekDayConfig, getWeekDayFromMapBasedOnKey(key))
        }

        return weekDayConfig
    }

    private fun getWeekDayFromMapBasedOnKey(key: DayOfWeek): WeekDay {
        val workingHoursUIState = breakHoursState.value
        val workingHourMap = workingHoursUIState.workingHourMap
        // The !! holds because keys come from workingHourMap in constructWeekDayConfigFromMap.
        val (minHours, maxHours) = Helper.getMinMaxHours(workingHourMap[key]!!)
        // Edited breaks are taken from the new map; a day without breaks passes null.
        val breakHoursList = workingHoursUIState.newBreaksByWeekday[key]
        return WeekDay(false, maxHours, workingHourMap[key], breakHoursList, minHours)
    }

    /**
     * Returns true when the time lies inside the first working range, with both ends inclusive.
     * For example, with 540–1020, a time of 1020 passes.
     */
    private fun checkTimeExceedWorkingTime(selectedDay: DayOfWeek, selectedTime: Int): Boolean {
        val startTimeOfWorkingHours = getWorkingHoursTimeByDay(selectedDay, TimeEvent.START)
        val endTimeOfWorkingHours = getWorkingHoursTimeByDay(selectedDay, TimeEvent.END)

        return selectedTime in startTimeOfWorkingHours..endTimeOfWorkingHours
    }

    /**
     * Returns true when applying the edit would make the break empty or inverted; a missing day or
     * index gives false.
     */
    private fun checkStartAndEndTimeSame(selectedDay: DayOfWeek, selectedTime: Int, index: Int, timeEvent: TimeEvent): Boolean {
        val breakHourList = breakHoursState.value.oldBreaksByWeekday[selectedDay] ?: return false
        val breakToUpdate = breakHourList.getOrNull(index) ?: return false
        val (startTime, endTime) = when (timeEvent) {
            // The opposite end comes from the stored break, and the !! requires it to be set.
            TimeEvent.START -> selectedTime to breakToUpdate.end!!
            TimeEvent.END -> breakToUpdate.start!! to selectedTime
        }
        return startTime == endTime || !isStartOrEndTimeLessThanOther(startTime, endTime, timeEvent)
    }

    /**
     * Checks the time against the day's other breaks, skipping the one being edited.
     */
    private fun isBreakTimeOverlapping(selectedDay: DayOfWeek, selectedTime: Int, index: Int): Boolean {
        val breakHourList = breakHoursState.value.oldBreaksByWeekday[selectedDay] ?: listOf()
        val currentStart = breakHourList.getOrNull(index)?.start
        val currentEnd = breakHourList.getOrNull(index)?.end

        breakHourList.forEachIndexed { i, breakHour ->
            if (i != index && breakHour.start != null && breakHour.end != null) {
                // The endpoint is inside another break, inclusive. For example, with breaks
                // 600–615 and 720–735, moving index 0's end to 730 hits 720..735.
                if (selectedTime in breakHour.start!!..breakHour.end!!) {
                    return true
                }
                // Catches edits that would swallow another break. For example, moving index 0's
                // end from 615 to 740 spans 600..740, which contains the start 720.
                if (currentStart != null && currentEnd != null &&
                    breakHour.start!! in minOf(currentStart, selectedTime)..maxOf(currentEnd, selectedTime)
                ) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Builds a picker callback for one break on one day; indices is that break's position in the
     * day's list.
     */
    fun createSetTimeListener(key: DayOfWeek, indices: Int, timeEvent: TimeEvent): TimePickerDialog.OnTimeSetListener {
        return TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            val selectedTime = (hour * 60) + minute
            val endTimeOfWorkingDay = getWorkingHoursTimeByDay(key, TimeEvent.END)
            // A start picked exactly at the working day's end is dropped silently, with no toast.
            if (timeEvent != TimeEvent.START || selectedTime != endTimeOfWorkingDay) {
                if (checkTimeExceedWorkingTime(key, selectedTime) && !isBreakTimeOverlapping(
                        key,
                        selectedTime,
                        indices
                    )
                ) {
                    // The start-before-end check runs only for end edits; a start edit that
                    // inverts the break is caught afterwards by checkForWrongDatePicker.
                    if (timeEvent != TimeEvent.END || !checkStartAndEndTimeSame(
                            key,
                            selectedTime,
                            indices,
                            timeEvent
                        )
                    ) {
                        updateBreakTime(key, indices, selectedTime, timeEvent)
                        return@OnTimeSetListener
                    }
                }
                // Reached for out-of-range times, overlaps, and end times at or before the start.
                onEvent(WorkingHoursEvents.ToastMessageVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_INVALID_BREAKS_TIME_SELECTED")))
            }
        }
    }

    /**
     * Edits the new map; a day absent from it is a no-op, and index must be within the list or the
     * list access throws.
     */
    private fun updateBreakTime(key: DayOfWeek, index: Int, selectedTime: Int, timeEvent: TimeEvent) {
        val updatedBreaks = breakHoursState.value.newBreaksByWeekday.toMutableMap()

        updatedBreaks[key]?.let { breakList ->
            val updatedBreakList = breakList.toMutableList()
            val breakToUpdate = updatedBreakList[index]

            val startTime = if (timeEvent == TimeEvent.START) selectedTime else breakToUpdate.start
            val endTime = if (timeEvent == TimeEvent.END) selectedTime else breakToUpdate.end

            updatedBreakList[index] = breakToUpdate.copy(start = startTime, end = endTime)
            updatedBreaks[key] = updatedBreakList
            // Goes through BreakHoursChanged, so the old map is also overwritten with the edited
            // breaks.
            onEvent(WorkingHoursEvents.BreakHoursChanged(updatedBreaks))
        }
    }

    /**
     * Both branches test the same condition, start strictly before end.
     */
    private fun isStartOrEndTimeLessThanOther(startTime: Int, endTime: Int, timeEvent: TimeEvent): Boolean {
        return when (timeEvent) {
            TimeEvent.START -> startTime < endTime
            TimeEvent.END -> endTime > startTime
        }
    }

    // Disables the update button when any break starts at or after its end
    private fun checkForWrongDatePicker() {
        // Breaks with a null start or end are skipped. This check only ever turns the button off
        // and never turns it back on.
        for ((_, breakList) in breakHoursState.value.newBreaksByWeekday) {
            for (i in breakList) {
                val breakStart = i.start ?: continue
                val breakEnd = i.end ?: continue
                // An equal start and end, such as 600–600, also counts as wrong.
                if (breakStart >= breakEnd) {
                    breakHoursState.update { it.copy(showUpdateButton = false) }
                    return
                }
            }
        }
    }
}
