/*
 * Defines the closed set of events for a time-off widget, each a data class carrying one value:
 * dates and times, the all-day flag, recurrence rule text, host contact, button, loader, toast and
 * window state, and the title field. Receivers tell events apart by their subclass.
 */
package com.nordevio.workinghours_module.time_off_summary

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Because the hierarchy is sealed, a when expression over it can cover all eighteen subclasses
 * without an else branch.
 */
sealed class TimeOffWidgetEvents{
    data class AllDayStateChanged(val isAllDay: Boolean) : TimeOffWidgetEvents()
    data class EndDateChanged(val endDate: LocalDate) : TimeOffWidgetEvents()
    data class RecurringTextChanged(val rRule: String) : TimeOffWidgetEvents()
    /**
     * This carries the same String payload type as RecurringTextChanged, so only the class
     * distinguishes the two events.
     */
    data class SetOldRRule(val rRule: String) : TimeOffWidgetEvents()
    data class RecurringDisplayTextChanged(val rRuleText: String) : TimeOffWidgetEvents()
    /**
     * Data class equality compares the whole Pair, so events with equal flags but different text
     * are unequal.
     */
    data class LoaderVisibilityChanged(val loaderStatePair: Pair<Boolean, String>) : TimeOffWidgetEvents()
    data class WindowCloseStateChanged(val isClosed: Boolean) : TimeOffWidgetEvents()
    data class HostChanged(val contact: String) : TimeOffWidgetEvents()
    data class StartDateChanged(val startDate: LocalDate) : TimeOffWidgetEvents()
    data class EndRepeatTextChanged(val endRepeatText: String) : TimeOffWidgetEvents()
    data class CreateButtonStateChanged(val isEnabled: Boolean) : TimeOffWidgetEvents()
    data class CustomRepeatRuleChange(val isCustom: Boolean) : TimeOffWidgetEvents()
    data class ToastMessageVisibilityChanged(val toastPair: Pair<Boolean, String>) : TimeOffWidgetEvents()
    data class CreateButtonTextChanged(val buttonText: String) : TimeOffWidgetEvents()
    data class StartTimeChanged(val startTime: LocalTime) : TimeOffWidgetEvents()
    data class EndTimeChanged(val endTime: LocalTime) : TimeOffWidgetEvents()
    data class TimeOffTitleChanged(val timeOffTitle: InputFieldState) : TimeOffWidgetEvents()
    data class TimeOffTitleFocusChanged(val isTimeOffTitleFocused: Boolean) : TimeOffWidgetEvents()
}
