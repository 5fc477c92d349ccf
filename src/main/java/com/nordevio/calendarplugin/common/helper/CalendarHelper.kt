/*
 * Provides helpers for the calendar UI: initials from a name, conversions between Date and
 * LocalDate in TimeZoneHelper's zone, week start and week number from the configured weekStartDay,
 * inclusive date lists, currency text and header labels for the visible range. Header labels are
 * built in two stages. getCurrentMonthText builds a plain string in which ":" joins a month to its
 * year and "-" joins the two ends of a range. getStyledMonthYearCore then parses that string and
 * emits the pieces through callbacks. The XML and Compose variants differ only in those callbacks,
 * which color each year with R.color.tap_to_create_color, so any change to the separators must be
 * made in the parser too.
 */
package com.nordevio.calendarplugin.common.helper

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.core.content.ContextCompat
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.currencyHelper.CurrencyHelper
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.config.CalendarConfig
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.schedulingcommons.helper.capitalized
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

/**
 * Every config value used here is read through configProvider.get at the moment a method runs, not
 * cached in a field.
 */
class CalendarHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val configProvider: CalendarConfigProvider
) {
    /**
     * Takes the first character of at most the first two space-separated tokens after uppercasing
     * with the default locale. A token counts only if it still holds an ASCII letter or digit once
     * all other characters are stripped. For example, "ada lovelace" gives "AL", "ada" gives "A",
     * and a blank name gives "".
     */
    fun getInitial(fullName: String): String {
        val initialsRegex = Regex("^[ a-zA-Z0-9]+$")
        val initialsBuilder = StringBuilder()
        val cleanInitialsRegex = Regex("[^A-Za-z0-9]")

        // Trimming first keeps leading or trailing spaces from producing an empty first token.
        val trimmedName = fullName.trim()
        val parts = trimmedName.uppercase(Locale.getDefault()).split(" ")

        if (parts.size > 1) {
            // Full name case
            if (initialsRegex.matches(cleanInitialsRegex.replace(parts[0], ""))) {
                initialsBuilder.append(parts[0].take(1))
            }
            if (initialsRegex.matches(cleanInitialsRegex.replace(parts[1], ""))) {
                initialsBuilder.append(parts[1].take(1))
            }
        } else {
            // Single name case
            if (initialsRegex.matches(cleanInitialsRegex.replace(parts[0], ""))) {
                initialsBuilder.append(parts[0].take(1))
            }
        }

        return initialsBuilder.toString()
    }

    /**
     * A null date becomes epoch millisecond 0 instead of failing, so the result is the date of
     * that instant in TimeZoneHelper.getAtZone().
     */
    fun convertDateToLocalDate(date: Date?): LocalDate =
        Instant.ofEpochMilli(date?.time ?: 0).atZone(TimeZoneHelper.getAtZone()).toLocalDate()

    /**
     * Uses midnight in the same zone that convertDateToLocalDate reads, so converting the result
     * back gives the same LocalDate as long as the zone does not change between the calls.
     */
    fun convertLocalDateToDate(date: LocalDate): Date {
        val localDateTime = LocalDateTime.of(date, LocalTime.of(0, 0, 0))
        val instant = localDateTime.atZone(TimeZoneHelper.getAtZone()).toInstant()
        return Date(instant.toEpochMilli())
    }

    /**
     * previousOrSame keeps a date that already falls on weekStartDay. With SUNDAY, Wednesday
     * 2024-05-15 maps to 2024-05-12.
     */
    fun getStartDateOfWeek(date: LocalDate): LocalDate =
        date.with(
            TemporalAdjusters.previousOrSame(
                configProvider.get(CalendarConfig::weekStartDay)
            )
        )

    /**
     * AGENDAVIEW and SINGLEDAY label the week containing selectedDate. Any other mode, including
     * null, labels selectedDate through 6 more days for SEVENDAY or 2 more days otherwise. When
     * the range crosses a year or month and the picker is hidden, both ends appear as short names.
     * When the picker is visible, only selectedDate's full month is shown.
     */
    fun getCurrentMonthText(
        selectedDate: LocalDate,
        viewMode: ViewMode?,
        datePickerVisibility: Boolean,
        language: String = Locale.ENGLISH.language
    ): String =
        if (viewMode == ViewMode.AGENDAVIEW || viewMode == ViewMode.SINGLEDAY) {
            val startDateOfWeek = getStartDateOfWeek(selectedDate)
            val endDateOfWeek = startDateOfWeek.plusDays(6)
            // A week that spans New Year needs a year on each end, which is why this case is
            // tested before the month comparison.
            if (startDateOfWeek.year != endDateOfWeek.year) {
                if (datePickerVisibility) {
                    "${selectedDate.month.getDisplayName(TextStyle.FULL,Locale(language))?.capitalized()}:${selectedDate.year}"
                } else {
                    "${
                        startDateOfWeek.month.getDisplayName(
                            TextStyle.SHORT,
                            Locale(language)
                        )?.capitalized()
                    }" +
                            ":${startDateOfWeek.year}" +
                            "-" +
                            "${endDateOfWeek.month.getDisplayName(TextStyle.SHORT,Locale(language))?.capitalized()}" +
                            ":${endDateOfWeek.year}"

                }
            } else if (startDateOfWeek.month != endDateOfWeek.month) {
                if (datePickerVisibility) {
                    "${selectedDate.month.getDisplayName(TextStyle.FULL, Locale(language))?.capitalized()}:${startDateOfWeek.year}"
                } else {
                    "${
                        startDateOfWeek.month?.getDisplayName(
                            TextStyle.SHORT, Locale(language)
                        )?.capitalized()
                    }" +
                            "-" +
                            "${startDateOfWeek.plusDays(6)?.month?.getDisplayName(TextStyle.SHORT, Locale(language))?.capitalized()}" +
                            ":${startDateOfWeek.year}"
                }
            } else {
                "${
                    selectedDate.month?.getDisplayName(TextStyle.FULL, Locale(language))
                        ?.capitalized()
                }" +
                        "${":${startDateOfWeek.year}"}"
            }
        } else {
            // Worked example: SEVENDAY on 2024-12-29 ends on 2025-01-04, so with the picker hidden
            // and English names the result is "Dec:2024-Jan:2025".
            val day = if (viewMode == ViewMode.SEVENDAY) 6L else 2L
            if (selectedDate.year != selectedDate.plusDays(day).year) {
                if (datePickerVisibility) {
                    "${selectedDate.month.getDisplayName(TextStyle.FULL, Locale(language))?.capitalized()}:${selectedDate.year}"
                } else {
                    "${
                        selectedDate.month?.getDisplayName(
                            TextStyle.SHORT,
                            Locale(language)
                        )?.capitalized()
                    }" +
                            ":${selectedDate.year}" +
                            "-" +
                            "${selectedDate.plusDays(day)?.month?.getDisplayName(TextStyle.SHORT, Locale(language))?.capitalized()}" +
                            ":${selectedDate.plusDays(day).year}"

                }
            } else if (selectedDate.month != selectedDate.plusDays(day).month) {
                // For example, null viewMode on 2024-01-30 ends on 2024-02-01, which gives
                // "Jan-Feb:2024" with a single shared year.
                if (datePickerVisibility) {
                    "${selectedDate.month.getDisplayName(TextStyle.FULL, Locale(language))?.capitalized()}:${selectedDate.year}"
                } else {
                    "${
                        selectedDate.month?.getDisplayName(
                            TextStyle.SHORT, Locale(language)
                        )?.capitalized()
                    }" +
                            "-" +
                            "${selectedDate.plusDays(day)?.month?.getDisplayName(TextStyle.SHORT, Locale(language))?.capitalized()}" +
                            ":${selectedDate.year}"
                }
            } else {
                "${
                    selectedDate.month?.getDisplayName(TextStyle.FULL, Locale(language))?.capitalized()
                }" +
                        "${":${selectedDate.year}"}"
            }
        }

    /**
     * A minimum of 7 days means week 1 is the first full week that starts on weekStartDay. With
     * MONDAY, a year starting on Thursday counts January 1 to 4 in the previous week-based year's
     * last week.
     */
    fun getWeekForDate(date: LocalDate): Int =
        date.get(
            WeekFields.of(
                configProvider.get(CalendarConfig::weekStartDay),
                7
            ).weekOfWeekBasedYear()
        )

    /**
     * Keeps only the text before the first "_Day_", so "abc_Day_2" becomes "abc". An id without
     * the marker comes back unchanged.
     */
    fun removeDaysFromId(id: String) =
        if (id.contains("_Day_"))
            id.split("_Day_")[0]
        else
            id

    /**
     * Returns ISO-8601 strings for every day from start to end inclusive. Equal dates, or an end
     * before the start, yield just the start. For example, 2024-01-30 to 2024-02-01 gives three
     * entries.
     */
    fun getListOfDatesBetweenDates(startDate: LocalDate, endDate: LocalDate): ArrayList<String> {
        var tempStart = startDate
        // This early return also guarantees that the loop below reaches endDate and stops.
        if (tempStart == endDate || endDate.isBefore(startDate))
            return arrayListOf(startDate.toString())
        val result = arrayListOf<String>()
        while (tempStart != endDate) {
            result.add(tempStart.toString())
            tempStart = tempStart.plusDays(1)
        }
        result.add(endDate.toString())
        return result
    }

    /**
     * Rounds to two decimals and drops a trailing ".00", so 12.5 gives "12.50" and 12.0 gives
     * "12".
     */
    fun formatNumberWithoutDecimal(number: Double): String {
        val df = DecimalFormat("0.00")
        val roundToTwoDecimal = df.format(number)
        return if (roundToTwoDecimal.endsWith(".00"))
            roundToTwoDecimal.replace(".00", "")
        else
            roundToTwoDecimal
    }

    /**
     * The symbol is placed directly before the number with no space. A null or blank configured
     * symbol falls back to "$".
     */
    fun generateCurrencyText(amount: Double): String =
        if (AppPreferences.accountId == "SEN42") {
            getCurrencyForSEN42() + formatNumberWithoutDecimal(amount)
        } else {
            "${configProvider.get(CalendarConfig::currencySymbol)?.takeIf { it.isNotBlank() } ?: "$"}${
                formatNumberWithoutDecimal(
                    amount
                )
            }"
        }

    /**
     * Passes "$" together with the country currency data read through the context to
     * CurrencyHelper.getCurrencySymbol.
     */
    private fun getCurrencyForSEN42(): String =
        CurrencyHelper.getCurrencySymbol("$", CountryHelper.readCountryCurrencyJson(context))

    /**
     * Returns a styled month-and-year header suitable for XML views (with colored year segment).
     *
     * @param selectedDate Date used to build the label.
     * @param viewMode Calendar mode used to decide which label pattern to use.
     * @param datePickerVisibility Whether labels should use full month names.
     * @param language Language code for month-name localization.
     * @return Styled spannable containing month text and colored year accents.
     */
    fun getStyledMonthAndYearTextForXml(
        selectedDate: LocalDate,
        viewMode: ViewMode?,
        datePickerVisibility: Boolean,
        language: String = Locale.ENGLISH.language
    ): SpannableStringBuilder {
        val combinedText = SpannableStringBuilder()
        // The color is resolved once per call and shared by every colored segment.
        val color = ContextCompat.getColor(context, R.color.tap_to_create_color)
        getStyledMonthYearCore(
            monthYearText = getCurrentMonthText(selectedDate, viewMode, datePickerVisibility, language),
            appendColored = { text ->
                val highlightedYear = SpannableString(text).apply {
                    // The span covers the whole appended text, which is the year, plus the " - "
                    // separator in the range case.
                    setSpan(
                        ForegroundColorSpan(color),
                        0,
                        text.length,
                        0
                    )
                }
                combinedText.append(highlightedYear)
            },
            appendNormal = { text ->
                combinedText.append(text)
            }
        )
        return combinedText
    }


    // ===========================================
    // COMPOSE VERSION
    // ===========================================

    /**
     * Returns a styled month-and-year header for Compose views.
     *
     * @param selectedDate Date used to build the label.
     * @param viewMode Calendar mode used to decide which label pattern to use.
     * @param datePickerVisibility Whether labels should use full month names.
     * @param language Language code for month-name localization.
     * @return Styled annotated string for Compose rendering.
     */
    fun getStyledMonthAndYearTextForCompose(
        selectedDate: LocalDate,
        viewMode: ViewMode?,
        datePickerVisibility: Boolean,
        language: String = Locale.ENGLISH.language
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()
        val colorValue = ContextCompat.getColor(context, R.color.tap_to_create_color)
        // Converts the ARGB int from resources into a Compose Color so both variants render the
        // same shade.
        val composeColor = Color(colorValue)
        getStyledMonthYearCore(
            monthYearText = getCurrentMonthText(selectedDate, viewMode, datePickerVisibility, language),
            appendColored = { text ->
                val style = builder.pushStyle(SpanStyle(color = composeColor))
                try {
                    builder.append(text)
                } finally {
                    builder.pop(style)
                }
            },
            appendNormal = { text ->
                builder.append(text)
            }
        )
        return builder.toAnnotatedString()
    }
    // ===========================================
    // SHARED CORE + HELPERS
    // ===========================================

    private fun getStyledMonthYearCore(
        monthYearText: String,
        appendColored: (String) -> Unit,
        appendNormal: (String) -> Unit
    ) {
        // Splitting on "-" separates the two ends of a range, and a single-part result means one
        // month and year. For example, "Dec:2024-Jan:2025" becomes "Dec" + " " + colored "2024 - "
        // + "Jan" + " " + colored "2025".
        val parts = monthYearText.split("-").map { it.trim() }

        if (parts.size == 2) {
            val (month1, year1) = splitMonthAndYear(parts[0])
            val (month2, year2) = splitMonthAndYear(parts[1])

            appendNormal(month1)
            // When the first end has its own year, the separator is colored together with that
            // year. Otherwise, as in "Jan-Feb:2024", the separator is plain and only the final
            // "2024" is colored.
            if (year1.isNotEmpty()) {
                appendNormal(" ")
                appendColored("$year1 - ")
            } else {
                appendNormal(" - ")
            }
            appendNormal(month2)
            if (year2.isNotEmpty()) {
                appendNormal(" ")
                appendColored(year2)
            }
        } else {
            // A label without "-" still passes through splitMonthAndYear, so text with no ":"
            // shows as a month alone with no colored part.
            val (month, year) = splitMonthAndYear(parts[0])
            appendNormal(month)
            if (year.isNotEmpty()) {
                appendNormal(" ")
                appendColored(year)
            }
        }
    }

    /**
     * Splits on ":" and returns the year as "" when it is absent, which the callers use to decide
     * whether to emit a colored year.
     */
    private fun splitMonthAndYear(monthYearText: String): Pair<String, String> {
        val monthAndYear = monthYearText.split(":").map { it.trim() }
        return if (monthAndYear.size > 1) {
            Pair(monthAndYear[0], monthAndYear[1])
        } else {
            Pair(monthAndYear[0], "")
        }
    }
}
