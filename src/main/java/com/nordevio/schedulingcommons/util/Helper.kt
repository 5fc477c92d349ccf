/*
 * Formats an amount to two decimals and drops a zero fraction using the locale's separator: 12.5
 * gives "12.50" and 12.0 gives "12".
 */
package com.nordevio.schedulingcommons.util

import java.text.DecimalFormat

class Helper {

    fun formatCost(number: Double): String {
        val formatter = DecimalFormat("0.00")
        val formatted = formatter.format(number)
        val zeroCents = "${formatter.decimalFormatSymbols.decimalSeparator}00"

        return if(formatted.endsWith(zeroCents)) {
            formatted.replace(zeroCents, "")
        } else {
            formatted
        }
    }
}
