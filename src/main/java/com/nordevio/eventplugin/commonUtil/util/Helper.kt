/*
 * Stateless helpers that turn names, dates, minute counts, currency codes, cost strings and raw
 * source or event-type codes into display text. The methods share no state, and only
 * convertLocalDateToString calls another one: it trims the output of convertDateToFormattedString.
 * Date methods read the current year through EventPluginSDK.getTimeZone() or the locale from
 * LanguagePreference.selectedLanguage. The currency and cost methods turn an exception into a
 * Sentry warning breadcrumb and a fallback value.
 */
package com.nordevio.eventplugin.commonUtil.util

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.eventplugin.EventPluginSDK
import io.sentry.SentryLevel
import java.util.Currency
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class Helper {



    /**
     * The name is trimmed, uppercased and split on single spaces, so "john smith" gives "JS". With
     * two or more words only the first two count, and each adds its letter only if it is wholly
     * ASCII letters or digits. A double space therefore leaves an empty second part, so "a  b"
     * gives just "A". A single word skips that check, and a blank name gives "".
     */
    fun getInitial(fullName: String):String{
        val pattern = "^[ a-zA-Z0-9]+$"
        val stringBuilder = StringBuilder()
        val result = fullName.trim().uppercase(Locale.getDefault()).split(" ")
        if(result.size>1){
            if(result[0].matches(pattern.toRegex())){
                stringBuilder.append(result[0].take(1))
            }
            if(result[1].matches(pattern.toRegex())){
                stringBuilder.append(result[1].take(1))
            }

        }
        else{
            stringBuilder.append(result[0].take(1))
        }
        return stringBuilder.toString()
    }

    fun convertDateToFormattedString(date: LocalDate): String{
        val stringBuilder = StringBuilder()
        // Day and month names come from the enum constant names, so they are English whatever the
        // device locale; "SUNDAY" becomes "SUN" and then "Sun" below.
        var dayOfTheWeekString = date.dayOfWeek.toString().take(3)
        //Sun, 3 Mar
        val currentYear = LocalDate.now(EventPluginSDK.getTimeZone()).year.toString()
        dayOfTheWeekString = dayOfTheWeekString.lowercase().replaceFirstChar { it.uppercase() }
        var monthString = date.month.toString().take(3).lowercase()
        monthString = monthString.replaceFirstChar { it.uppercase() }
        val dayOfTheMonth = date.dayOfMonth.toString()
        val dateYear = date.year.toString()
        stringBuilder.append(dayOfTheWeekString)
            .append(", ")
            .append(dayOfTheMonth)
            .append(" ")
            .append(monthString)
        // The year is appended only when it differs from the current year in
        // EventPluginSDK.getTimeZone().
        if(dateYear!=currentYear)
            stringBuilder.append(" ").append(dateYear)
        return stringBuilder.toString()
    }

    fun getStringAfterLastCharacter(value: String,lastChar:Char):String{
        // lastIndexOf gives -1 when lastChar is absent, so the whole value comes back; "a/b/c"
        // with '/' gives "c", and a trailing lastChar gives "".
        return value.substring(value.lastIndexOf(lastChar)+1)
    }

    /**
     * Unlike convertDateToFormattedString, this has no comma, always appends the year and leaves
     * the month uppercase, giving for example "Sun 3 MAR" followed by the year.
     */
    fun convertEventDateToFormattedString(date: LocalDate): String{
        val stringBuilder = StringBuilder()
        var dayOfTheWeekString = date.dayOfWeek.toString().take(3).lowercase()
        dayOfTheWeekString = dayOfTheWeekString.replaceFirstChar { it.uppercase() }
        val currentYear = LocalDate.now(EventPluginSDK.getTimeZone()).year.toString()
        val monthString = date.month.toString().take(3)
        val dayOfTheMonth = date.dayOfMonth.toString()
        val dateYear = date.year.toString()
        stringBuilder.append(dayOfTheWeekString)
            .append(" ")
            .append(dayOfTheMonth)
            .append(" ")
            .append(monthString)
            .append(" ")
            .append(dateYear)
        return stringBuilder.toString()
    }

    fun convertEventDateToFormattedString2(date: LocalDate):String{
        // Names here are localized through the selected language instead of taken from enum names,
        // so the text can differ from the two formatters above.
        val eventDateFormatter = DateTimeFormatter.ofPattern("E, d MMM yyyy", Locale(
            LanguagePreference.selectedLanguage))
        return date.format(eventDateFormatter)
    }

    fun convertLocalDateToString(date:LocalDate):String{
        // Sun, 13 Aug -> , 13 Aug
        val convertedString = convertDateToFormattedString(date)
        // Each check reads convertedString afresh, and no month abbreviation contains a day
        // abbreviation, so exactly one branch matches and the leading ", " stays in the result.
        var removeDayName = ""
        if(convertedString.contains("Sun")){
            removeDayName = convertedString.replace("Sun","")
        }
        if(convertedString.contains("Mon")){
            removeDayName = convertedString.replace("Mon","")
        }
        if(convertedString.contains("Tue")){
            removeDayName = convertedString.replace("Tue","")
        }
        if(convertedString.contains("Wed")){
            removeDayName = convertedString.replace("Wed","")
        }
        if(convertedString.contains("Thu")){
            removeDayName = convertedString.replace("Thu","")
        }
        if(convertedString.contains("Fri")){
            removeDayName = convertedString.replace("Fri","")
        }
        if(convertedString.contains("Sat")){
            removeDayName = convertedString.replace("Sat","")
        }
        return removeDayName
    }

    fun checkEventBookingSource(source: String): String {
        // Matching is exact and case-sensitive. Several raw values share a label, so "local" and
        // "CalendarComponent-LocalApp" both give "Local App", and an unknown source is returned
        // unchanged.
        return when (source) {
            "Android App" -> {
                "Android App"
            }

            "CalendarComponent-LocalApp" -> {
                "Local App"
            }

            "google" -> {
                "Google"
            }

            "businessPage" -> {
                "Business Page"
            }

            "local" -> {
                "Local App"
            }

            "calendarOne" -> {
                "Calendar"
            }

            "CalendarComponent-ios" -> {
                "iOS"
            }

            "CalendarComponent" -> {
                "Calendar"
            }


            "office365" -> {
                "Office 365"
            }

            "CalendarComponent-android" -> {
                "Android App"
            }


            else -> {
                source
            }
        }
    }

    fun convertMinutesToDurationString(durationInMinutes:String):String{
        // Only the exact strings "" and "0" short-circuit. "00" passes and ends with both parts
        // zero, giving "", and text that is not an integer makes toInt throw.
        if(durationInMinutes == ""){
            return "0 min"
        }
        if(durationInMinutes == "0"){
            return "0 min"
        }
        val durationInMinutesInt = durationInMinutes.toInt()
        // 135 gives 2 and 15, built below as "2 hours 15 mins"; 60 gives "1 hour" with no trailing
        // space, and a negative count appends nothing.
        val hours = durationInMinutesInt / 60
        val minutes = durationInMinutesInt % 60

        val builder = StringBuilder()


        if(hours > 1){
            builder.append("$hours hours")
        }else if(hours == 1){
            builder.append("$hours hour")
        }

        if(hours > 0 && minutes > 0){
            builder.append(" ")
        }

        if(minutes > 1){
            builder.append("$minutes mins")
        }else if(minutes == 1){
            builder.append("$minutes min")
        }

        return builder.toString()
    }

    fun convertMinutesToBufferString(durationInMinutes:String):String{
        if(durationInMinutes == ""){
            return "0 min"
        }
        if(durationInMinutes == "0"){
            return "0 min"
        }
        // There is no hour split here: 90 gives "90 mins" and 1 gives "1 min", while negatives or
        // zero spellings other than "0" give "".
        val durationInMinutesInt = durationInMinutes.toInt()

        val builder = StringBuilder()


        if(durationInMinutesInt > 1){
            builder.append("$durationInMinutesInt mins")
        }else if(durationInMinutesInt == 1){
            builder.append("$durationInMinutesInt min")
        }


        return builder.toString()
    }

    fun getCurrencySymbol(currencyStr: String?): String {
        if (currencyStr == null) return "$"
        try {
            // EURO, POUND and YEN are mapped to ISO 4217 codes first. Any other value must already
            // be a valid code, or getInstance throws and "$" is returned. The symbol follows the
            // default locale, so the same code can render differently on different devices.
            return Currency.getInstance(
                when (currencyStr) {
                    "EURO" -> "EUR"
                    "POUND" -> "GBP"
                    "YEN" -> "JPY"
                    else -> currencyStr
                }
            ).symbol
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory(
                e.stackTraceToString(),
                SentryLevel.WARNING,
                SentryHelper.IconEnum.WARNING)
            return "$"
        }
    }


    fun getEventTypeInFormat(eventType:String):String{
        return when(eventType){
            "OFFHOURS" -> {
                "OffHours"
            }
            "SESSION" -> {
                "Class Session"
            }
            "APPOINTMENT" -> {
                "Appointment"
            }
            "EVENT" -> {
                "Event"
            }
            else -> {
                eventType
            }
        }
    }

    fun isVideoMeetUrlIsCorrect(url: String?): Boolean {
        // The comparisons are exact and case-sensitive: only null, "", "Zoom" and "Google" are
        // rejected, and any other text counts as a link.
        return !url.isNullOrEmpty() && !url.contentEquals("Zoom") && !url.contentEquals("Google")
    }

    fun formatCostString(costStr: String?): String {
        try {
            if (costStr == null) return "0"
            // Text that does not parse as a number is returned as is, not as "0"; whole values
            // drop the fraction, so "25.0" gives "25".
            val cost = costStr.toDoubleOrNull()
            return cost?.let { costDouble ->
                if (costDouble % 1 == 0.0)
                    costDouble.toInt().toString()
                else {
                    // The English locale keeps "." as the separator so the suffix trimming works.
                    // "12.50" becomes "12.5", and "12.999" rounds to "13.00", which trims to "13".
                    val formattedString = String.format(Locale("en"), "%.2f", costDouble)
                    formattedString.removeSuffix("0").removeSuffix("0")
                        .removeSuffix(".")

                }
            } ?: costStr

        } catch (ex: Exception) {
            SentryHelper.addBreadcrumbWithCategory(
                ex.stackTraceToString(),
                SentryLevel.WARNING,
                SentryHelper.IconEnum.WARNING)
            return "0"
        }
    }


}
