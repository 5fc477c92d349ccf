/*
 * Collects stateless calendar utilities for name initials, date conversion and week ranges, header
 * month labels, time-range text styling, currency text and error wrapping. Helper holds no fields,
 * so its methods can be called in any order. A few of them chain together. getCurrentMonthText
 * uses getStartDateOfWeek to find the week it labels. getProperTextForTiming splits a range with
 * getStartEndTimeFromDuration and styles each side with sizeChangeForAMPM. generateCurrencyText
 * ends with formatNumberWithoutDecimal. Date and LocalDate conversions both go through the zone
 * from TimeZoneHelper.getAtZone(), so a round trip stays on the same day.
 */
package com.nordevio.calendarplugin.common.helper

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.currencyHelper.CurrencyHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.schedulingcommons.helper.capitalized
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale

internal class Helper {
    /**
     * Builds up to two uppercase initials from the first two space-separated words, so "john doe"
     * gives "JD" and "Ann" gives "A". A word is used only if at least one ASCII letter or digit
     * remains after stripping other characters. The appended initial is still the first character
     * of the unstripped word. Empty input gives an empty string.
     */
    fun getInitial(fullName: String): String {
        var encodeString = StringBuilder()
        val regex = Regex("[^A-Za-z0-9]")
        val str = fullName.trim()
        // Splitting on a single space means a double space yields an empty second word, which
        // fails the match and adds nothing, so "John  Doe" gives only "J".
        val components = str.uppercase(Locale.getDefault()).split(" ")
        if (components.count() > 1) {
            val initial1 = regex.replace(components[0], "")
            val initial2 = regex.replace(components[1], "")
            // The pattern needs at least one character, which is what rejects empty or symbol-only
            // words.
            if (initial1.matches(Regex("^[ a-zA-Z0-9]+$"))) encodeString.append(
                components[0].take(1)
            )
            if (initial2.matches(Regex("^[ a-zA-Z0-9]+$"))) encodeString.append(
                components[1].take(1)
            )
        } else {
            if (regex.replace(components[0], "").matches(Regex("^[ a-zA-Z0-9]+$"))) encodeString.append(
                components[0].take(1)
            )
        }
        return encodeString.toString()
    }

    fun convertDateToLocalDate(date: Date?): LocalDate {
        // A null Date falls back to the epoch instant, so the result is the epoch's calendar day
        // in the configured zone rather than an exception.
        return Instant.ofEpochMilli(date?.time ?: 0L)
            .atZone(TimeZoneHelper.getAtZone())
            .toLocalDate()
    }

    fun convertLocalDateToDate(date: LocalDate): Date {
        // The Date marks midnight at the start of the day in TimeZoneHelper.getAtZone(), which may
        // differ from the device zone.
        val localDateTime = LocalDateTime.of(date, LocalTime.of(0, 0, 0))
        return Date(localDateTime.atZone(TimeZoneHelper.getAtZone()).toInstant().toEpochMilli())
    }

    /**
     * Walks backwards one day at a time until the weekday matches, so it steps back at most six
     * days. For a Wednesday with weekStartDay 7 (Sunday), it goes back three days. A null
     * weekStartDay means Monday, and DayOfWeek.of throws for values outside 1..7.
     */
    fun getStartDateOfWeek(date: LocalDate, weekStartDay: Int?): LocalDate {
        var localDate = date
        while (localDate.dayOfWeek != DayOfWeek.of(weekStartDay ?: 1)) {
            localDate = localDate.minusDays(1)
        }
        return localDate
    }

    /**
     * Builds the header label with a colon between each month name and its year. The window
     * depends on the mode: the week containing selectedDate for agenda and single-day, seven days
     * from selectedDate for SEVENDAY, and selectedDate through selectedDate+2 otherwise. If the
     * window crosses a year or a month, SHORT names of both ends are shown, as in "Jan-Feb:" plus
     * the year. When the date picker is visible, only selectedDate's FULL month name is shown.
     */
    fun getCurrentMonthText(
        selectedDate: LocalDate,
        startWeekValue: Int?,
        viewMode: ViewMode?,
        datePickerVisibility: Boolean,
        language: String = Locale.ENGLISH.language
    ): String {
        var currentMonth: String
        val monthName1: String?
        val monthName2: String?

        when (viewMode) {

            ViewMode.AGENDAVIEW,
            ViewMode.SINGLEDAY -> {
                // The week start is resolved first so that the label covers the whole visible
                // week, not just the selected day.
                val date = getStartDateOfWeek(selectedDate, startWeekValue)
                val endDate = date.plusDays(6)
                // The year check must come before the month check, because a year change is also a
                // month change and needs both years in the label.
                if (date.year != endDate.year) {
                    currentMonth = if (datePickerVisibility) {
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )
                            ?.capitalized() + ":" + selectedDate.year

                    } else {
                        monthName1 =
                            date.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName2 =
                            endDate.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        // A year-crossing week with a Monday start that runs from the 29th to the
                        // 4th produces the shape "Dec:<startYear>-Jan:<endYear>".
                        monthName1 + ":" + date.year + "-" + monthName2 + ":" + endDate.year
                    }

                } else if (date.month != endDate.month) {
                    currentMonth = if (datePickerVisibility) {
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )
                            ?.capitalized() + ":" + date.year
                    } else {
                        monthName1 =
                            date.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName2 =
                            endDate.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName1 + "-" + monthName2 + ":" + date.year
                    }
                } else {
                    // Within a single month, the FULL name of selectedDate's month is paired with
                    // the window's year.
                    currentMonth =
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )?.capitalized() + ":" + date.year
                }
            }

            ViewMode.SEVENDAY -> {
                // In SEVENDAY mode the window starts at the selected day itself, with no alignment
                // to a week start.
                val date = selectedDate
                val endDate = date.plusDays(6)
                if (date.year != endDate.year) {
                    currentMonth = if (datePickerVisibility) {
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )
                            ?.capitalized() + ":" + selectedDate.year
                    } else {
                        monthName1 =
                            date.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName2 =
                            endDate.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName1 + ":" + date.year + "-" + monthName2 + ":" + endDate.year
                    }
                } else if (date.month != endDate.month) {
                    currentMonth = if (datePickerVisibility) {
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )
                            ?.capitalized() + ":" + date.year
                    } else {
                        monthName1 =
                            date.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName2 =
                            endDate.month.getDisplayName(
                                TextStyle.SHORT,
                                Locale(language)
                            )?.capitalized()
                        monthName1 + "-" + monthName2 + ":" + date.year
                    }
                } else {
                    currentMonth =
                        date.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )
                            ?.capitalized() + ":" + date.year
                }
            }

            else -> {
                // Any mode not handled above, including null, uses a three-day window, so
                // plusDays(2) is the last visible day.
                if (selectedDate.year != selectedDate.plusDays(2).year) {
                    currentMonth = if (datePickerVisibility) {
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )?.capitalized() + ":" +
                                selectedDate.year
                    } else {
                        monthName1 = selectedDate.month.getDisplayName(
                            TextStyle.SHORT,
                            Locale(language)
                        )?.capitalized()
                        monthName2 = selectedDate.plusDays(2).month.getDisplayName(
                            TextStyle.SHORT,
                            Locale(language)
                        )?.capitalized()

                        monthName1 + ":" +
                                selectedDate.year + "-" +
                                monthName2 + ":" +
                                selectedDate.plusDays(2).year
                    }

                } else if (selectedDate.month != selectedDate.plusDays(2).month) {
                    currentMonth = if (datePickerVisibility) {
                        selectedDate.month.getDisplayName(
                            TextStyle.FULL,
                            Locale(language)
                        )?.capitalized() +
                                ":" +
                                selectedDate.year
                    } else {
                        monthName1 = selectedDate.month.getDisplayName(
                            TextStyle.SHORT,
                            Locale(language)
                        )?.capitalized()
                        monthName2 = selectedDate.plusDays(2).month.getDisplayName(
                            TextStyle.SHORT,
                            Locale(language)
                        )?.capitalized()

                        monthName1 +
                                "-" +
                                monthName2 + ":" +
                                selectedDate.year
                    }
                } else {
                    currentMonth = selectedDate.month.getDisplayName(
                        TextStyle.FULL,
                        Locale(language)
                    )?.capitalized() + ":" +
                    selectedDate.year
                }
            }
        }
        return currentMonth
    }

    /**
     * Returns the week number for a given date based on the provided start day of the week.
     *
     * @param date The date for which to calculate the week number.
     * @param weekStartDay The starting day of the week as a day-of-week value (1 = Monday ... 7 = Sunday).
     * @return The week-of-week-based-year number.
     */
    fun getWeekForDate(date: LocalDate,weekStartDay:Int): Int {
        // minimalDays of 7 makes week 1 the first full week that begins on weekStartDay. Days
        // before it count in the previous week-based year's last week. If a year begins on a
        // Wednesday and weeks start on Monday, its first days belong to the prior year's final
        // week.
        val weekFields = WeekFields.of(DayOfWeek.of(weekStartDay), 7)
        return date.get(weekFields.weekOfWeekBasedYear())
    }

    /**
     * Returns the text before the first "_Day_" marker, so "abc_Day_2" becomes "abc". An id that
     * begins with the marker yields an empty string, and ids without it are returned unchanged.
     */
    fun removeDaysFromId(id: String):String{
        return if (id.contains("_Day_")) {
            val eventId = id.split("_Day_")
            eventId[0]
        } else {
            id
        }
    }
    /**
     * Treats the last two characters as the AM/PM marker and shrinks them to 85% size. For
     * "10:30AM", the builder becomes "10:30 " followed by a smaller "AM".
     */
    private fun sizeChangeForAMPM(time: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val ampm = time.takeLast(2)
        val startTime = time.dropLast(2)
        val dateTextSpan = SpannableString(ampm)

        builder.append("$startTime ")
        dateTextSpan.setSpan(RelativeSizeSpan(0.85f), 0, ampm.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(dateTextSpan)
        // The builder starts empty, so startTime is found at index 0 and endIndex points at the
        // separating space.
        val startIndex = builder.indexOf(startTime)
        val endIndex = startIndex + startTime.length
        // Narrows only that inserted space to 40% width, which pulls the marker closer to the
        // digits.
        builder.setSpan(ScaleXSpan(0.4f), endIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Returns the start and end time of event
     *
     * @param duration Time String.
     * @return Return Pair of start and end time of event.
     */
    fun getStartEndTimeFromDuration(duration: String): Pair<String, String> {
        // Splits on every hyphen and keeps only the first and last pieces, trimmed. "9:00AM -
        // 10:00AM" gives ("9:00AM", "10:00AM"). Any middle pieces are dropped. Input with no
        // hyphen gives a pair of empty strings.
        if (duration.contains("-")) {
            val startTime = duration.split("-")
            val start = startTime.first().trim()
            val end = startTime.last().trim()
            return Pair(start, end)
        } else {
            return Pair("", "")
        }
    }

    /**
     * Set property for Am/Pm text size change
     *
     * @param time Time String.
     * @return Return Spannable with property.
     */
    fun getProperTextForTiming(time: String): Spannable {
        val builder = SpannableStringBuilder()
        // Only hyphenated ranges are split. Each side is styled on its own, so both AM/PM markers
        // shrink, and the spans survive appending into the outer builder.
        if(time.contains("-")){
            val startTime = getStartEndTimeFromDuration(time)
            builder.append(sizeChangeForAMPM(startTime.first))
            builder.append(" - ")
            builder.append(sizeChangeForAMPM(startTime.second))
        } else {
            builder.append(sizeChangeForAMPM(time))
        }
        return builder
    }

    /**
     * Returns each day from startDate through endDate inclusive, as ISO yyyy-MM-dd strings, so the
     * 1st to the 3rd gives three entries. Equal dates, or an end before the start, give just
     * startDate. The early return also keeps the loop below from running forever when endDate is
     * never reached.
     */
    fun getListOfDatesBetweenDates(startDate: LocalDate, endDate: LocalDate):ArrayList<String>{
        if (startDate == endDate || endDate.isBefore(startDate)) {
            return arrayListOf(startDate.toString())
        }
        val dates = arrayListOf<String>()
        var tempDate = startDate
        while (tempDate != endDate) {
            dates.add(tempDate.toString())
            tempDate = tempDate.plusDays(1)
        }
        dates.add(endDate.toString())
        return dates
    }

    fun formatNumberWithoutDecimal(number: Double): String {
        // Rounds to two places using DecimalFormat's default HALF_EVEN mode and the default
        // locale's symbols. 12.0 becomes "12.00" and then "12", while 12.5 stays "12.50". The
        // suffix check looks for a literal period, so trimming happens only where the locale's
        // decimal separator is a period.
        val formattedNumber = DecimalFormat("0.00").format(number)
        return if (formattedNumber.endsWith(".00")) {
            formattedNumber.replace(".00", "")
        } else {
            formattedNumber
        }
    }

    fun generateCurrencyText(context: Context,currency: Double,currencySymbol : String): String {
        // Only the "SEN42" account looks up the symbol for the currencySymbol code from the
        // bundled country/currency JSON. Other accounts prefix CalendarSDK.currencySymbol, falling
        // back to "$" when it is null or blank. For example, 25.0 with "€" gives "€25".
        val currencyText = if(AppPreferences.accountId == "SEN42"){
            getCurrencyForSEN42(context,currencySymbol) + formatNumberWithoutDecimal(currency)
        } else{
            (CalendarSDK.currencySymbol.takeIf { !it.isNullOrBlank() } ?: "$") + formatNumberWithoutDecimal(currency)
        }
        return currencyText
    }

    private fun getCurrencyForSEN42(context: Context,currencySymbol : String): String {
        // The JSON is read again on every call, because nothing here caches it.
        val json = CountryHelper.readCountryCurrencyJson(context)
        val response = CurrencyHelper.getCurrencySymbol(currencySymbol,json)
        return response
    }

    fun getProperExceptionForSentry(e : Exception, message : String) : Exception{
        // The new exception's message is message, a hyphen, then the original message, so "Load"
        // with "timeout" gives "Load-timeout", and a null original message gives "Load-". The
        // original's cause is carried over, but the original exception itself is not attached.
        return if(e.cause != null){
            Exception(message + "-" + (e.message ?: ""), e.cause)
        } else {
            Exception(message + "-" + (e.message ?: ""))
        }
    }

    fun safelyParseColor(color: String): Int? {
        return try {
            // A missing "#" is prefixed, so "FF0000" and "#FF0000" parse the same way.
            Color.parseColor(if(!color.startsWith("#")) "#$color" else color)
        } catch (e: Exception) {
            // Any parse failure is reported with the calendar view-model tag and turned into null,
            // so callers must handle a null color.
            SentryHelper.captureMessageForCalendar(
                "ViewModel - Generating event card color issue",
                "calendar_view_model",
                e
            )
            null
        }
    }
}
