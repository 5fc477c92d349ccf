/*
 * Backs a screen that creates, edits and deletes a time-off exception, and holds all form data in
 * one TimeOffState flow that the UI reads through state. UI events go through onEvent, which
 * updates the state and then recomputes whether the save button is enabled. Date and all-day
 * changes also reset the start and end times from the user's working hours. For editing,
 * loadTimeOffDetails must run first: it sets isEdit, fills the form from the repository and keeps
 * the fetched record in exceptionStateModel, which change detection compares against. Save and
 * delete build a request from the state, call the repository in viewModelScope, and report the
 * outcome through the loader, toast and window-close fields.
 */
package com.nordevio.workinghours_module.time_off_summary

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.recurring_module.presentation.utilities.updateRRuleAsPerDateChange
import com.nordevio.workinghours_module.WorkingHoursPreferences
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.jdo.exceptions.request.ExceptionRequestJdo
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import com.nordevio.workinghours_module.utilities.WorkingHoursHelper
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import com.nordevio.workinghours_module.utilities.getDateFromMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Takes the repository used for every exception call, the helper that supplies per-day working
 * hours, and the user id written into every create or update payload.
 */
class TimeOffSummaryViewModel(
    val iTimeOffExceptionRepository: ITimeOffExceptionsRepository,
    val helperInstance: WorkingHoursHelper,
    val userId: String,
) : ViewModel() {
    /**
     * Epoch milliseconds of the last click accepted by isClickAllowed; starting at zero lets the
     * first click through.
     */
    private var lastClickTime = 0L
    /**
     * Resolved once at construction and used by handleRecurringState; every other conversion calls
     * getTimeZone() again and so sees the zone current at that moment.
     */
    private val timeZone = getTimeZone().second
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * Today in the account zone as yyyy-MM-dd. It is declared before _state because property
     * initializers run in order and _state reads it.
     */
    private val defaultDate = LocalDate.now(timeZone).format(dateFormat)
    /**
     * Create-mode baseline: an all-day record for today with both millis at today's midnight. Here
     * today comes from the device's default zone, but the millis are computed in the account zone.
     * In create mode, change detection compares the form against this model.
     */
    private val _state = MutableStateFlow(
        TimeOffState(
            exceptionStateModel = ExceptionResponse(
                allDay = true,
                startsAt = getDateTimeInMilli(LocalDateTime.of(LocalDate.now(), LocalTime.of(0, 0))),
                endsAt = getDateTimeInMilli(LocalDateTime.of(LocalDate.now(), LocalTime.of(0, 0))),
                startsAtDate = defaultDate,
                endsAtDate = defaultDate
            )
        )
    )
    /**
     * Becomes true only after loadTimeOffDetails has applied a fetched record; until then the
     * edit-mode save button stays disabled.
     */
    private val timeOffLoaded = mutableStateOf(false)
    internal val state = _state.asStateFlow()
    /**
     * Set by loadTimeOffDetails. It selects edit or create rules for change detection and the
     * button flag, and decides whether working-hour times are copied into exceptionStateModel.
     */
    var isEdit: Boolean = false
    /**
     * Set when a rule is re-anchored to a new start date for a record that already recurs; cleared
     * when a different rule is applied as is.
     */
    private var isRRuleChangedAfterDateChange = false

    fun onEvent(event: TimeOffWidgetEvents) {
        when (event) {
            is TimeOffWidgetEvents.CreateButtonStateChanged -> {
                _state.update {
                    // The enabled value written here is replaced by the flag that isTimeOffChanged
                    // computes at the end of onEvent.
                    it.copy(createButton = _state.value.createButton.copy(enabled = event.isEnabled))
                }
            }

            is TimeOffWidgetEvents.CreateButtonTextChanged -> {
                _state.update {
                    it.copy(createButton = _state.value.createButton.copy(buttonText = event.buttonText))
                }
            }

            is TimeOffWidgetEvents.TimeOffTitleChanged -> {
                _state.update {
                    // Only the text of the event's value is kept in the state.
                    it.copy(timeOffTitle = event.timeOffTitle.text)
                }
            }

            is TimeOffWidgetEvents.TimeOffTitleFocusChanged->{
                _state.update {
                    it.copy(timeOffTitleFocused = event.isTimeOffTitleFocused)
                }
            }

            is TimeOffWidgetEvents.AllDayStateChanged -> {
                _state.update {
                    it.copy(isAllDay = event.isAllDay)
                }
                // Times are reset from working hours, so toggling all-day restores that day's
                // working start and end.
                setStartTimeForCurrentDate()
                setEndTimeForCurrentDate()
            }

            is TimeOffWidgetEvents.StartDateChanged -> {
                _state.update {
                    // Picking a start date also moves the end date to it, so the range becomes a
                    // single day on that date.
                    it.copy(
                        startDate = event.startDate,
                        endDate = event.startDate
                    )
                }
                // Start and end times follow the working hours of the new weekdays; a weekday with
                // no hours keeps the previous time.
                setStartTimeForCurrentDate()
                setEndTimeForCurrentDate()
            }

            is TimeOffWidgetEvents.EndDateChanged -> {
                // Only the end date moves, and nothing here orders it against the start date;
                // validateDateTime is the separate check for that.
                _state.update {
                    it.copy(
                        endDate = event.endDate
                    )
                }
                setStartTimeForCurrentDate()
                setEndTimeForCurrentDate()
            }

            is TimeOffWidgetEvents.StartTimeChanged -> {
                _state.update {
                    it.copy(startTime = event.startTime)
                }
            }

            is TimeOffWidgetEvents.EndTimeChanged -> {
                _state.update {
                    it.copy(endTime = event.endTime)
                }
            }

            is TimeOffWidgetEvents.RecurringTextChanged -> {
                _state.update {
                    it.copy(rRule = event.rRule)
                }
            }

            is TimeOffWidgetEvents.CustomRepeatRuleChange -> {
                _state.update {
                    it.copy(isCustom = event.isCustom)
                }
            }

            is TimeOffWidgetEvents.RecurringDisplayTextChanged -> {
                _state.update {
                    it.copy(rRuleText = event.rRuleText)
                }
            }

            is TimeOffWidgetEvents.EndRepeatTextChanged -> {
                _state.update {
                    it.copy(endRepeatText = event.endRepeatText)
                }
            }

            is TimeOffWidgetEvents.HostChanged -> {
                _state.update {
                    it.copy(contact = event.contact)
                }
            }

            is TimeOffWidgetEvents.ToastMessageVisibilityChanged -> {
                _state.update {
                    it.copy(toastPair = event.toastPair)
                }
            }

            is TimeOffWidgetEvents.LoaderVisibilityChanged -> {
                _state.update {
                    it.copy(loaderVisibility = event.loaderStatePair)
                }
            }

            is TimeOffWidgetEvents.SetOldRRule -> {
                // Holds the rule as loaded. getUpdatedRuleBasedOnStartDate resets it when the
                // form's start date matches the stored one.
                _state.update { it.copy(oldRRule = event.rRule) }
            }

            is TimeOffWidgetEvents.WindowCloseStateChanged -> {
                _state.update { it.copy(windowCloseState = event.isClosed) }
            }
        }
        // Runs after every event and recomputes the button's enabled flag, keeping its text. The
        // button stays disabled while the loader is shown. Edit mode enables the button only once
        // details are loaded and something differs. Create mode otherwise always enables it.
        isTimeOffChanged()
    }

    /**
     * Writes the enabled flag from the lambda's own state and keeps the button text.
     */
    private fun isTimeOffChanged() {
        if (isEdit) {
            // All three must hold: something differs from the loaded record, the record has been
            // loaded, and no loader is showing. Example: an edited, loaded form gives true, but
            // the same form gives false while a save shows the loader.
            val enabled = isTimeOffStateChanged() && timeOffLoaded.value && !_state.value.loaderVisibility.first
            _state.update {
                it.copy(createButton = it.createButton.copy(enabled = enabled))
            }
        } else {
            // Create mode does not check content; the button is enabled whenever no loader is
            // shown.
            _state.update {
                it.copy(createButton = it.createButton.copy(enabled = !it.loaderVisibility.first))
            }
        }
    }

    /**
     * Builds the form's date strings and start/end epoch millis, the millis from the form date and
     * time in the account zone. It then compares them with exceptionStateModel using the rules of
     * the current mode. shouldShowSaveChangesDialog also relies on it.
     */
    fun isTimeOffStateChanged(): Boolean {
        val currentTimeOff = _state.value.exceptionStateModel
        val startAtDate = _state.value.startDate.format(dateFormat)
        val endAtDate = _state.value.endDate.format(dateFormat)
        val startDateTime = getDateTimeInMilli(LocalDateTime.of(_state.value.startDate, _state.value.startTime))
        val endDateTime = getDateTimeInMilli(LocalDateTime.of(_state.value.endDate, _state.value.endTime))
        return if (isEdit) {
            checkForChangesInEditMode(currentTimeOff, startAtDate, endAtDate, startDateTime, endDateTime)
        } else {
            checkForChangesInCreateMode(currentTimeOff, startAtDate, endAtDate, startDateTime, endDateTime)
        }
    }

    private fun checkForChangesInEditMode(
        currentTimeOff: ExceptionResponse,
        startAtDate: String,
        endAtDate: String,
        startDateTime: Long,
        endDateTime: Long
    ): Boolean {
        // Compares against the normalized rule that loading stored in exceptionStateModel, so a
        // server rule whose parameters come in another order does not count as a change.
        val isRRuleChanged = currentTimeOff.recurring != _state.value.rRule
        // Titles are trimmed first, so adding only leading or trailing spaces does not enable
        // saving.
        return currentTimeOff.description.trim() != _state.value.timeOffTitle.trim() ||
                currentTimeOff.allDay != _state.value.isAllDay || isRRuleChanged || (
                if (currentTimeOff.allDay) {
                    val startDateChanged = currentTimeOff.startsAtDate != startAtDate
                    // Stored all-day end dates are exclusive while the form shows the last day
                    // off, so one day is removed first. A one-day record stored with its end on
                    // the day after its start therefore matches a form end equal to its start.
                    val endDateChanged = LocalDate.parse(currentTimeOff.endsAtDate).minusDays(1).toString() != endAtDate
                    startDateChanged || endDateChanged
                } else {
                    (currentTimeOff.startsAt != startDateTime || currentTimeOff.endsAt != endDateTime)
                }
                )
    }

    private fun checkForChangesInCreateMode(
        currentTimeOff: ExceptionResponse,
        startAtDate: String,
        endAtDate: String,
        startDateTime: Long,
        endDateTime: Long
    ): Boolean {
        // Compares every field, including the raw end date with no one-day shift, against the
        // default baseline. In create mode the setTime helpers copy working-hour times into the
        // baseline millis, so only a manual time change or a date, title, all-day or rule change
        // makes this true.
        return currentTimeOff.description.trim() != _state.value.timeOffTitle.trim() ||
                currentTimeOff.allDay != _state.value.isAllDay ||
                currentTimeOff.recurring != _state.value.rRule ||
                currentTimeOff.startsAtDate != startAtDate || currentTimeOff.endsAtDate != endAtDate ||
                currentTimeOff.startsAt != startDateTime || currentTimeOff.endsAt != endDateTime

    }

    /**
     * Shows the loader, disables the button, then saves in viewModelScope. On completion exactly
     * one of the success or failure handlers updates the state.
     */
    fun createTimeOff(
        creatingMessage: String,
        createdMessage: String,
        failedMessage: String,
        exceptionMessage: String
    ) {
        // The loader is set first, so the isTimeOffChanged pass inside onEvent already sees it and
        // keeps the button disabled.
        onEvent(TimeOffWidgetEvents.LoaderVisibilityChanged(true to creatingMessage))
        onEvent(TimeOffWidgetEvents.CreateButtonStateChanged(isEnabled = false))
        viewModelScope.launch {
            // The payload is built inside the coroutine from the state at that moment.
            val payload = constructPayload()
            // runCatching turns any throw into a failure result, coroutine cancellation included;
            // only Exception instances are reported to Sentry.
            val response = runCatching {
                iTimeOffExceptionRepository.createException(payload)
            }
            // A returned false is not a throw. It shows failedMessage, keeps the window open and
            // re-enables the button.
            response.onSuccess { status ->
                handleTimeOffAPISuccessUiState(status, message = if (status) createdMessage else failedMessage)
            }
            response.onFailure { error ->
                if (error is Exception) {
                    SentryHelper.captureMessageAsPerWorkingHoursModule(
                        "TimeOffSummaryViewModel - Create time off failed", error, "TimeOff"
                    )
                }
                handleTimeOffAPIFailedUiState(exceptionMessage)
            }
        }
    }

    /**
     * Same flow as createTimeOff, but it updates the record whose id came from loadTimeOffDetails.
     */
    fun editTimeOff(
        updatingMessage: String,
        updatedMessage: String,
        failedMessage: String,
        exceptionMessage: String
    ) {
        onEvent(TimeOffWidgetEvents.LoaderVisibilityChanged(true to updatingMessage))
        onEvent(TimeOffWidgetEvents.CreateButtonStateChanged(isEnabled = false))
        viewModelScope.launch {
            val payload = constructPayload()
            val response = runCatching {
                iTimeOffExceptionRepository.updateException(
                    _state.value.exceptionStateModel.id,
                    payload
                )
            }
            response.onSuccess { status ->
                handleTimeOffAPISuccessUiState(status, message = if (status) updatedMessage else failedMessage)
            }
            response.onFailure { error ->
                if (error is Exception) {
                    SentryHelper.captureMessageAsPerWorkingHoursModule(
                        "TimeOffSummaryViewModel - Edit time off failed", error, "TimeOff"
                    )
                }
                handleTimeOffAPIFailedUiState(exceptionMessage)
            }
        }
    }

    /**
     * Leaves the window open and re-enables the button, so the user can retry with the form
     * unchanged.
     */
    private fun handleTimeOffAPIFailedUiState(exceptionMessage: String) {
        _state.update {
            it.copy(
                loaderVisibility = false to "",
                toastPair = true to exceptionMessage,
                windowCloseState = false,
                createButton = _state.value.createButton.copy(enabled = true)
            )
        }
    }

    /**
     * A successful save closes the window and keeps the button disabled, which blocks a second
     * save; a false result leaves the window open and the button enabled.
     */
    private fun handleTimeOffAPISuccessUiState(isSucceeded: Boolean, message: String) {
        _state.update {
            it.copy(
                loaderVisibility = false to "",
                toastPair = true to message,
                windowCloseState = isSucceeded,
                createButton = _state.value.createButton.copy(enabled = !isSucceeded)
            )
        }
    }

    /**
     * isEdit is set before the coroutine starts, so events handled while the fetch runs already
     * follow edit rules.
     */
    fun loadTimeOffDetails(exceptionId: String, isEdit: Boolean) {
        this.isEdit = isEdit
        viewModelScope.launch {
            val timeZone = getTimeZone().second
            // A null result changes nothing, so timeOffLoaded stays false and the edit button
            // stays disabled.
            runCatching {
                iTimeOffExceptionRepository.getTimeOffById(exceptionId, timeZone)
            }.onSuccess { timeOff ->
                timeOff?.let {
                    // The fetched record becomes exceptionStateModel, the baseline for edit-mode
                    // change detection.
                    _state.update { state ->
                        state.copy(
                            timeOffTitle = it.description,
                            isAllDay = it.allDay,
                            exceptionStateModel = it
                        )
                    }
                    // Dates must be set before recurrence handling, because the display strings
                    // and the rule update read _state.value.startDate.
                    updateTimeOffDates(it)
                    // A record with a parent is one occurrence of a series, and its rule is read
                    // from the parent.
                    if (it.parentExceptionId.isEmpty()) {
                        handleRecurringState(it)
                    } else {
                        // Suspends until the parent is fetched, so timeOffLoaded is set only after
                        // the parent's rule is applied.
                        loadParentException(it, timeZone)
                    }
                    // The button flag is not recomputed here; it picks up this value on the next
                    // onEvent call.
                    timeOffLoaded.value = true
                }
            }.onFailure { error ->
                if (error is Exception) {
                    // A failed load is only reported to Sentry; the form keeps its defaults and
                    // timeOffLoaded stays false.
                    SentryHelper.captureMessageAsPerWorkingHoursModule(
                        "TimeOffSummaryViewModel - Load time off details failed", error, "TimeOff"
                    )
                }
            }
        }
    }

    fun deleteTimeOff(deletingMessage: String, deletedMessage: String, exceptionMessage: String) {
        viewModelScope.launch {
            // The loader is shown from inside the coroutine, once the launched block starts
            // running.
            onEvent(TimeOffWidgetEvents.LoaderVisibilityChanged(true to deletingMessage))
            val id = _state.value.exceptionStateModel.id
            // Without a loaded record the id is empty, so no call is made and the loader is simply
            // hidden.
            if (id.isNotEmpty()) {
                // The repository throws when the server does not delete it, so only a call that
                // returns is treated as deleted.
                runCatching { iTimeOffExceptionRepository.deleteExceptionById(listOf(id)) }
                    .onSuccess { status ->
                        _state.update {
                            // On success the loader stays visible while the window closes; the
                            // returned status is not read.
                            it.copy(
                                toastPair = true to deletedMessage,
                                windowCloseState = true
                            )
                        }
                    }
                    .onFailure { error ->
                        if (error is Exception) {
                            SentryHelper.captureMessageAsPerWorkingHoursModule(
                                "TimeOffSummaryViewModel - Delete time off failed", error, "TimeOff"
                            )
                        }
                        // Hides the loader and keeps the window open. The button is then
                        // recomputed explicitly because this path does not go through onEvent.
                        _state.update {
                            it.copy(
                                loaderVisibility = false to "",
                                toastPair = true to exceptionMessage,
                                windowCloseState = false
                            )
                        }
                        isTimeOffChanged()
                    }
            } else {
                onEvent(TimeOffWidgetEvents.LoaderVisibilityChanged(false to ""))
            }
        }
    }


    /**
     * Fills the request from the current state. All-day records send dates, timed records send
     * millis, and both ends carry the same zone id.
     */
    private fun constructPayload(): ExceptionRequestJdo {
        val payload = ExceptionRequestJdo().apply {
            accountId = WorkingHoursPreferences.accountId
            brandId = WorkingHoursPreferences.brand
            userId = this@TimeOffSummaryViewModel.userId
            description = _state.value.timeOffTitle
            allDay = _state.value.isAllDay
            // Every request built here has the type OFF.
            type = "OFF"
            if (_state.value.isAllDay) {
                startsAtDate = _state.value.startDate.format(dateFormat)
                // The form's end date is inclusive and the stored one is exclusive, so one day is
                // added: a single-day off ends on the day after it starts. updateTimeOffDates and
                // the edit-mode check undo this shift.
                endsAtDate = _state.value.endDate.plusDays(1).format(dateFormat)
            } else {
                // The millis are the form date and time read in the account zone.
                startsAt = getDateTimeInMilli(LocalDateTime.of(_state.value.startDate, _state.value.startTime))
                endsAt = getDateTimeInMilli(LocalDateTime.of(_state.value.endDate, _state.value.endTime))
            }
            // Sends the zone id string of the same zone used for the millis above.
            val timezone = getTimeZone().first
            startsAtTimezone = timezone
            endsAtTimezone = timezone
            recurring = formatRRule(_state.value.rRule)
        }
        return payload
    }

    /**
     * Examples: an empty rule stays empty, FREQ=DAILY becomes RRULE:FREQ=DAILY, and a rule that
     * already contains the prefix passes unchanged.
     */
    private fun formatRRule(rRule: String): String {
        return when {
            rRule.isEmpty() -> rRule
            rRule.contains("RRULE:") -> rRule
            else -> "RRULE:$rRule" // Prepend RRULE: if not present
        }
    }


    /**
     * Reads the local date-time in the account zone, or the device zone when none is set. In a
     * zone at UTC+2, midnight maps to 22:00 UTC of the previous day.
     */
    fun getDateTimeInMilli(localDateTime: LocalDateTime): Long {
        val zonedDateTime = ZonedDateTime.of(localDateTime, getTimeZone().second)
        return zonedDateTime.toInstant().toEpochMilli()
    }

    private fun isRuleCustom(rule: String) {
        // A rule counts as custom only when it has an INTERVAL part.
        val isCustom = rule.isNotEmpty() && rule.contains("INTERVAL")
        onEvent(TimeOffWidgetEvents.CustomRepeatRuleChange(isCustom))
    }

    private fun getDisplayRepeatStringFromRrule(rRule: String, startDate: LocalDate): String {
        return RecurringHelperObject.getDisplayRepeatStringFromRrule(rRule, startDate)
    }

    private fun getDisplayEndRepeatStringFromRrule(rRule: String): String {
        return RecurringHelperObject.getDisplayEndRepeatStringFromRrule(rRule, _state.value.startDate)
    }

    /**
     * Working hours are minutes from midnight, so a start of 540 gives 09:00. A weekday mapped to
     * null leaves startTime as it was.
     */
    private fun setStartTimeForCurrentDate() {
        val hourMap = getWorkingHourMap()
        hourMap[_state.value.startDate.dayOfWeek]?.let {
            _state.update { state -> state.copy(startTime = LocalTime.of(it.first / 60, it.first % 60)) }
        }
        // In create mode the baseline start millis follow the new time, so working-hour defaults
        // do not count as user changes. In edit mode the loaded record is left untouched.
        if (!isEdit) {
            _state.update { state ->
                state.copy(
                    exceptionStateModel = _state.value.exceptionStateModel.copy(
                        startsAt = getDateTimeInMilli(LocalDateTime.of(_state.value.startDate, _state.value.startTime))
                    )
                )
            }
        }
    }

    /**
     * Converts minutes since midnight to a LocalTime: 1050 gives 17:30. LocalTime.of throws for
     * 1440 or more, and setEndTimeForCurrentDate catches and logs that.
     */
    private fun setEndTimeForState(endTime: Int) {
        // A working-hour end of 0 minutes is treated as the end of the day
        val localTime = if (endTime == 0) LocalTime.of(23, 59) else LocalTime.of(endTime / 60, endTime % 60)
        _state.update { it.copy(endTime = localTime) }
    }

    /**
     * Maps each weekday to the helper's (start, end) minutes pair, or to null when the helper has
     * none for that day.
     */
    private fun getWorkingHourMap(): Map<DayOfWeek, kotlin.Pair<Int, Int>?> {
        return mapOf(
            DayOfWeek.SUNDAY to helperInstance.sundayWorkingHours,
            DayOfWeek.MONDAY to helperInstance.mondayWorkingHours,
            DayOfWeek.TUESDAY to helperInstance.tuesdayWorkingHours,
            DayOfWeek.WEDNESDAY to helperInstance.wednesWorkingHours,
            DayOfWeek.THURSDAY to helperInstance.thursdayWorkingHours,
            DayOfWeek.FRIDAY to helperInstance.fridayWorkingHours,
            DayOfWeek.SATURDAY to helperInstance.saturdayWorkingHours,
        )
    }

    private fun setEndTimeForCurrentDate() {
        val hourMap = getWorkingHourMap()

        // An invalid end minute is logged here instead of aborting onEvent, and the baseline sync
        // below still runs.
        try {
            hourMap[_state.value.endDate.dayOfWeek]?.let {
                setEndTimeForState(it.second)
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule(
                "TimeOffSummaryViewModel - Set end time for current date failed", e, "TimeOff"
            )
        }
        // Same baseline sync as for the start, using the end date and time.
        if (!isEdit) {
            _state.update { state ->
                state.copy(
                    exceptionStateModel = _state.value.exceptionStateModel.copy(
                        endsAt = getDateTimeInMilli(LocalDateTime.of(_state.value.endDate, _state.value.endTime))
                    )
                )
            }
        }
    }


    private fun getTimeZone(): Pair<String, ZoneId> {
        // A missing or blank account zone falls back to the device's default zone. The id string
        // goes into payloads and the ZoneId into conversions.
        val timeZone = WorkingHoursSdk.accountTimeZone?.takeIf { it.isNotBlank() } ?: ZoneId.systemDefault().id
        return timeZone to TimezoneUtil.getZoneId(timeZone)
    }

    fun validateDateTime(startTime: LocalTime, endTime: LocalTime): Boolean {
        // Start must be strictly earlier, so equal start and end date-times fail. The dates come
        // from the state and only the times come from the arguments.
        return LocalDateTime.of(_state.value.startDate, startTime) < LocalDateTime.of(
            _state.value.endDate,
            endTime
        )
    }

    fun validateTitle(title: String): Boolean {
        // Accepts a title that is not blank and has at most 500 characters.
        return title.isNotEmpty() && title.isNotBlank() && title.length <= 500
    }

    fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A click within 600 ms of the last accepted click is refused and does not move
        // lastClickTime. With clicks at 0, 400 and 700 ms, the second is refused and the third is
        // allowed.
        return if (currentTime - lastClickTime >= 600L) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    /**
     * Reverses constructPayload's encoding. All-day dates are parsed and the exclusive end is
     * moved back a day; timed millis are read in the account zone and split into date and time.
     */
    private fun updateTimeOffDates(timeOff: ExceptionResponse) {
        if (timeOff.allDay) {
            _state.update {
                it.copy(
                    startDate = LocalDate.parse(timeOff.startsAtDate, dateFormat),
                    endDate = LocalDate.parse(timeOff.endsAtDate, dateFormat).minusDays(1)
                )
            }
        } else {
            val startDateTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(timeOff.startsAt),
                getTimeZone().second
            )
            val endDateTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(timeOff.endsAt),
                getTimeZone().second)
            _state.update {
                it.copy(
                    startDate = startDateTime.toLocalDate(),
                    endDate = endDateTime.toLocalDate(),
                    startTime = startDateTime.toLocalTime(),
                    endTime = endDateTime.toLocalTime()
                )
            }
        }
    }

    /**
     * Drops the RRULE: prefix and lets the recurring helper put the parameters in its fixed order,
     * so rules can be compared as strings.
     */
    private fun getRRuleInOrder(rruleString: String): String {
        return RecurringHelperObject.orderRuleParams(rruleString.replace("RRULE:", ""))
    }

    /**
     * Stores the same normalized rule as the current rule, the old rule and the baseline's rule,
     * so the loaded rule counts as unchanged.
     */
    private fun handleRecurringState(timeOff: ExceptionResponse) {
        val rruleString = getRRuleInOrder(timeOff.recurring)
        _state.update {
            it.copy(
                rRule = rruleString,
                oldRRule = rruleString,
                exceptionStateModel = _state.value.exceptionStateModel.copy(recurring = rruleString)
            )
        }
        // The display texts use the start date that updateTimeOffDates already set.
        onEvent(
            TimeOffWidgetEvents.RecurringDisplayTextChanged(
                getDisplayRepeatStringFromRrule(
                    rRule = rruleString,
                    startDate = _state.value.startDate
                )
            )
        )
        onEvent(
            TimeOffWidgetEvents.EndRepeatTextChanged(
                getDisplayEndRepeatStringFromRrule(
                    rruleString
                )
            )
        )
        // Passing the same rule twice selects the re-anchor branch of updateRRuleBasedOnState,
        // with the record's own start date in the account zone as the anchor.
        updateRRuleBasedOnState(
            rruleString, rruleString,
            timeOff.startsAt.getDateFromMillis(timeZone)
        )
    }


    /**
     * A failed or null parent fetch is ignored, which leaves the occurrence without a rule in the
     * form.
     */
    private suspend fun loadParentException(timeOff: ExceptionResponse, timeZone: ZoneId) {
        runCatching {
            iTimeOffExceptionRepository.getTimeOffById(timeOff.parentExceptionId, timeZone)
        }.onSuccess { timeOffResponse ->
            timeOffResponse?.let {
                // The parent's rule replaces both the current rule and the baseline's, so edit
                // mode compares against the series rule.
                val rruleString = getRRuleInOrder(it.recurring)
                _state.update { state->
                    state.copy(
                        rRule = rruleString,
                        oldRRule = rruleString,
                        exceptionStateModel = _state.value.exceptionStateModel.copy(
                            recurring = rruleString
                        )
                    )
                }
                onEvent(
                    TimeOffWidgetEvents.RecurringDisplayTextChanged(
                        getDisplayRepeatStringFromRrule(
                            rRule = rruleString,
                            startDate = _state.value.startDate
                        )
                    )
                )
                onEvent(TimeOffWidgetEvents.EndRepeatTextChanged(getDisplayEndRepeatStringFromRrule(rruleString)))
                // The anchor date is the occurrence's own start, not the parent's.
                updateRRuleBasedOnState(
                    rruleString, rruleString,
                    timeOff.startsAt.getDateFromMillis(timeZone)
                )
            }
        }
    }


    /**
     * A null rule leaves the rule fields alone, but the custom flag is still recomputed from the
     * current state.
     */
    private fun setRecurringRuleDetails(rRule: String?) {
        rRule?.let {
            _state.update {
                it.copy(
                    rRule = getRRuleInOrder(rRule),
                    rRuleText = getDisplayRepeatStringFromRrule(rRule, _state.value.startDate),
                    endRepeatText = getDisplayEndRepeatStringFromRrule(rRule)
                )
            }
        }
        isRuleCustom(_state.value.rRule)
    }

    fun updateRRuleBasedOnState(
        oldRRule: String, rRule: String,
        preSelectedDate: LocalDate, updateRRuleAfterDateChange: Boolean = false
    ) {
        // Re-anchors when the rule is unchanged or when the caller asks for it after a date
        // change. A different rule is only normalized, and the re-anchor flag is cleared.
        val rruleApplied = if (oldRRule == rRule || updateRRuleAfterDateChange) {
            getUpdatedRuleBasedOnStartDate(rRule, preSelectedDate)
        } else {
            isRRuleChangedAfterDateChange = false
            getRRuleInOrder(rRule)
        }
        setRecurringRuleDetails(rruleApplied)
    }

    /**
     * Compares the form's start date with the stored start millis read as a date in the account
     * zone.
     */
    private fun isEventDateChanged(): Boolean {
        val currentEvent = _state.value.exceptionStateModel
        return _state.value.startDate != currentEvent.startsAt.getDateFromMillis(getTimeZone().second)
    }

    private fun getUpdatedRuleBasedOnStartDate(
        rRule: String,
        preSelectedDate: LocalDate
    ): String {
        val currentEvent = _state.value.exceptionStateModel
        // Moves the rule from preSelectedDate to the form's current start date using the recurring
        // module's extension.
        val updatedRule = rRule.updateRRuleAsPerDateChange(preSelectedDate, _state.value.startDate)
        // When the start date is back on the stored one, oldRRule is reset to the stored rule.
        if (!isEventDateChanged()) {
            onEvent(TimeOffWidgetEvents.SetOldRRule(rRule = getRRuleInOrder(currentEvent.recurring)))
        }
        if (currentEvent.recurring.isNotEmpty()) {
            isRRuleChangedAfterDateChange = true
        }
        return getRRuleInOrder(updatedRule)
    }

    /**
     * Prompts only when something differs, no request is in progress, and the window is not
     * already closing after a save or delete.
     */
    fun shouldShowSaveChangesDialog(): Boolean {
        return isTimeOffStateChanged() && !_state.value.loaderVisibility.first && !_state.value.windowCloseState
    }
}
