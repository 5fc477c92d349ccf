/*
 * A sealed set of recurrence edits, each carrying exactly one payload. Because the hierarchy is
 * sealed, a `when` over RecurringOptionsEvents can cover every case without an else branch.
 */
package com.nordevio.recurring_module.presentation.utilities

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

sealed class RecurringOptionsEvents {
    data class AnnualRecurringTextChanged(val title: String) : RecurringOptionsEvents()
    data class MonthlyRecurringTextChanged(val title: String) : RecurringOptionsEvents()
    data class WeeklyRecurringTextChanged(val title: String) : RecurringOptionsEvents()
    /**
     * Holds one Boolean flag per string key, whereas WorkingDays below carries a single string.
     */
    data class WorkingDaysChanged(val workingDaysMap: Map<String, Boolean>) : RecurringOptionsEvents()
    data class WorkingDays(val workingDays: String) : RecurringOptionsEvents()
    data class PreSelectedDateTimeChanged(val dateTime: LocalDateTime) : RecurringOptionsEvents()
    /**
     * Carries a full LocalDateTime, while EndDateChanged takes only a LocalDate with no time part.
     */
    data class DateChanged(val date: LocalDateTime) : RecurringOptionsEvents()
    data class EndDateChanged(val endDate: LocalDate) : RecurringOptionsEvents()
    data class RruleChanged(val rRule: String) : RecurringOptionsEvents()

}
