/*
 * Holds the state of a recurrence editor in one state flow and builds recurrence rule strings in
 * the RFC 5545 RRULE key=value form from it. The setPreDefineStateFor* entry points seed the state
 * from an epoch-millisecond start and an existing rule, passing every change through onEvent. The
 * generate* methods then read that state (start date-time, working days, end date) and assemble
 * rules through buildRRule. Seeding has to come first, because the generators and the text helpers
 * read whatever start date and working days are in the state. Separately, a plan config is
 * mirrored from an optional datastore flow for as long as the view model lives.
 */
package com.nordevio.recurring_module.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.recurring_module.RecurringPluginSDK
import com.nordevio.recurring_module.data.RecurringState
import com.nordevio.recurring_module.presentation.utilities.EndDateLimit
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.recurring_module.presentation.utilities.RecurringOptionsEvents
import com.nordevio.recurring_module.presentation.utilities.getAbbreviation
import com.nordevio.recurring_module.presentation.utilities.getCountFromRRule
import com.nordevio.recurring_module.presentation.utilities.getDateFromRRule
import com.nordevio.recurring_module.presentation.utilities.getSpecificRuleValueFromRRule
import com.nordevio.recurring_module.presentation.utilities.mapToPlanConfig
import com.nordevio.recurring_module.presentation.utilities.toRelativeWeekIndicator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import org.threeten.bp.Instant

/**
 * screenType and isBillingEnabled are used only to map datastore values into a plan config. When
 * commonsDatastore is null, planConfig keeps the default from RecurringState().
 */
class RecurringViewModel(val screenType: String, val commonsDatastore: Flow<CommonsProtoDatastore>?, val isBillingEnabled: Boolean) : ViewModel() {

    /**
     * MutableStateFlow.update replaces the value synchronously, so code that reads state.value
     * right after an onEvent call sees that change. setPreDefineState relies on this.
     */
    private val _state = MutableStateFlow(RecurringState())
    internal val state: StateFlow<RecurringState> = _state.asStateFlow()

    /**
     * Each safe call skips the rest of the chain when the datastore is null. distinctUntilChanged
     * drops configs equal to the previous one. Collection runs in viewModelScope, so it stops when
     * the view model is cleared.
     */
    init {
        commonsDatastore?.map { proto ->
            proto.mapToPlanConfig(isBillingEnabled, screenType)
        }?.distinctUntilChanged()?.onEach { config ->
            _state.update { it.copy(planConfig = config) }
        }?.launchIn(viewModelScope)
    }

    /**
     * Each event copies exactly one field into the state, except RruleChanged, which also derives
     * repeatPicker from the rule.
     */
    fun onEvent(event: RecurringOptionsEvents) {
        when (event) {
            is RecurringOptionsEvents.DateChanged -> {
                _state.update { it.copy(startDateTime = event.date) }
            }

            is RecurringOptionsEvents.RruleChanged -> {
                // The count comes back as a string. If it yields "5", repeatPicker becomes 5;
                // "150" or a non-number gives 1. "0" or a negative number passes the check and is
                // stored as is.
                val count = event.rRule.getCountFromRRule()
                // Counts above 100 or unparsable counts fall back to 1
                _state.update {
                    it.copy(
                        rRule = event.rRule,
                        repeatPicker = if (count.toIntOrNull() != null && count.toIntOrNull()!! <= 100) count.toIntOrNull()!! else 1
                    )
                }
            }

            is RecurringOptionsEvents.EndDateChanged -> {
                _state.update { it.copy(endDate = event.endDate) }
            }

            is RecurringOptionsEvents.WorkingDaysChanged -> {
                _state.update { it.copy(workingDaysMap = event.workingDaysMap) }
            }

            is RecurringOptionsEvents.WorkingDays -> {
                _state.update { it.copy(workingDays = event.workingDays) }
            }

            is RecurringOptionsEvents.WeeklyRecurringTextChanged -> {
                _state.update { it.copy(weeklyRecurringText = event.title) }
            }

            is RecurringOptionsEvents.MonthlyRecurringTextChanged -> {
                _state.update { it.copy(monthlyRecurringText = event.title) }
            }

            is RecurringOptionsEvents.AnnualRecurringTextChanged -> {
                _state.update { it.copy(annualRecurringText = event.title) }
            }

            is RecurringOptionsEvents.PreSelectedDateTimeChanged -> {
                _state.update { it.copy(preSelectedDateTime = event.dateTime) }
            }
        }
    }

    /**
     * A null rRule also ends up as "": takeIf on a null receiver returns null, and the elvis
     * operator replaces it. The steps are ordered so that the rule and start date are in the state
     * before the default end date, the texts and the weekday map are derived from them.
     */
    private fun setPreDefineState(
        selectedDateTime: Long,
        rRule: String?,
        workingDays: String? = null,
        isRecurring: Boolean = false,
        isCustomRepeat: Boolean = false,
        isEndRepeat: Boolean = false,
    ) {
        // The epoch milliseconds are turned into a local date-time in the SDK's configured zone,
        // so the same instant can give a different calendar day in another zone.
        val zoneId = RecurringPluginSDK.timeZone
        val instant = Instant.ofEpochMilli(selectedDateTime)
        val startDateTime = instant.atZone(zoneId).toLocalDateTime()
        // "empty" is treated as no rule
        onEvent(RecurringOptionsEvents.RruleChanged((rRule.takeIf { it != "empty" } ?: "")))
        onEvent(RecurringOptionsEvents.DateChanged(startDateTime))
        // A null workingDays leaves the previously stored value untouched. The custom-repeat entry
        // point always passes null.
        workingDays?.let {
            onEvent(RecurringOptionsEvents.WorkingDays(it))
        }
        // The default end date is the just-stored start date plus EndDateLimit.QUARTER_YEAR.value
        // months, with the time dropped.
        var endDate = state.value.startDateTime.plusMonths(EndDateLimit.QUARTER_YEAR.value.toLong()).toLocalDate()

        // An UNTIL date replaces the default only in end-repeat mode, or in custom-repeat mode
        // when the rule has INTERVAL. Plain repeat mode always keeps the default. If
        // getDateFromRRule returns null, the default stays.
        if (state.value.rRule.isNotEmpty() && state.value.rRule.contains("UNTIL")) {
            if (isEndRepeat) {
                state.value.rRule.getDateFromRRule()?.let { endDate = it }
            } else if (isCustomRepeat && state.value.rRule.contains("INTERVAL")) {
                state.value.rRule.getDateFromRRule()?.let { endDate = it }
            }
        }

        onEvent(RecurringOptionsEvents.EndDateChanged(endDate))

        // The monthly text is needed by both the repeat and custom screens, while the weekly and
        // annual texts are produced only for plain repeat.
        if (isRecurring || isCustomRepeat) {
            onEvent(RecurringOptionsEvents.MonthlyRecurringTextChanged(getMonthRRuleText()))
        }

        if (isRecurring) {
            onEvent(RecurringOptionsEvents.WeeklyRecurringTextChanged(getWeekRRuleText()))
            onEvent(RecurringOptionsEvents.AnnualRecurringTextChanged(getAnnualRRuleText()))
        }

        // workingDaysMap is first reset so that only the start weekday is true.
        // getSelectedWeekDaysFromRule then overwrites the flags from BYDAY. It maps over the map's
        // existing keys, so the reset must come first.
        if (isCustomRepeat) {
            onEvent(RecurringOptionsEvents.PreSelectedDateTimeChanged(startDateTime))
            onEvent(RecurringOptionsEvents.WorkingDaysChanged(getWorkingDaysMap()))
            getSelectedWeekDaysFromRule(state.value.rRule)
        }
    }

    /**
     * Seeds the state for the end-repeat screen; an UNTIL in the rule becomes the end date.
     */
    fun setPreDefineStateForEndRepeat(
        selectedDateTime: Long,
        rRule: String,
        workingDays: String,
    ) {
        setPreDefineState(
            selectedDateTime = selectedDateTime,
            rRule = rRule,
            workingDays = workingDays,
            isEndRepeat = true
        )
    }

    /**
     * Seeds the state for the repeat screen, including the weekly, monthly and annual texts.
     */
    fun setPreDefineStateForRepeat(selectedDateTime: Long, rRule: String,workingDays: String) {
        setPreDefineState(
            selectedDateTime = selectedDateTime,
            rRule = rRule,
            workingDays = workingDays,
            isRecurring = true)
    }

    /**
     * Seeds the state for the custom-repeat screen, keeping any stored workingDays and deriving
     * the weekday flags from the rule.
     */
    fun setPreDefineStateForCustomRepeat(selectedDateTime: Long, rRule: String) {
        setPreDefineState(
            selectedDateTime = selectedDateTime,
            rRule = rRule,
            isCustomRepeat = true)
    }

    /**
     * Each of these three text helpers formats the stored start date-time, so their output depends
     * on DateChanged having run first.
     */
    private fun getWeekRRuleText(): String {
        val dateTime = state.value.startDateTime
        return RecurringHelperObject.getWeeklyString(dateTime)
    }

    private fun getMonthRRuleText(): String {
        val dateTime = state.value.startDateTime
        return RecurringHelperObject.getMonthlyString(dateTime)
    }

    private fun getAnnualRRuleText(): String {
        val dateTime = state.value.startDateTime
        return RecurringHelperObject.getAnnuallyString(dateTime)
    }

    /**
     * Builds the rule for repeat option index while keeping the end condition of the current state
     * rule. For example, a state rule with COUNT and index 2 gives a weekly rule on the start
     * weekday with the extracted count. With a custom INTERVAL rule, index 0 keeps that rule
     * unchanged, and every other index is shifted down by one and built with no end condition.
     */
    fun generateRRuleFromRepeatOption(index: Int): String {
        val endOptionRRule = state.value.rRule
        if (endOptionRRule.isEmpty()) {
            return generateRRuleForNeverRepeat(index)
        }

        if (endOptionRRule.contains("INTERVAL")) {
            return if (index == 0) {
                endOptionRRule
            } else {
                generateRRuleForNeverRepeat(index - 1)
            }
        }

        val rules = endOptionRRule.split(";")

        return if (rules.isNotEmpty()) {
            // UNTIL is tested before COUNT, so a rule holding both keeps UNTIL. If no UNTIL value
            // is extracted, "" is passed, and the until date is then computed from the state's end
            // date.
            if (endOptionRRule.contains("UNTIL")) {
                val date = endOptionRRule.getSpecificRuleValueFromRRule("UNTIL")
                generateRRuleWithEndDate(index, date ?: "")
            } else if (endOptionRRule.contains("COUNT")) {
                generateRRuleWithCount(index, endOptionRRule.getCountFromRRule())
            } else {
                generateRRuleForNeverRepeat(index)
            }
        } else {
            generateRRuleForNeverRepeat(index)
        }
    }

    /**
     * endRepeatOptionIndex selects the end mode: 0 never ends, 1 ends on the state's end date, 2
     * ends after count. The repeat type is recovered from the given rule, not from the state. An
     * empty rule is returned as is, and any other index gives "".
     */
    fun getRRuleAfterEndRepeatChange(
        endRepeatOptionIndex: Int,
        rRule: String,
        count: String,
    ): String {
        if (rRule.isEmpty()) {
            return rRule
        }
        val selectedRepeatIndex = RecurringHelperObject.getSelectedButtonIndex(rRule)
        return when (endRepeatOptionIndex) {
            0 -> {
                generateRRuleForNeverRepeat(selectedRepeatIndex)
            }

            1 -> {
                generateRRuleWithEndDate(selectedRepeatIndex, "")
            }

            2 -> {
                // An empty count becomes "1". Without this, buildRRule would omit COUNT and the
                // rule would never end.
                val countValue = count.ifEmpty {
                    "1"
                }
                generateRRuleWithCount(selectedRepeatIndex, countValue)
            }

            else -> ""
        }
    }

    /**
     * Maps a custom INTERVAL rule to index 0 to 3 for daily, weekly, monthly or yearly, the same
     * indices generateRRuleForCustomRepeat takes. Rules without INTERVAL, or with none of these
     * frequencies, give 0.
     */
    fun getIndexOfSelectedIntervalType(rRule: String): Int {
        if (rRule.isEmpty()) return 0

        if (rRule.contains("INTERVAL")) {
            if (rRule.contains("DAILY")) return 0
            else if (rRule.contains("WEEKLY")) return 1
            else if (rRule.contains("MONTHLY")) return 2
            else if (rRule.contains("YEARLY")) return 3
        } else return 0
        return 0
    }

    /**
     * COUNT is read only from custom INTERVAL rules; any other rule, or a missing COUNT, gives
     * "1".
     */
    fun getEndRepeatCounterForCustomRule(rRule: String): String {
        return if (rRule.isNotEmpty() && rRule.contains("INTERVAL")) {
            rRule.getSpecificRuleValueFromRRule("COUNT") ?: "1"
        } else "1"
    }

    /**
     * Rules that are not custom INTERVAL rules report end option 0.
     */
    fun getSelectedEndRepeatOptionForCustomRepeat(rRule: String): Int {
        return if (rRule.isNotEmpty() && rRule.contains("INTERVAL")) {
            RecurringHelperObject.getSelectedButtonIndexForEndRepeat(rRule)
        } else 0
    }

    /**
     * Gives 1 only for a monthly INTERVAL rule that carries BYDAY; every other rule gives 0.
     */
    fun getIndexOfMonthlyIntervalFromRule(rRule: String): Int {
        return if (rRule.isNotEmpty() && rRule.contains("INTERVAL") && rRule.contains("MONTHLY") && rRule.contains("BYDAY")) 1
        else 0
    }

    /**
     * For a weekly INTERVAL rule with BYDAY=MO,WE and keys MO to SU, only MO and WE become true.
     * Matching is by substring of the BYDAY value. Only keys already in the map are kept, and a
     * rule without BYDAY leaves the map unchanged.
     */
    fun getSelectedWeekDaysFromRule(rRule: String) {
        if (rRule.isNotEmpty() && rRule.contains("INTERVAL") && rRule.contains("WEEKLY")) {
            val byDay = rRule.getSpecificRuleValueFromRRule("BYDAY") ?: ""
            if (byDay.isNotEmpty()) {
                val weekDaysMap = state.value.workingDaysMap.map {
                    it.key to byDay.contains(it.key)
                }.toMap()
                onEvent(RecurringOptionsEvents.WorkingDaysChanged(weekDaysMap))
            }
        }
    }

    /**
     * Index 0 means no repeat and gives "". 1 gives daily, 2 weekly on the start weekday, 3
     * monthly on the start date's relative week indicator, 4 yearly on the start day of month and
     * month, and 5 weekly on the stored workingDays string. For example, index 1 gives
     * "FREQ=DAILY". Any other index gives "".
     */
    private fun generateRRuleForNeverRepeat(index: Int): String {
        val startDateTime = state.value.startDateTime
        val workingDays = state.value.workingDays
        return when (index) {
            0 -> ""
            1 -> {
                buildRRule("DAILY")
            }

            2 -> {
                val abbreviatedDay = startDateTime.dayOfWeek.getAbbreviation()
                buildRRule("WEEKLY", byDay = abbreviatedDay)
            }

            3 -> {
                val date = startDateTime.toLocalDate()
                val byDay = date.toRelativeWeekIndicator()
                return buildRRule("MONTHLY", byDay = byDay)
            }

            4 -> {
                buildRRule(
                    "YEARLY",
                    byMonthDay = RecurringHelperObject.getDayOfMonth(startDateTime),
                    byMonth = RecurringHelperObject.getValueOfMonth(startDateTime)
                )
            }

            5 -> {
                buildRRule("WEEKLY", byDay = workingDays)
            }

            else -> ""
        }
    }

    /**
     * Uses the same index mapping as generateRRuleForNeverRepeat with UNTIL added. An empty
     * endDate is replaced by a value built from the start date-time and the state's end date.
     */
    private fun generateRRuleWithEndDate(index: Int, endDate: String): String {
        val startDateTime = state.value.startDateTime
        val endDateString =
            if (endDate.isEmpty()) RecurringHelperObject.getUntilDateFromDate(
                startDateTime,
                state.value.endDate
            ) else endDate
        val workingDays = state.value.workingDays
        return when (index) {
            0 -> ""
            1 -> {
                buildRRule("DAILY", until = endDateString)
            }

            2 -> {
                val abbreviatedDay = startDateTime.dayOfWeek.getAbbreviation()
                buildRRule("WEEKLY", byDay = abbreviatedDay, until = endDateString)
            }

            3 -> {
                val date = startDateTime.toLocalDate()
                val byDay = date.toRelativeWeekIndicator()
                return buildRRule("MONTHLY", byDay = byDay, until = endDateString)
            }

            4 -> {
                buildRRule(
                    "YEARLY",
                    byMonthDay = RecurringHelperObject.getDayOfMonth(startDateTime),
                    byMonth = RecurringHelperObject.getValueOfMonth(startDateTime),
                    until = endDateString
                )
            }

            5 -> {
                buildRRule("WEEKLY", byDay = workingDays, until = endDateString)
            }

            else -> ""
        }
    }

    /**
     * Uses the same index mapping with COUNT added. An empty count is skipped by buildRRule, which
     * leaves a rule with no end.
     */
    private fun generateRRuleWithCount(index: Int, count: String): String {
        val startDateTime = state.value.startDateTime
        val workingDays = state.value.workingDays
        return when (index) {
            0 -> ""
            1 -> {
                buildRRule("DAILY", count = count)
            }

            2 -> {
                val abbreviatedDay = startDateTime.dayOfWeek.getAbbreviation()
                buildRRule("WEEKLY", byDay = abbreviatedDay, count = count)
            }

            3 -> {
                val date = startDateTime.toLocalDate()
                val byDay = date.toRelativeWeekIndicator()
                return buildRRule("MONTHLY", byDay = byDay, count = count)
            }

            4 -> {
                buildRRule(
                    "YEARLY",
                    byMonthDay = RecurringHelperObject.getDayOfMonth(startDateTime),
                    byMonth = RecurringHelperObject.getValueOfMonth(startDateTime),
                    count = count
                )
            }

            5 -> {
                buildRRule("WEEKLY", byDay = workingDays, count = count)
            }

            else -> ""
        }
    }

    /**
     * The indices here are 0 to 3 for daily, weekly, monthly and yearly, not the repeat-option
     * indices used above. The end rule and the monthly rule are appended straight after
     * buildRRule's output, with no separator added here. Unlike the other generators, this one
     * also stores the result through RruleChanged, which resets repeatPicker too. An index outside
     * 0 to 3 stores and returns "".
     */
    fun generateRRuleForCustomRepeat(
        index: Int,
        intervalCount: String,
        endRepeatCount: String,
        endRepeatTime: String,
        intervalWeekDays: Map<String, Boolean>,
        customEndRepeatType: RecurringHelperObject.CustomEndRepeatType,
        monthlyIntervalType: RecurringHelperObject.MonthlyIntervalType,
    ): String {
        val startDateTime = state.value.startDateTime
        val endDateString =
            if (endRepeatTime.isEmpty()) RecurringHelperObject.getUntilDateFromDate(
                startDateTime,
                state.value.endDate
            ) else endRepeatTime
        // The end-repeat suffix is computed once before branching and shared by every frequency.
        val endRepeatRule = RecurringHelperObject.getRuleForCustomEndRepeat(
            customEndRepeatType = customEndRepeatType,
            count = endRepeatCount,
            time = endDateString
        )
        val rule = when (index) {
            0 -> {
                buildRRule(
                    frequency = "DAILY",
                    interval = intervalCount
                ) + endRepeatRule
            }

            1 -> {
                buildRRule(
                    frequency = "WEEKLY",
                    byDay = RecurringHelperObject.getByDayForMap(intervalWeekDays),
                    interval = intervalCount,
                ) + endRepeatRule
            }

            2 -> {
                val monthlyIntervalRule = RecurringHelperObject.getRuleForMonthlyIntervalRepeat(
                    monthlyIntervalType = monthlyIntervalType,
                    day = startDateTime.toLocalDate().toRelativeWeekIndicator()
                )
                // The parts end up in the order INTERVAL, FREQ, the monthly rule, then the end
                // condition.
                buildRRule(frequency = "MONTHLY", interval = intervalCount) + monthlyIntervalRule + endRepeatRule
            }

            3 -> {
                buildRRule(
                    frequency = "YEARLY",
                    interval = intervalCount
                ) + endRepeatRule
            }

            else -> ""
        }
        onEvent(RecurringOptionsEvents.RruleChanged(rule))
        return rule
    }

    /**
     * Keys stay in MO to SU order because LinkedHashMap keeps insertion order. Every day except
     * the start weekday starts false.
     */
    fun getWorkingDaysMap(): LinkedHashMap<String, Boolean> {
        val weekDays = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
        val weekDaysBooleanMap = weekDays.associateWith { false }.toMutableMap()
        // Only the start date's weekday is preselected
        val abbreviatedDay = state.value.startDateTime.dayOfWeek.getAbbreviation()
        weekDaysBooleanMap[abbreviatedDay] = true
        return LinkedHashMap(weekDaysBooleanMap)
    }

    /**
     * INTERVAL comes first with a trailing semicolon, then FREQ, then each non-empty part prefixed
     * by ";". Values are inserted verbatim. For example, WEEKLY with byDay "MO,WE", count "4" and
     * interval "2" gives "INTERVAL=2;FREQ=WEEKLY;BYDAY=MO,WE;COUNT=4".
     */
    private fun buildRRule(
        frequency: String,
        byDay: String = "",
        byMonthDay: String = "",
        byMonth: String = "",
        until: String = "",
        count: String = "",
        interval: String = ""
    ): String {
        val rrule = StringBuilder()
        if (interval.isNotEmpty()) {
            rrule.append("INTERVAL=$interval;")
        }

        rrule.append("FREQ=$frequency")
        if (byDay.isNotEmpty()) {
            rrule.append(";BYDAY=$byDay")
        }
        if (byMonthDay.isNotEmpty()) {
            rrule.append(";BYMONTHDAY=$byMonthDay")
        }
        if (byMonth.isNotEmpty()) {
            rrule.append(";BYMONTH=$byMonth")
        }
        if (until.isNotEmpty()) {
            rrule.append(";UNTIL=$until")
        }
        if (count.isNotEmpty()) {
            rrule.append(";COUNT=$count")
        }
        return rrule.toString()
    }

}
