/*
 * Reads and rewrites recurrence rule strings made of semicolon-separated KEY=value parts, which
 * are looked up through getSpecificRuleFromRRule. When an occurrence moves to a new date,
 * updateRRuleAsPerDateChange rewrites the BYDAY, BYMONTHDAY or BYMONTH part to follow that date.
 * It writes two-letter weekday codes, and week-of-month codes for numbered BYDAY entries.
 */
package com.nordevio.recurring_module.presentation.utilities

import com.nordevio.recurring_module.RecurringPluginSDK
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.TemporalAdjusters

/**
 * Gives null when there is no UNTIL part, and any time after the T is ignored.
 */
internal fun String.getDateFromRRule() =
    this.getSpecificRuleFromRRule("UNTIL").takeIf { it.isNotEmpty() }
        ?.split("=")
        ?.getOrNull(1)
        ?.split("T")?.get(0)
        ?.let { LocalDate.parse(it, DateTimeFormatter.ofPattern("yyyyMMdd")) }

/**
 * Falls back to "1" for an empty rule, for any rule containing INTERVAL, and when no COUNT part
 * exists.
 */
internal fun String.getCountFromRRule() =
    if (isNotEmpty() && !this.contains("INTERVAL")) {
        this.getSpecificRuleFromRRule("COUNT")
            .split("=").getOrNull(1) ?: "1"
    } else {
        "1"
    }

internal fun String.getSpecificRuleFromRRule(specifiedString: String): String {
    val rruleList = this.split(";")
    // Matching on the key plus "=" keeps BYMONTH from matching a BYMONTHDAY part, and a missing
    // key gives an empty string.
    return rruleList.firstOrNull { it.startsWith("$specifiedString=") } ?: ""
}

internal fun String.getSpecificRuleValueFromRRule(specifiedString: String): String? {
    return this.getSpecificRuleFromRRule(specifiedString).split("=").getOrNull(1)
}

internal fun LocalDateTime.getDateTimeInMilli(): Long {
    // One day is added before converting in the SDK time zone.
    return ZonedDateTime.of(this.plusDays(1), RecurringPluginSDK.timeZone).toInstant()
        .toEpochMilli()
}

fun String.updateRRuleAsPerDateChange(oldDate: LocalDate, newDate: LocalDate): String {
    return when {
        this.contains("BYDAY") -> {
            val specificRuleFromRRule = this.getSpecificRuleFromRRule("BYDAY")
            val bydayValue = this.getSpecificRuleValueFromRRule("BYDAY") ?: ""
            val oldDayOfWeek = oldDate.dayOfWeek.getAbbreviation()
            if (specificRuleFromRRule.isEmpty() || bydayValue.isEmpty()) return this

            // The first piece keeps its "BYDAY=" prefix, which endsWith tolerates, and nothing
            // changes unless some piece ends with the old weekday code.
            specificRuleFromRRule.split(",").forEach { day ->
                if (day.endsWith(oldDayOfWeek)) {
                    val updatedDay =
                        bydayValue.updateRRuleByDay(oldDate, newDate)
                    return this.replace(
                        getSpecificRuleFromRRule("BYDAY"),
                        "BYDAY=$updatedDay",
                        false
                    )
                }
            }
            return this
        }

        this.contains("BYMONTHDAY") || this.contains("BYMONTH") -> {
            val newDayOfMonth = newDate.dayOfMonth.toString()
            val newMonth = newDate.monthValue.toString()

            // Each BYMONTHDAY and BYMONTH part is set from the new date, while other parts pass
            // through unchanged.
            this.split(";").joinToString(";") { rule ->
                when {
                    rule.startsWith("BYMONTHDAY=") -> "BYMONTHDAY=$newDayOfMonth"
                    rule.startsWith("BYMONTH=") -> "BYMONTH=$newMonth"
                    else -> rule
                }
            }
        }

        else -> {
            this
        }
    }
}

private fun String.updateRRuleByDay(oldDate: LocalDate, newDate: LocalDate): String {
    val oldDayOfWeek = oldDate.dayOfWeek.getAbbreviation()
    val newDayOfWeek = newDate.dayOfWeek.getAbbreviation()
    return this.split(",").joinToString(",") { part ->
        when {
            // Numbered entries such as -1FR are recomputed from the new date and lose their old
            // weekday.
            part.matches(Regex("^[+-]?\\d+.*")) -> newDate.toRelativeWeekIndicator()
            part == oldDayOfWeek -> newDayOfWeek
            else -> part
        }
    }
}

fun LocalDate.toRelativeWeekIndicator(): String {
    val dayOfWeekAbbr = this.dayOfWeek.getAbbreviation()
    val monthEnd = this.with(TemporalAdjusters.lastDayOfMonth())
    var weekOfMonth = this.getWeekOfMonth()
    // Day 30 of a 30-day month is aligned week 5 of 5, so it becomes -1 followed by its weekday
    // code.
    val totalWeeksInMonth = monthEnd.get(ChronoField.ALIGNED_WEEK_OF_MONTH)
    // A date in the fifth week of a five-week month is written as the last (-1) occurrence
    if (weekOfMonth == totalWeeksInMonth && totalWeeksInMonth == 5) {
        weekOfMonth = -1
    }
    return "$weekOfMonth$dayOfWeekAbbr"
}

private fun LocalDate.getWeekOfMonth(): Int {
    return this.get(ChronoField.ALIGNED_WEEK_OF_MONTH)
}

internal fun DayOfWeek.getAbbreviation(): String {
    // Enum names are full uppercase weekday names, so MONDAY becomes MO.
    return this.toString().take(2).uppercase()
}
