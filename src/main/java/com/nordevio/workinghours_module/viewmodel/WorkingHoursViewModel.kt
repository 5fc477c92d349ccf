/*
 * Holds the state behind a working-hours editor, loads the stored schedule, and sends edited hours
 * back. getWorkingHours collects AwHours from the repository and turns its weekDayConfig into a
 * day-selection map, per-day hour lists and a WEEKDAYS/CUSTOM type; it also looks up the
 * timezone's full name. UI edits arrive through onEvent, onWeekDaySelection and time-picker
 * listeners, and each one updates the single workingHoursState flow. After every change,
 * isEventChanged compares the state against the loaded AwHours and
 * initiallySelectedWorkingHourType to decide whether saving is allowed. updateWorkingHours builds
 * request params from the current state and reports the outcome through the separate toast flow.
 */
package com.nordevio.workinghours_module.viewmodel

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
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
import com.nordevio.workinghours_module.viewstate.DisplayInfo
import com.nordevio.workinghours_module.viewstate.WorkingHoursState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek

class WorkingHoursViewModel(
    private val workingHoursRepository: IWorkingHoursRepository,
    private val timeZoneRepository: ITimeZoneRepository
) : ViewModel() {

    /**
     * Single source of truth for the screen; every handler below replaces it through update/copy
     * rather than mutating maps in place.
     */
    private val workingHoursState = MutableStateFlow(WorkingHoursState())

    /**
     * Toast visibility and message live in their own flow, so showing a toast does not rerun state
     * consumers or the update-button check.
     */
    private val _showToast = MutableStateFlow(DisplayInfo())
    val showToast: StateFlow<DisplayInfo> = _showToast.asStateFlow()

    /**
     * Baseline type captured when stored hours arrive; isEventChanged compares against it, so it
     * must be assigned before that comparison runs.
     */
    private lateinit var initiallySelectedWorkingHourType: String

    internal val uiState: StateFlow<WorkingHoursState> = workingHoursState.asStateFlow()

    /**
     * Every branch ends in isEventChanged, which recomputes updateButtonState from the data; the
     * value set by UpdateButtonStateChanged is therefore overwritten straight away.
     */
    fun onEvent(event: WorkingHoursEvents) {
        when (event) {
            is WorkingHoursEvents.WorkingHourTypeChanged -> {
                workingHoursState.update {
                    val workingHourType = event.type
                    // WEEKDAYS gives preset maps, CUSTOM copies the current maps so the user's
                    // selection is kept, and any other string clears both maps.
                    val workingDaysMap = getPresetWeekDaysMapBasedOnType(event.type)
                    val workingHourMap = getPresetWorkingHoursMapBasedOnType(event.type)
                    it.copy(workingHourType = workingHourType, workingDaysMap = workingDaysMap, workingHourMap = workingHourMap)
                }
            }

            is WorkingHoursEvents.WorkingHourListChanged -> {
                workingHoursState.update {
                    val workingHourMap = event.workingHoursMap
                    // The type is re-derived from the edited hours, so changing one day's times
                    // can switch the screen between WEEKDAYS and CUSTOM.
                    val workingHourType = getWorkingHourTypeFromHoursMap(event.workingHoursMap)
                    it.copy(workingHourMap = workingHourMap, workingHourType = workingHourType)
                }
            }

            is WorkingHoursEvents.TimeZoneChanged -> {
                workingHoursState.update {
                    it.copy(timeZoneId = event.timeZoneId, timeZoneFullName = event.timeZoneFullName)
                }
            }

            is WorkingHoursEvents.UpdateButtonStateChanged -> {
                workingHoursState.update {
                    it.copy(updateButtonState = event.isEnabled)
                }
            }

            is WorkingHoursEvents.ToastMessageVisibilityChanged -> {
                viewModelScope.launch {
                    _showToast.update {
                        // Positional copy arguments: visibility first, then message.
                        it.copy(event.toastDisplayInfo.isVisible, event.toastDisplayInfo.message)
                    }
                }
            }

            is WorkingHoursEvents.LoaderVisibilityChanged -> {
                workingHoursState.update {
                    it.copy(showLoader = event.loaderStateDisplayInfo)
                }
            }
            // The break events belong to the breaks screen.
            else -> Unit
        }
        isEventChanged()
    }

    fun getWorkingHours(pUserId: String, pIsBusinessProfile: Boolean) {
        // The second argument hides the loader; the block shows it with a message key and then
        // suspends in collect for as long as the repository flow emits.
        viewModelScope.launchWithExceptionHandler(
            ExceptionInfo(
                "WorkingHoursViewModel - Get working hours from DB failed",
                "WorkingHours"
            ),
            {
                onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, "")))
            }
        ) {
            onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(true, "TOAST_MESSAGE_FETCHING_DATA")))
            val flow = workingHoursRepository.getBusinessHoursFromDb(pUserId, pIsBusinessProfile)
            // Each emission replaces the editable state and the baseline type, so a new database
            // emission discards unsaved edits.
            flow.collect { awHours -> collectUpdatedAwHours(awHours) }
        }
    }

    /**
     * A null emission changes nothing but still hides the loader through the final call below.
     */
    private fun collectUpdatedAwHours(pAwHours: AwHours?) {
        try {
            if (pAwHours != null) {
                val workingDaysMap = getWorkingDaysMapFromAWHours(pAwHours)
                val workingHoursMap = getWorkingHourListForDaysFromAWHours(pAwHours)
                val workingHourType = getWorkingHourTypeFromHoursMap(workingHoursMap)
                workingHoursState.update {
                    it.copy(awHours = pAwHours, workingHourType = workingHourType, workingDaysMap = workingDaysMap, workingHourMap = workingHoursMap)
                }

                // Taken from the stored hours, not from user input; it serves as the reference for
                // the type-changed check.
                initiallySelectedWorkingHourType = workingHourType

                val timeZoneId = pAwHours.timezone
                if (timeZoneId != null) {
                    // Runs in its own coroutine, so the full timezone name may arrive after the
                    // hours are already shown.
                    getTimeZoneFullNameById(timeZoneId)
                }
                onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, "")))
            }
        } catch (ex: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule(
                "BreaksViewModel - Collect updated working hours failed",
                ex,
                "WorkingHours"
            )
            ex.printStackTrace()
            onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, "")))
        }
        // Runs on every path, including the null and exception paths, so the loader is always
        // hidden after an emission.
        onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, "")))
    }

    /**
     * The Helper check decides the type; any map it rejects is CUSTOM.
     */
    private fun getWorkingHourTypeFromHoursMap(workingHoursMap: LinkedHashMap<DayOfWeek, List<Hour>>): String {
        return if (Helper.checkIfWeekdayFromMap(workingHoursMap)) {
            WorkingHourType.WEEKDAYS.value
        } else {
            WorkingHourType.CUSTOM.value
        }
    }

    private fun getTimeZoneFullNameById(timeZoneId: String) {
        viewModelScope.launchWithExceptionHandler(
            ExceptionInfo(
                "WorkingHoursViewModel - Could not get timezone by Id from DB",
                "Timezone"
            )
        ) {
            val timeZone = timeZoneRepository.getTimeZoneById(timeZoneId)
            if (timeZone != null) {
                // Sets the id and the display name together; if the id is unknown, the state keeps
                // its previous timezone.
                onEvent(WorkingHoursEvents.TimeZoneChanged(timeZone.timezoneId, timeZone.fullName))
            }
        }
    }

    fun getTimeZonesFromAPI() {
        viewModelScope.launchWithExceptionHandler(
            ExceptionInfo(
                "WorkingHoursViewModel - Get timezone from API failed",
                "Timezone"
            )
        ) {
            // Only refreshes the stored timezone list; no state here changes.
            timeZoneRepository.fetchAndInsertTimezones()
        }
    }

    /**
     * A day counts as working when its hours list is non-null, even if that list is empty. A
     * missing weekDayConfig yields an empty map, not seven false entries.
     */
    private fun getWorkingDaysMapFromAWHours(awHours: AwHours): LinkedHashMap<DayOfWeek, Boolean> {
        val workingDaysMap = linkedMapOf<DayOfWeek, Boolean>()
        awHours.weekDayConfig?.let {
            workingDaysMap[DayOfWeek.MONDAY] = (it.MO?.hours != null)
            workingDaysMap[DayOfWeek.TUESDAY] = (it.TU?.hours != null)
            workingDaysMap[DayOfWeek.WEDNESDAY] = (it.WE?.hours != null)
            workingDaysMap[DayOfWeek.THURSDAY] = (it.TH?.hours != null)
            workingDaysMap[DayOfWeek.FRIDAY] = (it.FR?.hours != null)
            workingDaysMap[DayOfWeek.SATURDAY] = (it.SA?.hours != null)
            workingDaysMap[DayOfWeek.SUNDAY] = (it.SU?.hours != null)
        }
        return workingDaysMap
    }

    /**
     * Only days with non-null hours get an entry, inserted Monday to Sunday, so key order follows
     * the week.
     */
    private fun getWorkingHourListForDaysFromAWHours(awHours: AwHours): LinkedHashMap<DayOfWeek, List<Hour>> {
        val workingDaysMap = linkedMapOf<DayOfWeek, List<Hour>>()
        awHours.weekDayConfig?.let { weekDayConfig ->
            weekDayConfig.MO?.hours?.let {
                workingDaysMap[DayOfWeek.MONDAY] = it
            }

            weekDayConfig.TU?.hours?.let {
                workingDaysMap[DayOfWeek.TUESDAY] = it
            }

            weekDayConfig.WE?.hours?.let {
                workingDaysMap[DayOfWeek.WEDNESDAY] = it
            }

            weekDayConfig.TH?.hours?.let {
                workingDaysMap[DayOfWeek.THURSDAY] = it
            }

            weekDayConfig.FR?.hours?.let {
                workingDaysMap[DayOfWeek.FRIDAY] = it
            }

            weekDayConfig.SA?.hours?.let {
                workingDaysMap[DayOfWeek.SATURDAY] = it
            }

            weekDayConfig.SU?.hours?.let {
                workingDaysMap[DayOfWeek.SUNDAY] = it
            }
        }
        return workingDaysMap
    }

    private fun getPresetWeekDaysMapBasedOnType(workingHourType: String): LinkedHashMap<DayOfWeek, Boolean> {
        return when (workingHourType) {
            // Monday to Friday selected, weekend off; this must match the hour presets in
            // getPresetWorkingHoursMapBasedOnType.
            WorkingHourType.WEEKDAYS.value -> {
                linkedMapOf(
                    DayOfWeek.MONDAY to true,
                    DayOfWeek.TUESDAY to true,
                    DayOfWeek.WEDNESDAY to true,
                    DayOfWeek.THURSDAY to true,
                    DayOfWeek.FRIDAY to true,
                    DayOfWeek.SATURDAY to false,
                    DayOfWeek.SUNDAY to false
                )
            }

            WorkingHourType.CUSTOM.value -> {
                LinkedHashMap(workingHoursState.value.workingDaysMap)
            }

            else -> {
                linkedMapOf()
            }
        }
    }

    private fun getPresetWorkingHoursMapBasedOnType(workingHourType: String): LinkedHashMap<DayOfWeek, List<Hour>> {
        return when (workingHourType) {
            // Minutes from midnight, in the same (end, start) argument order as
            // applyHoursToAllDays: one 480–1080 range, i.e. 08:00–18:00, for each weekday.
            WorkingHourType.WEEKDAYS.value -> {
                linkedMapOf(
                    DayOfWeek.MONDAY to listOf(Hour(1080, 480)),
                    DayOfWeek.TUESDAY to listOf(Hour(1080, 480)),
                    DayOfWeek.WEDNESDAY to listOf(Hour(1080, 480)),
                    DayOfWeek.THURSDAY to listOf(Hour(1080, 480)),
                    DayOfWeek.FRIDAY to listOf(Hour(1080, 480))
                )
            }

            WorkingHourType.CUSTOM.value -> {
                LinkedHashMap(workingHoursState.value.workingHourMap)
            }

            else -> {
                linkedMapOf()
            }
        }
    }

    /**
     * Builds one range per selected day and leaves unselected days out. It does not touch state,
     * so callers must send the result, for example through WorkingHourListChanged.
     */
    fun applyHoursToAllDays(
        start: Int = 480,
        end: Int = 1080
    ): LinkedHashMap<DayOfWeek, List<Hour>> {
        val resultMap = linkedMapOf<DayOfWeek, List<Hour>>()
        workingHoursState.value.workingDaysMap
            .filter { it.value }
            .forEach { (day, _) ->
                val hours = listOf(Hour(end, start))
                resultMap[day] = hours
            }
        return resultMap
    }

    private fun addRemoveHoursForSelectedWorkingDays(
        selectedWorkingDaysMap: Map<DayOfWeek, Boolean>,
        currentWorkingHoursMap: Map<DayOfWeek, List<Hour>>,
    ): LinkedHashMap<DayOfWeek, List<Hour>> {

        // Fallback 08:00–18:00 when no day has hours yet; otherwise new days copy the range
        // Helper.getMinMaxHours gives for the first day in the current map.
        var minHour = 480
        var maxHour = 1080
        if (currentWorkingHoursMap.isNotEmpty()) {
            val firstKey = currentWorkingHoursMap.keys.first()
            val hoursList = currentWorkingHoursMap[firstKey]!!
            val hours = Helper.getMinMaxHours(hoursList)
            minHour = hours.first
            maxHour = hours.second
        }

        val newMap = linkedMapOf<DayOfWeek, List<Hour>>()
        // Working on a copy keeps the caller's map untouched; days added below go to the end of
        // the insertion order, and onWeekDaySelection reorders them afterwards.
        newMap.putAll(currentWorkingHoursMap)

        selectedWorkingDaysMap.keys.forEach {
            val isSelected = selectedWorkingDaysMap[it] ?: return@forEach

            // if found then check if it's selected
            if (newMap.containsKey(it)) {
                // if not remove it
                if (!isSelected) {
                    newMap.remove(it)
                }
            } else {
                // if not found then add it if it's selected
                if (isSelected) {
                    // Example: current Monday 540–1020 and Saturday newly selected gives Saturday
                    // a single 540–1020 range.
                    newMap[it] = listOf(Hour(maxHour, minHour))
                }
            }
        }
        return newMap
    }

    /**
     * The key must be present in workingHourMap; constructWeekDayConfigFromMap only passes keys
     * taken from that map.
     */
    private fun getWeekDayFromMapBasedOnKey(key: DayOfWeek): WeekDay {
        val workingHoursMap = workingHoursState.value.workingHourMap
        val hours = Helper.getMinMaxHours(workingHoursMap[key]!!)
        val minHour = hours.first
        val maxHour = hours.second
        val breaks = workingHoursMap[key]
        // Breaks come from the loaded AwHours, not from edited state, so saving keeps each day's
        // stored breaks.
        val breaksByDay = getBreakHoursByDay(key)
        return WeekDay(false, maxHour, breaks, breaksByDay, minHour)
    }

    /**
     * Returns null when nothing has been loaded into weekDayConfig or the day has no stored
     * config.
     */
    private fun getBreakHoursByDay(dayOfWeek: DayOfWeek): List<Break>? {
        workingHoursState.value.awHours.weekDayConfig?.let { weekDayConfig ->
            return when (dayOfWeek) {
                DayOfWeek.MONDAY -> weekDayConfig.MO?.breaks
                DayOfWeek.TUESDAY -> weekDayConfig.TU?.breaks
                DayOfWeek.WEDNESDAY -> weekDayConfig.WE?.breaks
                DayOfWeek.THURSDAY -> weekDayConfig.TH?.breaks
                DayOfWeek.FRIDAY -> weekDayConfig.FR?.breaks
                DayOfWeek.SATURDAY -> weekDayConfig.SA?.breaks
                DayOfWeek.SUNDAY -> weekDayConfig.SU?.breaks
            }
        }
        return null
    }

    fun createSetTimeListener(
        key: DayOfWeek,
        timeEvent: TimeEvent
    ): TimePickerDialog.OnTimeSetListener {
        // Works on a copy of the map, so the state changes only through the WorkingHourListChanged
        // event.
        return TimePickerDialog.OnTimeSetListener { _: TimePicker, h: Int, min: Int ->
            val workingHoursMap =
                LinkedHashMap(workingHoursState.value.workingHourMap)
            val hours = workingHoursMap[key]?.toMutableList() ?: mutableListOf<Hour>()
            val lastHour = hours.lastOrNull()
            // Only the last range of the day is edited; for example 9:30 gives 570 minutes. A day
            // with no ranges keeps an empty list.
            lastHour?.let {
                val newTime = h * 60 + min // converting hours provided by user into time in minutes
                val newHour = when (timeEvent) {
                    TimeEvent.START -> lastHour.copy(start = newTime)
                    TimeEvent.END -> lastHour.copy(end = newTime)
                }
                hours[hours.size - 1] = newHour
            }
            // Also writes the key when the day had no entry, which adds that day with an empty
            // list.
            workingHoursMap[key] = hours
            onEvent(
                WorkingHoursEvents.WorkingHourListChanged(
                    workingHoursMap
                )
            )
        }
    }

    /**
     * Only days present in workingHourMap are set; other days keep the defaults of a fresh
     * WeekDayConfig.
     */
    private fun constructWeekDayConfigFromMap(): WeekDayConfig {
        val weekDayConfig = WeekDayConfig()
        workingHoursState.value.workingHourMap.keys.forEach {
            val weekDay = getWeekDayFromMapBasedOnKey(it)
            when (it) {
                DayOfWeek.MONDAY -> weekDayConfig.MO = weekDay
                DayOfWeek.TUESDAY -> weekDayConfig.TU = weekDay
                DayOfWeek.WEDNESDAY -> weekDayConfig.WE = weekDay
                DayOfWeek.THURSDAY -> weekDayConfig.TH = weekDay
                DayOfWeek.FRIDAY -> weekDayConfig.FR = weekDay
                DayOfWeek.SATURDAY -> weekDayConfig.SA = weekDay
                DayOfWeek.SUNDAY -> weekDayConfig.SU = weekDay
            }
        }
        return weekDayConfig
    }

    /**
     * Both types send roundTheClock false and a weekDayConfig built from the current hour map; the
     * timezone is the id held in state.
     */
    private fun constructParams(): HashMap<String, Any> {
        val paramHashMap = hashMapOf<String, Any>()
        val workingHoursState = workingHoursState.value
        paramHashMap["timezone"] = workingHoursState.timeZoneId
        if (workingHoursState.workingHourType == WorkingHourType.WEEKDAYS.value) {
            paramHashMap["roundTheClock"] = false
            paramHashMap["weekDayConfig"] = constructWeekDayConfigFromMap()
        } else {
            paramHashMap["roundTheClock"] = false
            paramHashMap["weekDayConfig"] = constructWeekDayConfigFromMap()
        }
        return paramHashMap
    }

    fun updateWorkingHours(pUserId: String, pIsBusinessProfile: Boolean) {
        // Tracked before the request starts, so the event is logged even when the update fails.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Working_Hours_Fragment",
                event = if (pIsBusinessProfile) "mybusiness_businesshrs_save" else "myprofile_workinghrs_save"
            )
        )
        viewModelScope.launchWithExceptionHandler(
            ExceptionInfo(
                "BreaksViewModel - Update working hours failed",
                "WorkingHours"
            ),
            {
                onEvent(WorkingHoursEvents.LoaderVisibilityChanged(DisplayInfo(false, "")))
            }
        ) {
            // Params are built from state before the loader appears, so edits made after this
            // point are not sent.
            val paramsMap = constructParams()
            onEvent(
                WorkingHoursEvents.LoaderVisibilityChanged(
                    DisplayInfo(true, "TOAST_MESSAGE_UPDATING_WORKING_HOURS")
                )
            )
            val isUpdateSuccessful = workingHoursRepository.updateBusinessHoursInApi(
                paramsMap,
                pUserId,
                pIsBusinessProfile
            )
            // The repository reports the outcome as a boolean; both outcomes surface as toast
            // message keys, not as exceptions.
            if (isUpdateSuccessful) {
                onEvent(
                    WorkingHoursEvents.ToastMessageVisibilityChanged(
                        DisplayInfo(true, "TOAST_MESSAGE_UPDATED_SUCCESSFULLY")
                    )
                )
            } else {
                onEvent(
                    WorkingHoursEvents.ToastMessageVisibilityChanged(
                        DisplayInfo(true, "TOAST_MESSAGE_UPDATE_FAILED")
                    )
                )
            }
        }
    }

    /**
     * A range is invalid when start is at or after end, for example start 1080 with end 480, or
     * start equal to end. Ranges with a null bound are skipped.
     */
    private fun isAnyStartHourGreater(): Boolean {
        workingHoursState.value.workingHourMap.values.forEach { listOfHour ->
            listOfHour.forEach { hour ->
                val start = hour.start
                val end = hour.end
                if (start != null && end != null && start >= end) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The validity check comes first, so an invalid range disables saving even when other values
     * changed. Otherwise saving is enabled if the timezone, the type or the day and hour data
     * differ from the loaded data, and at least one day has hours.
     */
    private fun isEventChanged() {
        val workingHoursState = workingHoursState.value
        if (isAnyStartHourGreater()) {
            this.workingHoursState.update { it.copy(updateButtonState = false) }
        } else if ((workingHoursState.awHours.timezone != workingHoursState.timeZoneId || workingHoursState.workingHourType != initiallySelectedWorkingHourType || isWorkingHoursSame()) && workingHoursState.workingHourMap.isNotEmpty()) {
            // something differs from the loaded hours and at least one day has hours
            this.workingHoursState.update { it.copy(updateButtonState = true) }
        } else {
            this.workingHoursState.update { it.copy(updateButtonState = false) }
        }
    }

    /**
     * Despite its name, this returns true when the data differs: when the day flags differ from
     * the stored ones, or when areWorkingHoursDifferent finds a change. It returns false when no
     * stored config exists or no day has hours.
     */
    private fun isWorkingHoursSame(): Boolean {
        val workingHoursState = workingHoursState.value
        val weekDayConfig = workingHoursState.awHours.weekDayConfig ?: return false
        val workingHoursMap = workingHoursState.workingHourMap

        if (workingHoursMap.isNotEmpty()) {
            val workingDaysMapFromAwHours = generateKeysMap(weekDayConfig)
            val workingHoursMapFromAwHours = generateOldHoursMap(weekDayConfig)
            // Map equality compares entries, not insertion order; both sides have all seven days
            // here, so the check turns only on the flags. For example, stored Monday–Friday
            // against a selected Monday–Saturday counts as changed.
            return if (workingDaysMapFromAwHours == workingHoursState.workingDaysMap) {
                areWorkingHoursDifferent(workingHoursMapFromAwHours, workingHoursMap)
            } else {
                true
            }
        }
        return false
    }

    /**
     * Uses the same non-null-hours rule as getWorkingDaysMapFromAWHours, but always produces seven
     * entries.
     */
    private fun generateKeysMap(weekDayConfig: WeekDayConfig): Map<DayOfWeek, Boolean> {
        return linkedMapOf(
            DayOfWeek.MONDAY to (weekDayConfig.MO?.hours != null),
            DayOfWeek.TUESDAY to (weekDayConfig.TU?.hours != null),
            DayOfWeek.WEDNESDAY to (weekDayConfig.WE?.hours != null),
            DayOfWeek.THURSDAY to (weekDayConfig.TH?.hours != null),
            DayOfWeek.FRIDAY to (weekDayConfig.FR?.hours != null),
            DayOfWeek.SATURDAY to (weekDayConfig.SA?.hours != null),
            DayOfWeek.SUNDAY to (weekDayConfig.SU?.hours != null)
        )
    }

    /**
     * Missing days map to null, which areWorkingHoursDifferent skips rather than treating as
     * changed.
     */
    private fun generateOldHoursMap(weekDayConfig: WeekDayConfig): Map<DayOfWeek, List<Hour>?> {
        return linkedMapOf(
            DayOfWeek.MONDAY to weekDayConfig.MO?.hours,
            DayOfWeek.TUESDAY to weekDayConfig.TU?.hours,
            DayOfWeek.WEDNESDAY to weekDayConfig.WE?.hours,
            DayOfWeek.THURSDAY to weekDayConfig.TH?.hours,
            DayOfWeek.FRIDAY to weekDayConfig.FR?.hours,
            DayOfWeek.SATURDAY to weekDayConfig.SA?.hours,
            DayOfWeek.SUNDAY to weekDayConfig.SU?.hours
        )
    }

    /**
     * Compares the number of ranges and each range by index, and skips days with no stored hours.
     * For example, old [480-1080] against new [480-1080, 1140-1200] counts as changed.
     */
    private fun areWorkingHoursDifferent(
        oldHoursMap: Map<DayOfWeek, List<Hour>?>,
        workingHoursMap: Map<DayOfWeek, List<Hour>>
    ): Boolean {
        workingHoursMap.forEach {
            val key = it.key
            val newHours = it.value
            val oldHours = oldHoursMap[key]

            oldHours?.let {
                if (oldHours.size != newHours.size) {
                    return true
                }
                for ((index, oldHour) in oldHours.withIndex()) {
                    val newHour = newHours.getOrNull(index) ?: continue
                    if ((oldHour.start != newHour.start) || (oldHour.end != newHour.end)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The map from the UI becomes the new selection. Hours are added or removed to match it, and
     * the type is re-derived from the resulting hours.
     */
    fun onWeekDaySelection(map: LinkedHashMap<DayOfWeek, Boolean>) {
        val workingHoursMap = addRemoveHoursForSelectedWorkingDays(
            map,
            workingHoursState.value.workingHourMap
        )
        // Reordering is needed because newly added days were appended; adding Monday to
        // Tuesday–Friday would otherwise leave Monday last.
        val orderedWorkingHoursMap = Helper.getWeekDaysInOrder(workingHoursMap)
        workingHoursState.update {
            it.copy(
                workingDaysMap = map,
                workingHourMap = orderedWorkingHoursMap,
                workingHourType = getWorkingHourTypeFromHoursMap(orderedWorkingHoursMap)
            )
        }
        // This path does not go through onEvent, so the update-button check has to be called
        // directly here.
        isEventChanged()
    }
}
