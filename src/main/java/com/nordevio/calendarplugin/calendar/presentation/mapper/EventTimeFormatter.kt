/*
 * Formats a start and end time as styled text such as "9:05 AM - 5:30 PM". The space before each
 * AM/PM marker is narrowed and the marker itself is shrunk.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.CharacterStyle
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class EventTimeFormatter @Inject constructor() {

    /**
     * The English locale and this pattern put exactly one space in the output, so each split gives
     * two parts. For example, 14:05 formats as "2:05 PM" and splits into "2:05" and "PM".
     */
    private val timeFormatter = DateTimeFormatter
        .ofPattern("h:mm a", Locale.ENGLISH)

    fun format(start: LocalDateTime, end: LocalDateTime): Spannable {

        val formattedStartTime = start.format(timeFormatter).split(" ")
        val startTimeOnly = formattedStartTime[0]
        val startTimePeriod = formattedStartTime[1]

        val formattedEndTime = end.format(timeFormatter).split(" ")
        val endTimeOnly = formattedEndTime[0]
        val endTimePeriod = formattedEndTime[1]

        return SpannableStringBuilder().apply {
            append(startTimeOnly)
            appendWithSpan(ScaleXSpan(0.4f), " ")
            appendWithSpan(RelativeSizeSpan(0.85f), startTimePeriod)

            val dash = " - "
            append(dash)
            append(endTimeOnly)
            appendWithSpan(ScaleXSpan(0.4f), " ")
            appendWithSpan(RelativeSizeSpan(0.85f), endTimePeriod)
        }.run {
            SpannedString(this)
        }.run {
            SpannableString.valueOf(this)
        }
    }

    private fun SpannableStringBuilder.appendWithSpan(span: CharacterStyle, text: String) {
        // The length before appending marks where the new text begins, so the span covers only
        // that text.
        val spanStart = length
        append(text)
        setSpan(span, spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}
