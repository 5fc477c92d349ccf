/*
 * Formatting helpers for the payment module: dates from epoch millis or ISO-8601 text, hex
 * colours, costs cut to two decimals, shortened identifiers, 12-hour times, and JSON output. The
 * companion functions need no instance. The JSON method reuses the ObjectMapper and StringWriter
 * held by each Helper. Colour, shortening and cost helpers report failures to Sentry under one
 * shared title and return a fixed fallback instead of throwing.
 */
package com.nordevio.paymentplugin.utils

import android.graphics.Color
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.fasterxml.jackson.databind.ObjectMapper
import io.sentry.SentryLevel
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale

class Helper {

    companion object {

        /**
         * Title shared by every Sentry report in this class.
         */
        val sentryTitleStringFormatError = PaymentsSentry.StringFormatError.baseValue

        fun parseDate(paymentDateString: String?, pattern: String): String {
            if(paymentDateString.isNullOrEmpty()){
               return ""
            }
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            // Accept either epoch millis or an ISO-8601 instant
            var paymentDate = runCatching{Date(paymentDateString.toLong())}
            // A value such as "1700000000000" succeeds as millis, while "2024-01-01T00:00:00Z"
            // fails toLong and is then tried as an Instant; if both fail the result is an empty
            // string.
            if(paymentDate.isFailure){
                paymentDate = runCatching { Date(Instant.parse(paymentDateString).toEpochMilli()) }
            }
            return if(paymentDate.isSuccess) {
                formatter.format(paymentDate.getOrThrow())
            } else{
               ""
            }
        }

        fun parseColor(colorString : String) : Int {
            try {
                // Strings without a leading '#' skip parsing and get the fallback colour without a
                // Sentry report.
                if(colorString.isNotEmpty() && colorString[0] == '#'){
                    // Use a long to avoid rollovers on #ffXXXXXX
                    var color = colorString.substring(1).toLong(16)
                    // "#112233" has no alpha byte, so ORing in 0xff000000 makes it opaque
                    // (0xff112233); a nine-character "#AARRGGBB" keeps its own alpha.
                    if(colorString.length == 7){
                        // Set the alpha value
                        color = color or 0x00000000ff000000
                    }
                    // toInt keeps the low 32 bits, so opaque colours come out as negative ints,
                    // matching Android's colour format.
                    return color.toInt()
                }
            }catch (e: Exception){
                SentryHelper.captureMessage(sentryTitleStringFormatError,PaymentsSentry.Payment.baseValue, exception = e, sentryLevel = SentryLevel.ERROR)
            }
            return Color.parseColor("#B5CEDB")
        }

    }

    val lMapper: ObjectMapper = ObjectMapper()
    val lWriter: Writer = StringWriter()

    @Throws(IOException::class)
    fun constructJson(responseObject: Any?): String? {
        (lWriter as StringWriter).buffer.setLength(0)
        lMapper.writeValue(lWriter, responseObject)
        return lWriter.toString()
    }

    /**
     * Formats the epoch millis as a 12-hour time with an upper-case AM/PM marker.
     */
    fun convertLongToTime(paymentLongDate: Long): String {
        val date = Date(paymentLongDate)
        // Uses the default locale; the replacements only change lower-case markers.
        return SimpleDateFormat("hh:mm aa").format(date).replace("am", "AM").replace("pm", "PM")
    }

    /**
     * Returns Sequence having First 8 and last 6 digit of input sequence.
     */
    fun specialString(sentence: String): String {
        try {
            // A 20-character input becomes 8 + 3 + 6 = 17 characters; shorter inputs come back
            // unchanged.
            return if (sentence.length >= 20) {
                sentence.substring(0, 8) + "..." + sentence.substring(
                    sentence.length - 6,
                    sentence.length
                )
            } else {
                sentence
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessage(sentryTitleStringFormatError,PaymentsSentry.Payment.baseValue, exception = e, sentryLevel = SentryLevel.ERROR)
        }
        return ""
    }

    fun formatCostString(costStr: String?): String? {
        try {
            return if (!costStr.isNullOrEmpty()) {
                // Non-numeric text makes BigDecimal throw, which leads to the catch and "0.00".
                val cost = BigDecimal(costStr)
                // DOWN truncates toward zero: "12.349" gives "12.34", "-1.005" gives "-1.00" and
                // "5" gives "5.00".
                cost.setScale(2, RoundingMode.DOWN).toString()
            } else {
                "0.00"
            }
        } catch (e: Exception) {
            SentryHelper.captureMessage(sentryTitleStringFormatError,PaymentsSentry.Payment.baseValue, exception = e, sentryLevel = SentryLevel.ERROR)
            return "0.00"
        }
    }

}
