/*
 * Helpers for a contact profile's activity feed. They pick drawable icons for activity types,
 * split tagged chat strings into ChatModel entries, format times, and rewrite mention tags. They
 * also pull URLs out of text and fetch Open Graph metadata. The appointment path runs from
 * getFormattedTitleForAppointments to getRecurringMeetingContent, which splits an iCalendar-style
 * rRule on ';' and reads its parts through getRecurringParamValue, toWeekDays and toMonthDate. The
 * @Composable functions read string resources, so they can only run during composition, and
 * getDataFromUrl is a suspend function that does its network work on the IO dispatcher.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.os.Build
import android.text.Html
import android.util.Patterns
import android.webkit.URLUtil
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.staffupdate.ActivitiesResponse
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.unified.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Helper method to get action icons.
 *
 * @param actionType type of action
 * @return action icon
 */
fun getActionIcons(actionType: String): Int {
    // "Inbound" shares the incoming-call icon with "inboundCall", and any type not listed,
    // including an empty string, falls back to the flash drawable.
    val icon: Int = when (actionType) {
        "call" -> {
            R.drawable.teleport
        }
        "outboundCall" -> {
            R.drawable.outgoingcall
        }
        "inboundCall", "Inbound" -> {
            R.drawable.incomingcall
        }
        "missedCall" -> {
            R.drawable.missedcall
        }
        "chat" -> {
            R.drawable.ic_exclude
        }
        "appointmentActivity" -> {
            R.drawable.calender
        }
        "new-feed" -> {
            R.drawable.statusupdate
        }
        else -> {
            R.drawable.flash
        }
    }
    return icon
}

/**
 * Helper method to get chatModel list from encoded string.
 *
 * @param str string which contains content
 * @return chatModel list
 */
fun getChatList(str: String): MutableList<ChatModel> {
    // Each tag looks like "<@a|b>". Characters between '<' and '|' go into tempString with every
    // '@' dropped, characters between '|' and '>' are appended to convId, and the closing '>'
    // emits ChatModel(convId, tempString). For example, "<@abc|Ann>" yields ChatModel("@Ann",
    // "abc"), and "<@abc|>" yields ChatModel("@Guest", "abc").
    var tempString = ""
    var convId = "@"
    var gotConvId = false
    var gotMessageBodyId = false
    val chatModels = ArrayList<ChatModel>()
    for (index in str.indices) {
        when (str[index]) {
            '<' -> {
                gotConvId = true
            }
            '|' -> {
                gotConvId = false
                gotMessageBodyId = true
            }
            '>' -> {
                // A '>' that comes before any '|' is kept as text, so only a '>' after the '|'
                // closes the entry.
                if (gotConvId) {
                    tempString += str[index]
                } else {
                    if (convId == "@") {
                        convId = "@Guest"
                    }
                    chatModels.add(ChatModel(convId, tempString))
                    tempString = ""
                    convId = "@"
                    // gotConvId is already false at this point, so text between tags sets neither
                    // flag and is dropped until the next '<'.
                    gotMessageBodyId = false
                }
            }
            else -> {
                when {
                    gotConvId -> {
                        if (str[index] != '@') {
                            tempString += str[index]
                        }
                    }
                    gotMessageBodyId -> {
                        convId += str[index]
                    }
                }
            }
        }
    }
    return chatModels
}

/**
 * Helper method to get message date time.
 *
 * @param time time in ms.
 * @return formatted date time string.
 */
fun convertTimeToStringFormat(time: Long): String {
    // SimpleDateFormat uses the device's default time zone. The replacements make sure the marker
    // is uppercase, so a time 5 minutes past 13:00 prints "1:05 PM".
    val formatter = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    return formatter.format(Date(time)).replace(oldValue = "am", newValue = "AM")
        .replace(oldValue = "pm", newValue = "PM")
}

/**
 * Helper method to get formatted title for Appointment Activity.
 *
 * @param activity ActivitiesResponse which hold data.
 * @return Formatted String.
 */
@Composable
fun getFormattedTitleForAppointments(activity: ActivitiesResponse?): String {
    // A null activity or a null content gives "". Recurring activities use the RRULE sentence, and
    // the others replace every case-sensitive "Meeting" in content with "Appointment".
    return activity?.let {
        val content = activity.content ?: return ""
        val isRecurring = activity.isRecurring
        // The recurring text is built on every call, even when the non-recurring branch is the one
        // returned.
        val recurringContent = getRecurringMeetingContent(activity)
        if (isRecurring) {
            recurringContent
        } else {
            content.replace("Meeting", "Appointment")
        }
    } ?: ""
}

/**
 * Helper method to get Recurring Meeting content from response.
 *
 * @param update ActivitiesResponse which hold data.
 * @return Formatted String.
 */
@Composable
fun getRecurringMeetingContent(update: ActivitiesResponse): String {
    val allWeekKeys: List<String> = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
    val staffName = update.staffName
    val rrule = update.rRule
    // A null rRule becomes an empty list, so every parameter lookup below returns null and FREQ
    // becomes "".
    val listOfRecurringData = rrule?.split(";") ?: listOf()

    // A non-numeric INTERVAL or COUNT becomes null instead of throwing. A null interval is then
    // handled the same way as 1.
    val interval: Int? = try {
        listOfRecurringData.getRecurringParamValue("INTERVAL")?.toInt()
    } catch (ex: NumberFormatException) {
        null
    }
    val count: Int? = try {
        listOfRecurringData.getRecurringParamValue("COUNT")?.toInt()
    } catch (ex: NumberFormatException) {
        null
    }
    // UNTIL must match the pattern, whose time part and trailing 'Z' are optional, or parsing
    // throws. The trailing 'Z' is matched as a literal, so the date is not shifted by zone. The
    // output looks like "5 Mar, yyyy".
    val endDate: String = listOfRecurringData.getRecurringParamValue("UNTIL")?.let {
        val pattern = "yyyyMMdd['T'HHmmss['Z']]"
        val inputFormatter = DateTimeFormatter.ofPattern(pattern)

        val outputFormatter = DateTimeFormatter.ofPattern("d MMM, yyyy")
        // LocalDate.from keeps only the date fields, so any parsed time of day is discarded before
        // formatting.
        val dateTime = LocalDate.from(inputFormatter.parse(it))
        dateTime.atStartOfDay(ZoneId.systemDefault()).format(outputFormatter)
    } ?: ""
    val byDay = listOfRecurringData.getRecurringParamValue("BYDAY")
    val weekDays: String = byDay.toWeekDays(allWeekKeys)
    val day: String = listOfRecurringData.toMonthDate()
    val freq: String = listOfRecurringData.getRecurringParamValue("FREQ") ?: ""
    // A WEEKLY rule whose BYDAY contains all seven keys is treated as daily. For example,
    // FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR,SA,SU produces the "every day" wording. The check is a
    // substring test on the raw BYDAY value.
    val isDaily = (freq.equals("DAILY")) || (freq.equals("WEEKLY") && allWeekKeys.all { byDay?.contains(it) == true })
    val isWeekly = freq.equals("WEEKLY")
    val isMonthly = freq.equals("MONTHLY")
    val isYearly = freq.equals("YEARLY")
    var occs = ""
    // Only the first true flag applies, and isDaily is tested before isWeekly. An unrecognized or
    // missing FREQ, or an interval of 0 or less, leaves occs as "".
    when {
        isDaily -> {
            // In every frequency, COUNT wins over UNTIL. When both are absent, the "until"
            // resource is still used, with an empty endDate.
            occs = when (interval) {
                1, null -> {
                    if (count != null)
                        stringResource(R.string.contact_update_screen_recurring_every_day_for_y_times, staffName, count)
                    else
                        stringResource(R.string.contact_update_screen_recurring_every_day_until, staffName, endDate)
                }

                else -> {
                    if (interval > 1) {
                        if (count != null)
                            stringResource(R.string.contact_update_screen_recurring_every_x_days_for_y_times, staffName, interval.toString(), count.toString())
                        else
                            stringResource(R.string.contact_update_screen_recurring_every_x_days_until, staffName, interval.toString(), endDate)
                    } else ""
                }
            }
        }
        isWeekly -> {
            occs = when (interval) {
                1, null -> {
                    if (count != null) stringResource(R.string.contact_update_screen_recurring_every_week_on_x_for_y_times, staffName, weekDays, count)
                    else stringResource(R.string.contact_update_screen_recurring_every_week_on_x_until, staffName, weekDays, endDate)
                }

                else -> {
                    if (interval > 1) {
                        if (count != null) stringResource(R.string.contact_update_screen_recurring_every_x_weeks_on_y_for_z_times, staffName, interval, weekDays, count)
                        else stringResource(R.string.contact_update_screen_recurring_every_x_weeks_on_y_until, staffName, interval, weekDays, endDate)
                    } else ""
                }
            }
        }
        // The monthly wording uses BYDAY. For example, BYDAY=2TU gives the second-ordinal prefix
        // plus the Tuesday string. BYMONTHDAY is not read in this branch.
        isMonthly -> {
            occs = when (interval) {
                1, null -> {
                    if (count != null) {
                        if (weekDays.isNotBlank()) stringResource(R.string.contact_update_screen_recurring_every_month_on_y_day_for_x_times, staffName, weekDays, count)
                        else stringResource(R.string.contact_update_screen_recurring_every_month_for_x_times, staffName, count)
                    } else {
                        if (weekDays.isNotBlank()) stringResource(R.string.contact_update_screen_recurring_every_month_on_x_day_until, staffName, weekDays, endDate)
                        else stringResource(R.string.contact_update_screen_recurring_every_month_until, staffName, endDate)
                    }
                }

                else -> {
                    if (interval > 1) {
                        if (count != null) stringResource(R.string.contact_update_screen_recurring_every_x_months_for_y_times, staffName, interval, count)
                        else stringResource(R.string.contact_update_screen_recurring_every_x_months_until, staffName, interval, endDate)
                    } else ""
                }
            }
        }
        // day is non-blank only when the rule has both BYMONTH and BYMONTHDAY; otherwise the plain
        // "every year" wording is used.
        isYearly -> {
            occs = when (interval) {
                1, null -> {
                    if (count != null) {
                        if (day.isNotBlank()) stringResource(R.string.contact_update_screen_recurring_every_date_for_x_times, staffName, day, count)
                        else stringResource(R.string.contact_update_screen_recurring_every_year_for_x_times, staffName, count)
                    } else {
                        if (day.isNotBlank()) stringResource(R.string.contact_update_screen_recurring_every_date_until, staffName, day, endDate)
                        else stringResource(R.string.contact_update_screen_recurring_every_year_until, staffName, endDate)
                    }
                }
                else -> {
                    if (interval > 1) {
                        if (count != null) stringResource(R.string.contact_update_screen_recurring_every_x_years_for_y_times, staffName, interval, count)
                        else stringResource(R.string.contact_update_screen_recurring_every_x_years_until, staffName, interval, endDate)
                    } else ""
                }
            }
        }
    }
    return occs
}

/**
 * Returns the value of the first rRule part starting with [key], or null.
 */
fun List<String>.getRecurringParamValue(key: String): String? =
    this.firstOrNull { it.startsWith(key) }?.split("=")?.lastOrNull()

/**
 * Helper method to convert a BYDAY value to readable week days.
 *
 * @param allWeekKeys weekKeys[MO, TU, WE, TH, FR, SA, SU]
 * @return Formatted week days
 */
@Composable
fun String?.toWeekDays(allWeekKeys: List<String>): String {
    // Each ordinal digit 1–4 and each weekday key is checked anywhere in the string, ignoring
    // case. Each one that appears is emitted once, in fixed order (ordinals first, then Monday
    // through Sunday), no matter how the input orders or repeats them.
    if (this == null) return ""
    val buffer = StringBuffer()
    // A digit adds its ordinal prefix once, however many weekdays carry it. Digits other than 1–4
    // add nothing.
    if (this.contains("1", true)) {
        buffer.append("1" + stringResource(R.string.contact_update_screen_recurring_day_first) + " ")
    }
    if (this.contains("2", true)) {
        buffer.append("2" + stringResource(R.string.contact_update_screen_recurring_day_second) + " ")
    }
    if (this.contains("3", true)) {
        buffer.append("3" + stringResource(R.string.contact_update_screen_recurring_day_third) + " ")
    }
    if (this.contains("4", true)) {
        buffer.append("4" + stringResource(R.string.contact_update_screen_recurring_day_fourth) + " ")
    }
    // allWeekKeys is read by index 0–6, so it must hold at least seven keys in Monday-to-Sunday
    // order, as the caller's list does.
    if (this.contains(allWeekKeys[0], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_monday) + ", ")
    }
    if (this.contains(allWeekKeys[1], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_tuesday) + ", ")
    }
    if (this.contains(allWeekKeys[2], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_wednesday) + ", ")
    }
    if (this.contains(allWeekKeys[3], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_thursday) + ", ")
    }
    if (this.contains(allWeekKeys[4], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_friday) + ", ")
    }
    if (this.contains(allWeekKeys[5], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_saturday) + ", ")
    }
    if (this.contains(allWeekKeys[6], true)) {
        buffer.append(stringResource(R.string.contact_update_screen_recurring_day_sunday) + ", ")
    }
    // Only weekday entries end in ", ", so removing the last two characters leaves, for example,
    // "MO,WE" as the Monday and Wednesday strings joined by ", ".
    if (buffer.endsWith(", ")) {
        buffer.setLength(buffer.length - 2)
    }
    return buffer.toString()
}

/**
 * Helper method to convert Month to Date.
 *
 * @return Date
 */
@Composable
fun List<String>?.toMonthDate(): String {
    if (this == null) return ""
    val buffer = StringBuffer()
    // The key includes '=' because the prefix match would otherwise also hit the BYMONTHDAY part.
    // If either value is missing, the result is "".
    val month = this.getRecurringParamValue("BYMONTH=") ?: return ""
    val day = this.getRecurringParamValue("BYMONTHDAY") ?: return ""
    // The suffix is chosen by the last digit, except that 11, 12 and 13 take the fourth. For
    // example, "21" takes the first suffix, "22" the second, and anything else the fourth.
    val dayValue: String = if (day.endsWith("1") && !day.endsWith("11")) {
        day + stringResource(R.string.contact_update_screen_recurring_day_first)
    } else if (day.endsWith("2") && !day.endsWith("12")) {
        day + stringResource(R.string.contact_update_screen_recurring_day_second)
    } else if (day.endsWith("3") && !day.endsWith("13")) {
        day + stringResource(R.string.contact_update_screen_recurring_day_third)
    } else {
        day + stringResource(R.string.contact_update_screen_recurring_day_fourth)
    }

    // Only the unpadded values "1" to "12" map to a month. Any other value, such as "03", leaves
    // the month empty and the result ends in a bare space.
    when (month) {
        "1" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_january))
        "2" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_february))
        "3" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_march))
        "4" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_april))
        "5" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_may))
        "6" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_june))
        "7" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_july))
        "8" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_august))
        "9" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_september))
        "10" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_october))
        "11" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_november))
        "12" -> buffer.append(stringResource(R.string.contact_update_screen_recurring_month_december))
    }
    val monthValue = buffer.toString()
    // For BYMONTH=3 and BYMONTHDAY=5, this returns "5" plus the fourth-ordinal suffix, a space,
    // and the March string.
    return "$dayValue $monthValue"
}


/**
 * Builds "start - end" from the appointment's start and end times. A one-off appointment shows the
 * start as "d MMM yyyy · h:mm a", and a recurring one shows only "h:mm a", because the recurrence
 * sentence carries the dates. The end always shows just its time, so an appointment ending on a
 * later day displays no end date. Both formatters use the default locale and time zone.
 */
fun getFormattedTimeStringForAppointments(update: ActivitiesResponse): String {
    val startTime = update.appointmentStartTime
    val endTime = update.appointmentEndTime
    var formatStartTime: String
    var formatEndTime: String
    val dateFormat = "d MMM yyyy · h:mm a"
    val dateFormatForRecurringMeeting = "h:mm a"
    update.let {
        var startTimeFormat: String?
        val isRecurring = it.isRecurring
        val simpleDateFormat =
            SimpleDateFormat(if (isRecurring) dateFormatForRecurringMeeting else dateFormat)
        // Space and '-' are not pattern letters, so the end time is printed with a literal " - "
        // prefix, for example " - 3:30 PM".
        val timeSimpleDateFormat = SimpleDateFormat(" - $dateFormatForRecurringMeeting")
        val startTimeStamp = startTime
        val startTimeFormatIn: String = simpleDateFormat.format(startTimeStamp)
        startTimeFormat = startTimeFormatIn
        formatStartTime = startTimeFormat!!

        val endTimeStamp = endTime
        val endTimeFormatIn = timeSimpleDateFormat.format(endTimeStamp)
        formatEndTime = endTimeFormatIn
    }
    return "$formatStartTime$formatEndTime"
}

/**
 * Helper method to get mention formatted string.
 *
 * @param pText text
 *
 * @return Mention formatted string
 */
fun getMentionFormattedString(pText: String): HashMap<String, String>? {
    var updatedString = pText
    // This matches a tag "<@id|name>", where id is word characters or '-' and name is any text
    // without '>'.
    val lPattern = Pattern.compile("<@[\\w-]+\\|[^>]+>", Pattern.CASE_INSENSITIVE)
    val lMatcher = lPattern.matcher(pText)
    val mentionMap = hashMapOf<String, String>()

    while (lMatcher.find()) {
        try {
            val lMatchedMentionedText =
                lMatcher.group()
                    ?: error("lMatchedMentionedText must not be null")
            // The name between '|' and '>' is trimmed of leading and trailing characters at or
            // below a space, which covers whitespace and control characters.
            val mentionText = lMatchedMentionedText
                .substring(lMatchedMentionedText.indexOf('|') + 1, lMatchedMentionedText.indexOf('>'))
                .trim { it <= ' ' }
            // The map key is "@name" and the value is the raw tag. If two tags carry the same
            // name, the later tag wins. Because each key starts with '@', a key can never collide
            // with "content".
            mentionMap["@$mentionText"] = lMatchedMentionedText
            // replace rewrites every copy of the tag at once. The matcher still scans the
            // unchanged pText, so later finds of the same tag change nothing more. For example,
            // "<@u-1|Ann> hi" yields content "@Ann hi".
            updatedString = updatedString.replace(lMatchedMentionedText, "@$mentionText")
        } catch (e: Exception) {
            SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
            e.printStackTrace()
        }
    }
    // The map always gets a "content" entry, so the result is never null despite the nullable
    // return type.
    mentionMap["content"] = updatedString
    return mentionMap
}

/**
 * Helper method to get guest mention formatted string.
 *
 * @param pText text
 *
 * @return Mention formatted string
 */
fun getGuestMentionFormattedString(pText: String): HashMap<String, String>? {
    var updatedString = pText
    // This matches only tags with an empty name, such as "<@g1|>", that is, one or more '|'
    // followed directly by '>'.
    val lPattern = Pattern.compile("<@[\\w-]+\\|+>", Pattern.CASE_INSENSITIVE)
    val lMatcher = lPattern.matcher(pText)
    val mentionMap = hashMapOf<String, String>()

    while (lMatcher.find()) {
        try {
            val lMatchedMentionedText =
                lMatcher.group()
                    ?: error("lMatchedMentionedText must not be null")
            // Every guest tag shares the key "@Guest", so the map keeps only the last raw tag
            // matched, while content has each one replaced by "@Guest".
            mentionMap["@Guest"] = lMatchedMentionedText
            updatedString = updatedString.replace(lMatchedMentionedText, "@Guest")
        } catch (e: Exception) {
            SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
            e.printStackTrace()
        }
    }
    mentionMap["content"] = updatedString
    return mentionMap
}

/**
 * Get Data from URL.
 * @return Result
 */
suspend fun getDataFromUrl(url: String): OpenGraphResult {
    // The request is blocking, so it runs on Dispatchers.IO. A failure of any kind returns a
    // result with whatever fields were set so far, so a caller cannot tell an error from a page
    // with no og tags.
    return withContext(Dispatchers.IO) {
        val result = OpenGraphResult()
        try {
            // ignoreContentType lets non-HTML responses be parsed instead of rejected. The timeout
            // is 10000 ms, and redirects are followed to the final page.
            val response = Jsoup.connect(url.trim())
                .ignoreContentType(true)
                .userAgent("Mozilla")
                .referrer("http://www.google.com")
                .timeout(10000)
                .followRedirects(true)
                .execute()

            val doc = response.parse()
            // This selects every meta element whose property starts with "og:". When a property
            // repeats, the last one wins.
            val results = doc.select("meta[property^=og:]")
            if (results.size > 0) {
                for (ele in results) {
                    if (ele.attr("property") == "og:image") {
                        result.image = ele.attr("content")
                        // url is set only when an og:image tag is present; otherwise it keeps the
                        // value OpenGraphResult starts with.
                        result.url = url
                    } else if (ele.attr("property") == "og:description") {
                        result.description = ele.attr("content")
                    } else if (ele.attr("property") == "og:title") {
                        result.title = ele.attr("content")
                    } else if (ele.attr("property") == "og:type") {
                        result.type = ele.attr("content")
                    }
                }
            }
            errorLog("TAG", "onCreate: reponse $result")
            result
        } catch (e: Exception) {
            SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
            e.printStackTrace()
            errorLog("TAG", "onCreate: errro ${e.message}")
            result
        }
    }
}

/**
 * Helper method to get url list from string.
 *
 * @param string text
 *
 * @return url list
 */
fun getUrlListFromString(string: String): ArrayList<String> {
    val linkList = ArrayList<String>()
    try {
        // Html.fromHtml turns markup into plain text, so links inside tags are matched from the
        // visible text.
        var tempStr = Html.fromHtml(string).toString()
        val lineBreaks = Regex("(\r\n|\n)")
        // Each line break becomes "<br> ", so text on separate lines stays separated in the string
        // passed to the URL matcher.
        tempStr = lineBreaks.replace(tempStr, "<br> ")
        val urlMatcher = Patterns.WEB_URL.matcher(tempStr)
        while (urlMatcher.find()) {
            // A WEB_URL match is kept only if URLUtil.isValidUrl accepts it. That check requires a
            // recognized scheme prefix, so a bare host name without a scheme is skipped.
            if (URLUtil.isValidUrl(urlMatcher.group())) {
                linkList.add(urlMatcher.group())
            }
        }
        return linkList
    } catch (e: Exception) {
        // On an exception, the URLs collected before the failure are still returned.
        SentryHelper.captureExceptionAsPerModule(e, "ContactModule")
        e.printStackTrace()
    }
    return linkList
}

/**
 * Returns the permission for reading images from the gallery. From API 33 (TIRAMISU) on, that is
 * READ_MEDIA_IMAGES; below it, it is READ_EXTERNAL_STORAGE.
 */
fun requiredGalleryPermission(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        android.Manifest.permission.READ_MEDIA_IMAGES
    } else {
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
