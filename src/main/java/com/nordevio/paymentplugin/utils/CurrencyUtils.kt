/*
 * Converts minor-unit amounts to major units using each currency's fraction digits, and formats
 * them with two decimals.
 */
package com.nordevio.paymentplugin.utils

import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

internal object CurrencyUtils {
    fun BigDecimal.asCurrencyAmount(currency: String): BigDecimal {
        // Currency.getInstance throws on an unknown code, and two digits are then used. Example:
        // 1999 gives 19.99 for USD, stays 1999 for JPY (zero digits) and formats as "1999.00".
        val digits = try {
            Currency.getInstance(currency).defaultFractionDigits
        } catch (e: Exception) {
            2
        }
        return this.movePointLeft(digits)
    }

    fun BigDecimal.toCurrencyFormattedString(currencyCode: String, adjustForCurrencyFraction: Boolean): String {
        val amount = if (adjustForCurrencyFraction) {
            asCurrencyAmount(currencyCode)
        } else {
            movePointLeft(2)
        }
        return String.format(Locale.ENGLISH, "%.2f", amount)
    }
}
