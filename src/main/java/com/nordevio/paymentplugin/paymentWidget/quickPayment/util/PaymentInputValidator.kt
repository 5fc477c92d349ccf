/*
 * Checks typed payment input as plain strings: amounts, decimal numbers and percentages, each
 * check standing alone with only '.' as decimal separator.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.util

import java.util.regex.Pattern

private const val MAX_DIGIT_NUMBERS = 8
internal object PaymentInputValidator {
    /**
     * Accepts "12", "12." and "12.5"; rejects ".5", "-1" and "1,5".
     */
    private val onlyNumbersPattern: Pattern = Pattern.compile("^\\d+\\.?\\d*$")

    fun isNonZeroAmount(input: String): Boolean =
        input.isNotEmpty() && input.toDoubleOrNull() != 0.0

    /**
     * "12345678" passes, but "12345678." fails, so no ninth digit can follow the dot.
     */
    fun isValidAmount(input: String): Boolean {
        if (!onlyNumbersPattern.matcher(input).matches()) return false
        val digitCount = input.count { it.isDigit() }
        // Allow up to 8 digits
        return digitCount <= MAX_DIGIT_NUMBERS && !(input.endsWith('.') && digitCount == MAX_DIGIT_NUMBERS)
    }

    /**
     * "05" fails, "123456" fails, and "1.234" fails.
     */
    fun isValidNumber(input: String): Boolean {
        if (input.isEmpty()) return true
        if (!onlyNumbersPattern.matcher(input).matches()) return false
        val (beforeDecimal, afterDecimal) = input.split(".").let {
            it[0] to it.getOrNull(1)
        }
        if (beforeDecimal.length > 1 && beforeDecimal.startsWith("0")) return false
        if (beforeDecimal.length > 5) return false
        return afterDecimal == null || afterDecimal.length <= 2
    }

    /**
     * Text that does not parse returns false.
     */
    fun isPercentageInvalid(value: String): Boolean {
        return value.toDoubleOrNull()?.let { it > 100 } ?: false
    }
}
