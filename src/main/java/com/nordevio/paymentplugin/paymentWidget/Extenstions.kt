package com.nordevio.paymentplugin.paymentWidget

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.utils.Helper
import io.sentry.SentryLevel
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * To convert BigDecimal value into formatted String with two decimal values.\
 * **1234.56** is a return example
 */

fun BigDecimal.toFormattedString(): String {
    // DOWN truncates toward zero and short scales are padded, so 1234.567 gives "1234.56", -1.239
    // gives "-1.23" and 5 gives "5.00".
    return this.setScale(2, RoundingMode.DOWN).toString()
}

fun String.toFormattedString(): String {
    try {
        // Empty input returns "0.00" without a Sentry report; blank or non-numeric text throws
        // below.
        if (this.isEmpty()) return "0.00" // Handle empty string case

        return BigDecimal(this)
            .setScale(
                2,
                RoundingMode.DOWN
            )
            .toString()
    } catch (e: Exception) {
        SentryHelper.captureMessage(
            Helper.sentryTitleStringFormatError,
            PaymentsSentry.Payment.baseValue,
            sentryLevel = SentryLevel.ERROR,
            exception = e
        )
        return "0.00" // Fallback in the case of parsing error
    }
}

/** Shortens strings of 20 or more characters to the first 8 and last 6 characters joined by "...". */
fun String.specialString(): String {
    try {
        // At 20 or more characters both substrings are in range, and the result is always 17
        // characters.
        if (this.length >= 20) {
            val firstEightChars = this.substring(0, 8)
            val lastSixChars = this.substring(this.length - 6, this.length)
            return "$firstEightChars...$lastSixChars"
        }
        return this
    } catch (e: Exception) {
        e.printStackTrace()
        SentryHelper.captureMessage(
            Helper.sentryTitleStringFormatError,
            PaymentsSentry.Payment.baseValue,
            sentryLevel = SentryLevel.ERROR,
            exception = e
        )
        return ""
    }
}
