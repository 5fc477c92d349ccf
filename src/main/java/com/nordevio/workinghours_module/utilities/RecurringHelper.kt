/*
 * Turns an iCalendar-style recurrence rule string (semicolon-separated KEY=VALUE parts such as
 * FREQ, INTERVAL, BYDAY, UNTIL and COUNT) into a readable sentence built from Android string
 * resources. It also rewrites a rule with its parts in a fixed sequence. getDisplayRuleInfo picks
 * a wording from the frequency and appends an end clause from getEndRepeatForRuleInfo. Rules
 * carrying INTERVAL go through getDisplayRepeatStringForCustomRule instead. All parsing rests on
 * getSpecificStringFromRule, which finds a part by key, and on then splitting that part at '='.
 * Monthly and yearly wording is derived from the start date, not from BYDAY or BYMONTHDAY values,
 * and the class keeps no state beyond the Context used to resolve strings.
 */
package com.nordevio.workinghours_module.utilities

import android.content.Context
import com.nordevio.workinghours_module.R
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields

class RecurringHelper(val context: Context) {

    /**
     * Returns the does-not-repeat text for an empty rule, and an empty string when a non-empty
     * rule matches none of the checked keywords. The branches are tested in order, so any rule
     * containing INTERVAL takes the custom wording even though it also names a frequency.
     */
    fun getDisplayRuleInfo(rRule: String, startDate: LocalDate): String {
        val result = StringBuilder()
        if (rRule.isNotEmpty()) {
            when {
                rRule.contains("INTERVAL") -> {
                    // The interval phrase and the end clause are joined with a space and passed as
                    // one resource argument.
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_custom_every,
                            "${getDisplayRepeatStringForCustomRule(rRule, startDate)} ${
                                getEndRepeatForRuleInfo(
                                    rRule,
                                    startDate
                                )
                            }"
                        )
                    )
                }
                // A plain daily rule needs only the end clause as its argument.
                rRule.contains("DAILY") -> {
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_every_day,
                            getEndRepeatForRuleInfo(rRule, startDate)
                        )
                    )
                }
                rRule.contains("WEEKLY") -> {
                    // A comma in the BYDAY value means several weekdays, which use the "every week
                    // on" wording; a single day such as BYDAY=TH uses the plain "every" wording.
                    if (getSpecificStringFromRule(
                            rRule,
                            "BYDAY"
                        ).contains(",")
                    ) {
                        result.append(
                            context.getString(
                                R.string.working_hours_recurring_helper_every_week_on,
                                "${getWeekDaysFromRule(getSpecificStringFromRule(rRule, "BYDAY"))} ${getEndRepeatForRuleInfo(rRule, startDate)}"
                            )
                        )
                    } else {
                        result.append(
                            context.getString(
                                R.string.working_hours_recurring_helper_every,
                                "${getWeekDaysFromRule(getSpecificStringFromRule(rRule, "BYDAY"))} ${getEndRepeatForRuleInfo(rRule, startDate)}"
                            )
                        )
                    }
                }
                // The ordinal weekday comes from the start date, not from the rule, so a start in
                // the second week of its month shows something like "second Tuesday".
                rRule.contains("MONTHLY") -> {
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_every_month_on_the,
                            "${getMonthlyString(startDate.atStartOfDay())} ${
                                getEndRepeatForRuleInfo(
                                    rRule,
                                    startDate
                                )
                            }"
                        )
                    )
                }
                rRule.contains("YEARLY") -> {
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_every_year_on,
                            "${getAnnuallyString(startDate.atStartOfDay())} ${
                                getEndRepeatForRuleInfo(
                                    rRule,
                                    startDate
                                )
                            }"
                        )
                    )
                }
            }
        } else {
            result.append(context.getString(R.string.working_hours_recurring_helper_does_not_repeat))
        }
        return result.toString()
    }

    /**
     * Builds the end clause of the display text. UNTIL is checked first, so it wins when both
     * UNTIL and COUNT appear. For UNTIL, the date part before 'T' is parsed and printed through
     * convertDateToFormattedString.
     */
    fun getEndRepeatForRuleInfo(rRule: String, startDate: LocalDate): String {
        val result = StringBuilder()
        when {
            rRule.contains("UNTIL") -> {
                result.append(
                    context.getString(
                        R.string.working_hours_recurring_helper_until,
                        getDateFromString(getDateFromRule(rRule))?.let {
                            convertDateToFormattedString(
                                it
                            )
                        }
                    )
                )
            }

            rRule.contains("COUNT") -> {

                // COUNT=1 picks the singular resource, and any other count, e.g. COUNT=5, passes
                // "5" to the plural one. The count stays a string and is compared as text.
                if (getCountFromRule(rRule) == "1") {
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_for_time,
                            getCountFromRule(rRule)
                        )
                    )
                } else {
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_for_times,
                            getCountFromRule(rRule)
                        )
                    )
                }
            }
            else -> {   // Without UNTIL or COUNT the rule ends two years after the start date
                result.append(
                    context.getString(
                        R.string.working_hours_recurring_helper_until,
                        startDate.plusMonths(EndDateLimit.TWO_YEAR.value)?.let {
                            convertDateToFormattedString(it)
                        }
                    )
                )
            }
        }
        return result.toString()
    }

    /**
     * Produces the interval phrase for custom rules, e.g. FREQ=DAILY;INTERVAL=3 gives "3 days".
     * Returns an empty string when no frequency keyword matches.
     */
    private fun getDisplayRepeatStringForCustomRule(rRule: String, startDate: LocalDate): String {
        val result = StringBuilder()
        when {
            rRule.contains("DAILY") -> {
                result.append(
                    getIntervalValueFromRule(
                        getSpecificStringFromRule(
                            rRule,
                            "INTERVAL"
                        ), "day"
                    )
                )
            }
            rRule.contains("WEEKLY") -> {
                // A BYDAY value listing all seven codes in Monday-to-Sunday order is worded as
                // daily. With INTERVAL=1 it uses the single-day string, otherwise it passes the
                // interval in weeks to the with-days resource.
                if (getSpecificStringFromRule(
                        rRule,
                        "BYDAY"
                    ).contains("MO,TU,WE,TH,FR,SA,SU")
                ) {
                    if (getSpecificStringFromRule(rRule, "INTERVAL").split("=")[1] == "1") {
                        result.append(context.getString(R.string.working_hours_recurring_helper_day))
                    } else {
                        result.append(
                            context.getString(
                                R.string.working_hours_recurring_helper_arg_with_days,
                                getIntervalValueFromRule(
                                    getSpecificStringFromRule(
                                        rRule,
                                        "INTERVAL"
                                    ), "week"
                                )
                            )
                        )
                    }
                } else {
                    // Otherwise the interval and the weekday names are passed as separate
                    // arguments. For example, INTERVAL=2;BYDAY=MO,FR gives "2 weeks" and the
                    // Monday and Friday names joined by a comma.
                    result.append(
                        context.getString(
                            R.string.working_hours_recurring_helper_on,
                            getIntervalValueFromRule(
                                getSpecificStringFromRule(
                                    rRule,
                                    "INTERVAL"
                                ), "week"
                            ),
                            "${
                                getWeekDaysFromRule(
                                    getSpecificStringFromRule(
                                        rRule,
                                        "BYDAY"
                                    )
                                )
                            }"
                        )
                    )
                }
            }
            // The interval text and the "on the ..." suffix are concatenated with no separator,
            // and the suffix is empty unless the rule has BYDAY.
            rRule.contains("MONTHLY") -> {
                result.append(
                    "${
                        getIntervalValueFromRule(
                            getSpecificStringFromRule(
                                rRule,
                                "INTERVAL"
                            ), "month"
                        )
                    }${getMonthDayFromCustomRule(rRule, startDate)}"
                )
            }
            rRule.contains("YEARLY") -> {
                result.append(
                    getIntervalValueFromRule(
                        getSpecificStringFromRule(
                            rRule,
                            "INTERVAL"
                        ), "year"
                    )
                )
            }
        }
        return result.toString()
    }

    /**
     * Parses eight-digit yyyyMMdd text, such as the UNTIL date part. LocalDate.parse throws
     * DateTimeParseException for text in any other form, so callers must pass a matching string.
     */
    fun getDateFromString(date: String): LocalDate? {
        val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        return LocalDate.parse(date, formatter)
    }

    /**
     * Keeps only the text before 'T', so a value of the form UNTIL=yyyyMMddTHHmmssZ yields its
     * yyyyMMdd part. Returns empty when there is no UNTIL part.
     */
    fun getDateFromRule(rRule: String): String {
        val rRuleDate = getSpecificStringFromRule(rRule, "UNTIL")
        if (rRuleDate.isNotEmpty()) {
            return rRuleDate.split("=")[1].split("T")[0]
        }
        return ""
    }

    /**
     * Falls back to "1" when there is no COUNT part, which selects the singular wording.
     */
    private fun getCountFromRule(rRule: String): String {
        val rRuleCount = getSpecificStringFromRule(rRule, "COUNT")
        if (rRuleCount.isNotEmpty()) {
            return rRuleCount.split("=")[1]
        }
        return "1"
    }

    /**
     * For example, ("INTERVAL=2", "week") gives "2 weeks" and ("INTERVAL=1", "week") gives "week".
     * The plural is formed by appending 's' to the unit. An attribute without '=', such as the
     * empty result for a missing key, gives an empty string.
     */
    private fun getIntervalValueFromRule(rRuleAttribute: String, repeatOption: String): String {
        if (rRuleAttribute.contains("=")) {
            if (rRuleAttribute.split("=")[1] == "1") {
                return repeatOption
            } else {
                return "${rRuleAttribute.split("=")[1]} ${repeatOption}s"
            }
        }
        return ""
    }

    /**
     * Splits the value after '=' on commas and joins each day's resolved name with ", ". For
     * example, BYDAY=MO,WE gives the Monday and Wednesday names separated by a comma.
     */
    private fun getWeekDaysFromRule(rRuleAttribute: String): String {
        val result = StringBuilder()
        if (rRuleAttribute.contains("=")) {
            for (day in rRuleAttribute.split("=")[1].split(",")) {
                if (result.isEmpty()) {
                    result.append(getFullWeekDaysString(day))
                } else {
                    result.append(", ${getFullWeekDaysString(day)}")
                }

            }
        }
        return result.toString()
    }

    /**
     * Receives the whole rule, not a single attribute. Only the presence of BYDAY matters, and the
     * ordinal weekday is again derived from startDate.
     */
    private fun getMonthDayFromCustomRule(rRuleAttribute: String, startDate: LocalDate): String {
        if (rRuleAttribute.contains("BYDAY")) {
            return context.getString(
                R.string.working_hours_recurring_helper_on_the,
                getMonthlyString(startDate.atStartOfDay())
            )
        }
        return ""
    }

    /**
     * Returns the whole KEY=VALUE part that is the first ';'-separated part containing the key, or
     * an empty string when none does. Callers check for emptiness or for '=' before splitting at
     * '='.
     */
    private fun getSpecificStringFromRule(rRule: String, neededString: String): String {
        for (param in rRule.split(";")) {
            if (param.contains(neededString)) {
                return param
            }
        }
        return ""
    }

    /**
     * Uses the enum names of the day and month, so the output is English whatever the locale.
     * take(3) plus capitalising the first letter turns MONDAY into "Mon", so a Monday the 5th of
     * February gives "Mon 5 Feb" followed by the year.
     */
    fun convertDateToFormattedString(date: LocalDate): String {
        val result = StringBuilder()
        var dayName = date.dayOfWeek.toString().take(3).lowercase(Locale.ROOT)
        if (dayName.isNotEmpty()) {
            dayName = dayName[0].toString().uppercase(Locale.ROOT) + dayName.substring(1)
        }
        var monthName = date.month.toString().take(3).lowercase(Locale.ROOT)
        if (monthName.isNotEmpty()) {
            monthName = monthName[0].toString().uppercase(Locale.ROOT) + monthName.substring(1)
        }
        val monthday = date.dayOfMonth.toString()
        val year = date.year.toString()

        result.append("$dayName $monthday $monthName $year")
        return result.toString()
    }

    /**
     * Each weekday code is checked by substring and every match is appended, so a single code such
     * as TU yields just the Tuesday name. All seven names are resolved on every call.
     */
    private fun getFullWeekDaysString(byDay: String): String {
        val result = StringBuilder()
        val monday =
            context.getString(R.string.working_hours_recurring_helper_monday).firstLetterUppercase()
        val tuesday =
            context.getString(R.string.working_hours_recurring_helper_tuesday).firstLetterUppercase()
        val wednesday =
            context.getString(R.string.working_hours_recurring_helper_wednesday).firstLetterUppercase()
        val thursday =
            context.getString(R.string.working_hours_recurring_helper_thursday).firstLetterUppercase()
        val friday =
            context.getString(R.string.working_hours_recurring_helper_friday).firstLetterUppercase()
        val saturday =
            context.getString(R.string.working_hours_recurring_helper_saturday).firstLetterUppercase()
        val sunday =
            context.getString(R.string.working_hours_recurring_helper_sunday).firstLetterUppercase()

        if (byDay.contains("MO")) result.append(monday)
        if (byDay.contains("TU")) result.append(tuesday)
        if (byDay.contains("WE")) result.append(wednesday)
        if (byDay.contains("TH")) result.append(thursday)
        if (byDay.contains("FR")) result.append(friday)
        if (byDay.contains("SA")) result.append(saturday)
        if (byDay.contains("SU")) result.append(sunday)
        return result.toString()
    }

    /**
     * Rebuilds the rule in the fixed order INTERVAL, FREQ, BYDAY, BYMONTHDAY, UNTIL, COUNT, joined
     * with ';'. For example, FREQ=WEEKLY;BYDAY=MO;INTERVAL=2 becomes
     * INTERVAL=2;FREQ=WEEKLY;BYDAY=MO. Parts with other keys are dropped, and an empty rule gives
     * an empty string.
     */
    fun orderRuleParams(rRule: String): String {
        val ruleBuilder = StringBuilder()
        if (rRule.isNotEmpty()) {
            if (rRule.split(";").isNotEmpty()) {
                if (rRule.contains("INTERVAL")) {
                    // Each step passes the text built so far, so only the first part appended goes
                    // in without a leading ';'.
                    ruleBuilder.append(
                        addSpecialCharAfterRuleParam(
                            ruleBuilder.toString(),
                            getSpecificStringFromRule(rRule, "INTERVAL")
                        )
                    )
                }
                if (rRule.contains("FREQ")) {
                    ruleBuilder.append(
                        addSpecialCharAfterRuleParam(
                            ruleBuilder.toString(),
                            getSpecificStringFromRule(rRule, "FREQ")
                        )
                    )
                }
                if (rRule.contains("BYDAY")) {
                    ruleBuilder.append(
                        addSpecialCharAfterRuleParam(
                            ruleBuilder.toString(),
                            getSpecificStringFromRule(rRule, "BYDAY")
                        )
                    )
                }
                if (rRule.contains("BYMONTHDAY")) {
                    ruleBuilder.append(
                        addSpecialCharAfterRuleParam(
                            ruleBuilder.toString(),
                            getSpecificStringFromRule(rRule, "BYMONTHDAY")
                        )
                    )
                }
                if (rRule.contains("UNTIL")) {
                    ruleBuilder.append(
                        addSpecialCharAfterRuleParam(
                            ruleBuilder.toString(),
                            getSpecificStringFromRule(rRule, "UNTIL")
                        )
                    )
                }
                if (rRule.contains("COUNT")) {
                    ruleBuilder.append(
                        addSpecialCharAfterRuleParam(
                            ruleBuilder.toString(),
                            getSpecificStringFromRule(rRule, "COUNT")
                        )
                    )
                }
            } else ruleBuilder.append("")
        } else ruleBuilder.append("")

        return ruleBuilder.toString()
    }

    /**
     * Prefixes ';' unless nothing has been built yet.
     */
    fun addSpecialCharAfterRuleParam(rule: String, addRuleParam: String): String {
        if (rule.isEmpty()) {
            return addRuleParam
        }
        return ";$addRuleParam"
    }

    /**
     * Returns an ordinal plus the start date's weekday, e.g. "second Tuesday". The weekday is the
     * English enum name with only its first letter capitalised.
     */
    fun getMonthlyString(startDateTime: LocalDateTime): String {
        val result = StringBuilder()
        val actualDayOfWeek = startDateTime.dayOfWeek.toString()
        val capitalizedDayOfWeek =
            actualDayOfWeek.substring(0, 1).uppercase(Locale.ROOT) + actualDayOfWeek.substring(1)
                .lowercase(
                    Locale.ROOT
                )

        // Week of the month, counted with weeks starting on the weekday of the 1st
        val startOfFirstWeek = startDateTime.get(
            WeekFields.of(
                startDateTime.withDayOfMonth(1).dayOfWeek, 1
            ).weekOfMonth()
        )
        // Because weeks start on the weekday of the 1st, days 1-7 fall in week 1, days 8-14 in
        // week 2 and days 15-21 in week 3. From day 22 on, the date one week ahead decides the
        // wording. Day 22 of a 31-day month moves to day 29 of the same month, so it is "fourth".
        // Day 25 of a 30-day month spills into the next month, so it is "last". Day 29 and later
        // always count as last.
        val monthlyEveryString: String = when (startOfFirstWeek) {
            1 -> context.getString(R.string.working_hours_recurring_helper_first)
            2 -> context.getString(R.string.working_hours_recurring_helper_second)
            3 -> context.getString(R.string.working_hours_recurring_helper_third)
            else -> {
                val nextWeek = startDateTime.plusDays(7)
                val monthPart = if (startDateTime.month == nextWeek.month) {
                    context.getString(R.string.working_hours_recurring_helper_fourth)
                } else {
                    ""
                }
                if (startDateTime.month != nextWeek.month) {
                    context.getString(R.string.working_hours_recurring_helper_last)
                } else {
                    monthPart
                }
            }
        }
        result.append("$monthlyEveryString $capitalizedDayOfWeek")
        return result.toString()
    }

    /**
     * Capitalises the English month enum name and appends the day number, e.g. FEBRUARY and day 5
     * give "February 5".
     */
    fun getAnnuallyString(startDateTime: LocalDateTime): String {
        val result = StringBuilder()
        val actualMonth = startDateTime.month.toString()
        val capitalizedMonth =
            actualMonth.substring(0, 1).uppercase(Locale.ROOT) + actualMonth.substring(1)
                .lowercase(
                    Locale.ROOT
                )
        result.append("$capitalizedMonth ${startDateTime.dayOfMonth}")
        return result.toString()
    }
}
