/*
 * Checks the two CurrencyUtils extensions on BigDecimal. asCurrencyAmount divides by ten to the
 * power of the currency's fraction digits: 1050 gives 10.50 for USD (two), 1050 for JPY (none) and
 * 1.050 for KWD (three).
 */
package com.nordevio.paymentplugin.utils

import com.nordevio.paymentplugin.utils.CurrencyUtils.asCurrencyAmount
import com.nordevio.paymentplugin.utils.CurrencyUtils.toCurrencyFormattedString
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** Amounts come from the server in minor units and are shown in major units. */
class CurrencyUtilsTest {

    @Test
    fun minorUnitsFollowTheCurrencysFractionDigits() {
        // BigDecimal.equals also compares scale, so "10.50" requires scale 2; 10.5 would fail.
        assertEquals(BigDecimal("10.50"), BigDecimal(1050).asCurrencyAmount("USD"))
        assertEquals(BigDecimal(1050), BigDecimal(1050).asCurrencyAmount("JPY"))
        assertEquals(BigDecimal("1.050"), BigDecimal(1050).asCurrencyAmount("KWD"))
        // an unknown code counts as two digits
        assertEquals(BigDecimal("10.50"), BigDecimal(1050).asCurrencyAmount("XYZ"))
    }

    @Test
    fun formattedAmountAlwaysHasTwoDecimals() {
        // With adjustment, JPY's 1050 keeps its value and gains two decimals. Without it, the
        // divisor is 100 whatever the currency, so JPY also gives 10.50.
        assertEquals("1050.00", BigDecimal(1050).toCurrencyFormattedString("JPY", adjustForCurrencyFraction = true))
        assertEquals("10.50", BigDecimal(1050).toCurrencyFormattedString("JPY", adjustForCurrencyFraction = false))
        assertEquals("10.50", BigDecimal(1050).toCurrencyFormattedString("USD", adjustForCurrencyFraction = true))
    }
}
