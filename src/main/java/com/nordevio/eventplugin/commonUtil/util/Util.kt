package com.nordevio.eventplugin.commonUtil.util

import android.util.Patterns
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import com.nordevio.eventplugin.common_composables.theme.LinkTextColor
import com.nordevio.workinghours_module.fragment.buildDateStringForTimeOff as buildDateRangeString
import com.nordevio.workinghours_module.fragment.buildDateTimeStringForTimeOff as buildDateTimeRangeString
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Text helpers of the event widget: notes with their links made tappable, and time-off date
 * ranges in the wording of the time-off list.
 */
class Util {

    /** The note's plain text, without the HTML markup a note written on the web may carry. */
    fun getBlobFreeText(text: String): String =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

    /** Each web address underlined in the link colour, with a "URL" annotation holding the address to open. */
    fun getAnnotatedString(text: String): AnnotatedString = buildAnnotatedString {
        append(text)
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val url = matcher.group()
            addStyle(SpanStyle(color = LinkTextColor, textDecoration = TextDecoration.Underline), matcher.start(), matcher.end())
            addStringAnnotation("URL", if (url.startsWith("http")) url else "https://$url", matcher.start(), matcher.end())
        }
    }

    fun buildDateStringForTimeOff(startDate: LocalDate, endDate: LocalDate): String =
        buildDateRangeString(startDate.atStartOfDay(), endDate.atStartOfDay())

    fun buildDateTimeStringForTimeOff(startDateTime: LocalDateTime, endDateTime: LocalDateTime): String =
        buildDateTimeRangeString(startDateTime, endDateTime)
}
