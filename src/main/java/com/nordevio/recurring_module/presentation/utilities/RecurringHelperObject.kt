/*
 * Reads and builds RRULE-style recurrence strings, made of semicolon-separated KEY=value params
 * such as FREQ, INTERVAL, BYDAY, UNTIL and COUNT, and turns them into translated display text and
 * option indices for a recurrence picker. Every method that resolves a string resource reads the
 * shared applicationContext, so initialize must run before any of them. Parsing goes through
 * getSpecificStringFromRule, which returns one whole KEY=value param. The display methods then
 * branch on substring tests in a fixed order: empty rule, INTERVAL for a custom rule, then DAILY,
 * WEEKLY, MONTHLY and YEARLY. The index helpers map saved rules to option positions and back to
 * the enums, and the rule builders return ";KEY=value" suffixes for the caller to append.
 */
package com.nordevio.recurring_module.presentation.utilities

import android.content.Context
import com.nordevio.recurring_module.R
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields

/**
 * Apart from applicationContext and its flag, every member works only on its arguments.
 */
object RecurringHelperObject {

    /**
     * As a lateinit property, any read before initialize throws
     * UninitializedPropertyAccessException, which every getString-based method here would hit.
     */
    lateinit var applicationContext: Context
    /**
     * Becomes true once initialize has stored a context.
     */
    private var initialized = false

    /**
     * Calling it again replaces the context that all later lookups use.
     */
    fun initialize(context: Context) {
        applicationContext = context
        initialized = true
    }

    /**
     * DATE adds nothing to a monthly custom rule and WEEKDAY adds a BYDAY param (see
     * getRuleForMonthlyIntervalRepeat); indices 0 and 1 in getMonthlyIntervalType map to these.
     */
    enum class MonthlyIntervalType {
        DATE,
        WEEKDAY
    }

    /**
     * Indices 0, 1 and 2 in getCustomEndRepeatType map to NEVER, DATE and COUNT, which
     * getRuleForCustomEndRepeat turns into no suffix, UNTIL and COUNT.
     */
    enum class CustomEndRepeatType {
        NEVER,
        DATE,
        COUNT
    }


    // strings
    fun getWeeklyString(startDateTime: LocalDateTime): String {

        // dayOfWeek.toString() gives the capitalised enum name, e.g. WEDNESDAY; the extension's
        // result is passed to getString as a resource id.
        val weeklyTimeFrame = startDateTime.dayOfWeek.toString()

        val weeklyTimeFrameResource = weeklyTimeFrame.toTranslatedWeekDayResourceString()
        val stringValue = applicationContext.getString(weeklyTimeFrameResource)

        // Lowercases the translated text, then uppercases its first character, so "MONDAY" and
        // "monday" both become "Monday".
        return stringValue.lowercase().replaceFirstChar { it.uppercase() }
    }

    fun getMonthlyString(startDateTime: LocalDateTime): String {

        // Get weekday string
        val weekdayStr = applicationContext.getString(startDateTime.dayOfWeek.toString().toTranslatedWeekDayResourceString())
        val formattedWeekdayStr = weekdayStr.lowercase().replaceFirstChar { it.uppercase() }

        // Week of the month, counted from the weekday the month starts on
        val weekFields = WeekFields.of(startDateTime.withDayOfMonth(1).dayOfWeek, 1)
        // Week fields start on the weekday of the 1st with minimal days 1, so week n covers days
        // 7n-6 to 7n and the result is (dayOfMonth - 1) / 7 + 1; e.g. day 10 gives week 2,
        // "second".
        val firstWeek = startDateTime.get(weekFields.weekOfMonth())
        var weekInMonth: String
        if (firstWeek == 1) {
            weekInMonth = applicationContext.getString(R.string.recurring_first)
        }
        else if (firstWeek == 2) {
            weekInMonth = applicationContext.getString(R.string.recurring_second)
        }
        else if (firstWeek == 3) {
            weekInMonth = applicationContext.getString(R.string.recurring_third)
        }
        else {
            // Week 4 covers days 22-28 and week 5 covers days 29-31. A date counts as "fourth"
            // only if the same weekday one week later is still in this month. E.g. 24 Jan + 7 = 31
            // Jan gives fourth, while 25 Jan + 7 = 1 Feb gives last.
            val nextWeekDate = startDateTime.plusDays(7)
            weekInMonth = if(startDateTime.month == nextWeekDate.month) {
                applicationContext.getString(R.string.recurring_fourth)
            } else {
                ""
            }
            // Replaces the empty placeholder, so this branch always ends with either the fourth or
            // the last word.
            if(startDateTime.month != nextWeekDate.month) {
                weekInMonth = applicationContext.getString(R.string.recurring_last)
            }
        }

        // The format resource gets the ordinal word first and the weekday name second.
        return applicationContext.getString(R.string.recurring_monthly_string_with_args,weekInMonth,formattedWeekdayStr)
    }

    /**
     * Gives the translated month name with its first letter uppercased, a space, then the numeric
     * day; a start on 5 March ends in " 5".
     */
    fun getAnnuallyString(startDateTime: LocalDateTime): String {
        val monthStrResource =
            applicationContext.getString(startDateTime.month.toString().translateToMonthStringResource())
        val formattedMonthStr = monthStrResource.lowercase().replaceFirstChar { it.uppercase() }
        return formattedMonthStr + " " + startDateTime.dayOfMonth
    }

    fun getDayOfMonth(startDateTime: LocalDateTime): String {
        return startDateTime.dayOfMonth.toString()
    }

    /**
     * monthValue is 1-based, so March gives "3".
     */
    fun getValueOfMonth(startDateTime: LocalDateTime): String {
        return startDateTime.monthValue.toString()
    }

    /**
     * Returns 0 for any custom rule containing INTERVAL and also for empty or unrecognised rules.
     * Otherwise it gives 1 daily, 2 weekly on one day, 3 monthly, 4 yearly and 5 weekly on several
     * days. E.g. "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR" gives 5.
     */
    fun getSelectedButtonIndex(rRuleStr: String): Int {
        if(rRuleStr.isNotEmpty() && rRuleStr.split(";").isNotEmpty()){
            // INTERVAL is tested first, on the whole string, so a custom rule returns 0 whatever
            // its FREQ.
            if(rRuleStr.contains("INTERVAL")) {
                return 0
            } else {
                // Only the FREQ param is tested below, so text in other params cannot choose the
                // branch.
                val specificFromRuleStr = getSpecificStringFromRule(rRuleStr, "FREQ")
                if(specificFromRuleStr.contains("DAILY")) {
                    return 1
                }
                if(specificFromRuleStr.contains("MONTHLY")){
                    return 3
                }
                if(specificFromRuleStr.contains("YEARLY")) {
                    return 4
                }
                if(specificFromRuleStr.contains("WEEKLY")) {
                    val byDayString = getSpecificStringFromRule(rRuleStr, "BYDAY")
                    // A comma means BYDAY lists more than one day; a missing BYDAY gives "" and
                    // therefore index 2.
                    return if (byDayString.contains(",")) {
                        5
                    } else {
                        2
                    }
                }
            }
        }
        return 0
    }

    // Arrangement of the rule params in a fixed order
    fun orderRuleParams(rRule: String): String {
        // Any key outside these seven is dropped; e.g. "FREQ=WEEKLY;BYDAY=MO;INTERVAL=2" becomes
        // "INTERVAL=2;FREQ=WEEKLY;BYDAY=MO".
        val stringBuilder = StringBuilder()
        if(rRule.isNotEmpty()){
            if(rRule.split(";").isNotEmpty()){

                if(rRule.contains("INTERVAL")){
                    // Each step passes the text built so far, so only the first param appended
                    // goes in without a leading ';'.
                    stringBuilder.append(addSpecialCharAfterRuleParam(
                        stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"INTERVAL")
                    ))
                }
                if(rRule.contains("FREQ")){
                    stringBuilder.append(addSpecialCharAfterRuleParam(stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"FREQ")))
                }
                if(rRule.contains("BYDAY")){
                    stringBuilder.append(addSpecialCharAfterRuleParam(stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"BYDAY")))
                }
                if(rRule.contains("BYMONTHDAY")){
                    stringBuilder.append(addSpecialCharAfterRuleParam(stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"BYMONTHDAY")))
                }
                // "BYMONTH" is also part of "BYMONTHDAY", so only append when the param itself exists
                if(rRule.contains("BYMONTH") && getSpecificStringFromRule(rRule,"BYMONTH").isNotEmpty()){
                    stringBuilder.append(addSpecialCharAfterRuleParam(stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"BYMONTH")))
                }
                if(rRule.contains("UNTIL")){
                    stringBuilder.append(addSpecialCharAfterRuleParam(stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"UNTIL")))
                }
                if(rRule.contains("COUNT")){
                    stringBuilder.append(addSpecialCharAfterRuleParam(stringBuilder.toString(),
                        getSpecificStringFromRule(rRule,"COUNT")))
                }
            } else {
                stringBuilder.append("")
            }
        } else {
            stringBuilder.append("")
        }
        return stringBuilder.toString()
    }

    /**
     * Adds a ';' prefix unless rule is empty: ("", "FREQ=DAILY") gives "FREQ=DAILY" and
     * ("INTERVAL=2", "FREQ=DAILY") gives ";FREQ=DAILY". The caller appends only this result.
     */
    fun addSpecialCharAfterRuleParam(rule: String, addRuleParam: String): String {
        return if(rule.isEmpty()) addRuleParam else ";$addRuleParam"
    }

    // Display rule info
    fun getDisplayRuleInfo(rRule: String, startDate: LocalDate): String {
        // Builds the repeat text followed by the end text, testing in the order INTERVAL, DAILY,
        // WEEKLY, MONTHLY, YEARLY on the whole rule; a non-empty rule matching none of these
        // yields "".
        val stringBuilder = StringBuilder()
        if(rRule.isNotEmpty()){
            if(rRule.contains("INTERVAL")){
                // The repeat part and the end part are joined with a space and passed as a single
                // format argument.
                stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_custom_every, getDisplayRepeatStringForCustomRule(rRule,startDate) + " " + getEndRepeatForRuleInfo(rRule,startDate)))
            }
            else{
                if(rRule.contains("DAILY")){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_every_day, getEndRepeatForRuleInfo(rRule,startDate)))
                }
                else if(rRule.contains("WEEKLY")){
                    val byDayString = getSpecificStringFromRule(rRule, "BYDAY")

                    // Several BYDAY days use the "every week on" wording; a single day uses the
                    // plain "every" wording with that day's name.
                    if (byDayString.contains(",")) {
                        stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_every_week_on,getWeekDaysFromRule(getSpecificStringFromRule(rRule,"BYDAY"))
                                + " " + getEndRepeatForRuleInfo(rRule,startDate)))
                    } else {
                        stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_every,getWeekDaysFromRule(getSpecificStringFromRule(rRule,"BYDAY"))
                                + " " + getEndRepeatForRuleInfo(rRule,startDate)))
                    }

                }
                else if(rRule.contains("MONTHLY")){
                    // Monthly and yearly text is worked out from startDate, not from the rule's
                    // BYDAY or BYMONTHDAY values; atStartOfDay only supplies the LocalDateTime
                    // those helpers take.
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_every_month_on, getMonthlyString(startDate.atStartOfDay()) + " " + getEndRepeatForRuleInfo(rRule,startDate)))
                }
                else if(rRule.contains("YEARLY")){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_every_year_on, getAnnuallyString(startDate.atStartOfDay()) + " " + getEndRepeatForRuleInfo(rRule,startDate)))
                }
            }
        } else {
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_does_not_repeat))
        }
        return stringBuilder.toString()
    }

    // Display repeat type
    fun getDisplayRepeatStringFromRrule(rRule: String, startDate: LocalDate): String {
        // Names only the repeat type, with no end text, and uses the same branch order as
        // getDisplayRuleInfo.
        val stringBuilder = StringBuilder()
        if(rRule.isNotEmpty()){
            if(rRule.contains("INTERVAL")){
                stringBuilder.append(applicationContext.getString(R.string.recurring_display_rule_info_every,getDisplayRepeatStringForCustomRule(rRule,startDate)))
            } else {
                if(rRule.contains("DAILY")){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_repeat_info_daily))
                }
                else if(rRule.contains("WEEKLY")){
                    val byDayString = getSpecificStringFromRule(rRule, "BYDAY")

                    if (byDayString.contains(",")) {
                        // Any weekly rule with several BYDAY days gets the every-working-day
                        // label, whichever days are listed.
                        stringBuilder.append(applicationContext.getString(R.string.recurring_display_repeat_info_every_working_day))
                    } else {
                        // The whole "BYDAY=XX" param is passed here; "BYDAY=" contains none of the
                        // seven day codes, so only the listed day is matched.
                        stringBuilder.append(applicationContext.getString(R.string.recurring_display_repeat_info_weekly_on,getFullWeekDaysString(getSpecificStringFromRule(rRule,"BYDAY"))))
                    }

                }
                else if(rRule.contains("MONTHLY")){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_repeat_info_monthly_on_the,getMonthlyString(startDate.atStartOfDay())))
                }
                else if(rRule.contains("YEARLY")){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_repeat_info_annually_on, getAnnuallyString(startDate.atStartOfDay())))
                }
            }
        } else {
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_repeat_info_does_not_repeat))
        }
        return stringBuilder.toString()
    }

    fun getDisplayEndRepeatStringFromRrule(rRule: String, startDate: LocalDate): String {
        // Custom rules use the custom wording, and others show the UNTIL date, then the COUNT,
        // else the never label. Unlike getEndRepeatForRuleInfo, a rule without an end gets no
        // computed date here.
        val stringBuilder = StringBuilder()
        if(rRule.isNotEmpty()){
            if(rRule.contains("INTERVAL")){
                stringBuilder.append(getEndRepeatDisplayTextFromCustomRepeatRule(rRule,startDate))
            } else {
                if(rRule.contains("UNTIL")){
                    // getDateFromRule gives the yyyyMMdd part of UNTIL, which is parsed and then
                    // formatted, e.g. "Wed 31 Jan 2024".
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_ends_on_date, getDateFromString(getDateFromRule(rRule))?.let { convertDateToFormattedString(it) }))
                }
                else if(rRule.contains("COUNT")){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_after_times, getCountFromRule(rRule)))
                }
                else {
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_never))
                }
            }
        } else {
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_never))
        }

        return stringBuilder.toString()
    }

    // startDate gives the default end date when the rule has no UNTIL or COUNT
    private fun getEndRepeatForRuleInfo(rRule: String, startDate: LocalDate): String {
        // UNTIL takes precedence over COUNT when both appear. Without either, the shown end is
        // startDate plus EndDateLimit.TWO_YEAR.value months, formatted by
        // convertDateToFormattedString.
        val stringBuilder = StringBuilder()
        if(rRule.contains("UNTIL")){
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_until,getDateFromString(getDateFromRule(rRule))?.let { convertDateToFormattedString(it) }))
        } else if(rRule.contains("COUNT")){
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_for_times,getCountFromRule(rRule)))
        } else {
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_until, startDate.plusMonths(EndDateLimit.TWO_YEAR.value)?.let { convertDateToFormattedString(it) }))
        }
        return stringBuilder.toString()
    }

    private fun getDisplayRepeatStringForCustomRule(rRule: String, startDate: LocalDate): String {
        // Builds the "every ..." fragment of a custom rule from INTERVAL and FREQ; the interval
        // fragments end with a space, e.g. "2 days ".
        val stringBuilder = StringBuilder()
        if(rRule.contains("DAILY")){
            stringBuilder.append(getIntervalValueFromRule(getSpecificStringFromRule(rRule,"INTERVAL"),"day"))
        } else if(rRule.contains("WEEKLY")){

            // The seven-day test matches the exact substring MO,TU,WE,TH,FR,SA,SU, so the same
            // days in another order take the else branch.
            if(getSpecificStringFromRule(rRule,"BYDAY").contains("MO,TU,WE,TH,FR,SA,SU")){
                // Reads the number after '=' in the INTERVAL param; with INTERVAL=1 the single-day
                // wording replaces an interval count.
                if(getSpecificStringFromRule(rRule,"INTERVAL").split("=")[1] == "1"){
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_custom_rule_day))
                } else {
                    stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_custom_rule_days,getIntervalValueFromRule(getSpecificStringFromRule(rRule,"INTERVAL"),"week")))
                }
            } else {
                stringBuilder.append(applicationContext.getString(R.string.recurring_display_end_repeat_custom_rule_on,getIntervalValueFromRule(getSpecificStringFromRule(rRule,"INTERVAL"),"week"),getWeekDaysFromRule(getSpecificStringFromRule(rRule,"BYDAY"))))
            }
        } else if(rRule.contains("MONTHLY")){
            // Appends the on-the-weekday text only when the rule has BYDAY; a monthly rule by date
            // adds nothing after the interval.
            stringBuilder.append(getIntervalValueFromRule(getSpecificStringFromRule(rRule,"INTERVAL"),"month") + getMonthDayFromCustomRule(rRule,startDate))
        } else if(rRule.contains("YEARLY")){
            stringBuilder.append(getIntervalValueFromRule(getSpecificStringFromRule(rRule,"INTERVAL"),"year"))
        }
        return stringBuilder.toString()
    }

    // For custom repeat
    private fun getEndRepeatDisplayTextFromCustomRepeatRule(rRule: String, startDate: LocalDate): String {
        // Covers the same three cases as getEndRepeatForRuleInfo but uses the custom-repeat
        // resources; the no-end case again shows startDate plus the TWO_YEAR month limit.
        val stringBuilder = StringBuilder()
        if(rRule.contains("UNTIL")){
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_from_custom_repeat_ends_on_date,getDateFromString(getDateFromRule(rRule))?.let { convertDateToFormattedString(it) }))
        } else if(rRule.contains("COUNT")){
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_from_custom_repeat_after_times,getCountFromRule(rRule)))
        } else {
            stringBuilder.append(applicationContext.getString(R.string.recurring_display_from_custom_repeat_ends_on_date,startDate.plusMonths(EndDateLimit.TWO_YEAR.value)?.let { convertDateToFormattedString(it) }))
        }
        return stringBuilder.toString()
    }

    // Utility Functions
    fun getDateFromString(date: String): LocalDate? {
        // Expects eight digits in yyyyMMdd form, as getDateFromRule produces; on other text
        // LocalDate.parse throws DateTimeParseException rather than returning null.
        val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        return LocalDate.parse(date, formatter)
    }

    // For UNTIL option
    fun getDateFromRule(rRule: String): String {
        // "UNTIL=20240131T093000Z" gives "20240131", the value after '=' cut at 'T'; a rule
        // without an UNTIL param gives "".
        val untilString = getSpecificStringFromRule(rRule, "UNTIL")
        return if(untilString.isNotEmpty()){
            untilString.split("=")[1].split("T")[0].toString()
        } else ""
    }

    // For COUNT option
    private fun getCountFromRule(rRule: String): String {
        // "COUNT=5" gives "5"; a rule without a COUNT param defaults to "1".
        val countString = getSpecificStringFromRule(rRule, "COUNT")
        return if(countString.isNotEmpty()){
            countString.split("=")[1]
        } else "1"
    }

    // For custom repeat rule
    // Interval = 2, repeat option = day,week,month,year with s
    private fun getIntervalValueFromRule(rRuleAttribute: String, repeatOption: String): String{
        // "INTERVAL=1" with "day" gives "day ", and "INTERVAL=3" with "week" gives "3 weeks ". A
        // param without '=', including "", gives "". The plural comes from adding 's', not from a
        // resource.
        return if(rRuleAttribute.contains("=")){
            if(rRuleAttribute.split("=")[1] == "1"){
                repeatOption + " "
            } else {
                rRuleAttribute.split("=")[1] + " " + repeatOption + "s "
            }
        } else {
            ""
        }
    }

    /**
     * "BYDAY=MO,WE" gives the translated Monday and Wednesday names joined by ", ", in the order
     * listed; input without '=' gives "".
     */
    private fun getWeekDaysFromRule(rRuleAttribute: String): String {
        val stringBuilder = StringBuilder()
        if(rRuleAttribute.contains("=")){
            val byDayValue = rRuleAttribute.split("=")[1]
            val daysList = byDayValue.split(",")
            for(day in daysList){
                if(stringBuilder.isEmpty())
                    stringBuilder.append(getFullWeekDaysString(day))
                else
                    stringBuilder.append(", " + getFullWeekDaysString(day))
            }
        }
        return stringBuilder.toString()
    }

    // For custom repeat
    private fun getMonthDayFromCustomRule(rRuleAttribute: String, startDate: LocalDate): String {
        // Receives the whole rule; a BYDAY param marks the monthly-by-weekday variant, whose text
        // is worked out from startDate.
        if(rRuleAttribute.contains("BYDAY")){
            return applicationContext.getString(R.string.recurring_month_day_from_custom_on_the, getMonthlyString(startDate.atStartOfDay()))
        }
        return ""
    }

    /**
     * Returns the whole first param whose key matches exactly, e.g. "BYDAY=MO" for BYDAY, or "" if
     * there is none. Matching on "KEY=" stops BYMONTH from matching "BYMONTHDAY=15".
     */
    private fun getSpecificStringFromRule(rRule: String, neededString: String): String {
        val rRuleParams = rRule.split(";")
        for (param in rRuleParams){
            if(param.startsWith("$neededString=")){
                return param
            }
        }
        return ""
    }

    fun convertDateToFormattedString(date: LocalDate): String{
        val stringBuilder = StringBuilder()
        // Uses the English enum names, not resources: 2024-01-31 gives "Wed 31 Jan 2024", from the
        // first three letters of WEDNESDAY and JANUARY.
        val stringVal = date.dayOfWeek.toString()
        val dayOfWeek = stringVal.take(3).lowercase().replaceFirstChar { it.uppercase() }
        val stringVal2 = date.month.toString()
        val month = stringVal2.take(3).lowercase().replaceFirstChar { it.uppercase() }
        val dayOfMonth = date.dayOfMonth.toString()
        val year = date.year.toString()

        stringBuilder.append("$dayOfWeek $dayOfMonth $month $year")

        return stringBuilder.toString()
    }

    // Index of the end repeat option for a saved rule
    fun getSelectedButtonIndexForEndRepeat(rRuleStr: String): Int {
        // Returns 0 for never, 1 for until a date and 2 for after a count, matching
        // getCustomEndRepeatType; UNTIL is checked first when both appear.
        if(rRuleStr.isNotEmpty() && rRuleStr.split(";").isNotEmpty()){
            if(rRuleStr.contains("UNTIL")) {
                return 1
            }
            if(rRuleStr.contains("COUNT")) {
                return 2
            }
        }
        return 0
    }

    fun getCustomEndRepeatType(index: Int) : CustomEndRepeatType {
        // Any index outside 0..2 falls back to NEVER.
        return when(index) {
            0 -> CustomEndRepeatType.NEVER
            1 -> CustomEndRepeatType.DATE
            2 -> CustomEndRepeatType.COUNT
            else -> CustomEndRepeatType.NEVER
        }
    }

    fun getByDayForMap(selectedDays: Map<String, Boolean>): String {
        // Joins the keys whose value is true with commas, in the map's iteration order: {MO=true,
        // TU=false, FR=true} gives "MO,FR", and no selected day gives "".
        var byDayStr = ""
        selectedDays.forEach{
            if(it.value){
                byDayStr = if(byDayStr.isEmpty()){
                    byDayStr + it.key
                } else {
                    byDayStr + "," + it.key
                }
            }
        }
        return byDayStr
    }

    fun getMonthlyIntervalType(index: Int) : MonthlyIntervalType {
        // Any index other than 0 or 1 falls back to DATE.
        return when(index) {
            0 -> MonthlyIntervalType.DATE
            1 -> MonthlyIntervalType.WEEKDAY
            else -> MonthlyIntervalType.DATE
        }
    }

    fun getRuleForCustomEndRepeat(customEndRepeatType: CustomEndRepeatType, count: String, time: String): String {
        // Returns a suffix with its leading ';' for appending to a rule built elsewhere; time and
        // count are inserted as given, and NEVER adds nothing.
        return when(customEndRepeatType){
            CustomEndRepeatType.NEVER -> ""
            CustomEndRepeatType.DATE -> ";UNTIL=$time"
            CustomEndRepeatType.COUNT -> ";COUNT=$count"
        }
    }

    fun getRuleForMonthlyIntervalRepeat(monthlyIntervalType: MonthlyIntervalType, day: String): String {
        // DATE adds nothing to the rule; WEEKDAY appends a BYDAY param with day inserted
        // unchanged.
        return when(monthlyIntervalType){
            MonthlyIntervalType.DATE -> ""
            MonthlyIntervalType.WEEKDAY -> ";BYDAY=$day"
        }
    }

    fun getUntilDateFromDate(startDateTime: LocalDateTime, endDate: LocalDate): String {
        // Combines endDate with the start's time of day. A start of 2024-01-31T09:30 prints
        // "2024-01-31T09:30"; removing the colons and taking the part after 'T' gives "0930". An
        // endDate of 2024-02-15 becomes "20240215", so the result is "20240215T093000Z", whose
        // date part getDateFromRule later extracts.
        val timeStampWithSlash = startDateTime.toString()
        val timeStamp = timeStampWithSlash.replace(":","").split("T")[1]
        val reformattedCustomDate = endDate.toString().replace("-", "")
        return "${reformattedCustomDate}T${timeStamp}00Z"
    }

    /**
     * Appends the translated name of each day code found anywhere in byDay, in fixed
     * Monday-to-Sunday order and with no separator, so "MO,FR" would give both names run together;
     * the callers here pass one day at a time.
     */
    private fun getFullWeekDaysString(byDay: String): String {
        val stringBuilder = StringBuilder()
        // All seven names are resolved on every call, whichever days byDay contains.
        val monday = applicationContext.getString(R.string.recurring_monday).firstLetterUppercase()
        val tuesday = applicationContext.getString(R.string.recurring_tuesday).firstLetterUppercase()
        val wednesday = applicationContext.getString(R.string.recurring_wednesday).firstLetterUppercase()
        val thursday = applicationContext.getString(R.string.recurring_thursday).firstLetterUppercase()
        val friday = applicationContext.getString(R.string.recurring_friday).firstLetterUppercase()
        val saturday = applicationContext.getString(R.string.recurring_saturday).firstLetterUppercase()
        val sunday = applicationContext.getString(R.string.recurring_sunday).firstLetterUppercase()

        if(byDay.contains("MO")){
            stringBuilder.append(monday)
        }
        if(byDay.contains("TU")){
            stringBuilder.append(tuesday)
        }
        if(byDay.contains("WE")){
            stringBuilder.append(wednesday)
        }
        if(byDay.contains("TH")){
            stringBuilder.append(thursday)
        }
        if(byDay.contains("FR")){
            stringBuilder.append(friday)
        }
        if(byDay.contains("SA")){
            stringBuilder.append(saturday)
        }
        if(byDay.contains("SU")){
            stringBuilder.append(sunday)
        }
        return stringBuilder.toString()
    }
}
