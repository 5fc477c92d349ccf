/*
 * Turns a currency name into the symbol that java.util.Currency gives for the default locale, and
 * falls back to "$".
 */
package com.nordevio.schedulingcommons.helper

import java.util.Currency

class Helper {
    /**
     * Only EURO, POUND and YEN are rewritten, to EUR, GBP and JPY. Other strings go straight to
     * Currency.getInstance, and null or an unrecognised code returns "$".
     */
    fun getCurrencySymbol(currencyStr: String?): String {
        if (currencyStr == null) {
            return "$"
        }
        return try {
            val iso = if (currencyStr == "EURO") "EUR" else currencyStr
            val value =
                if (currencyStr == "POUND") "GBP" else iso
            val currency =
                Currency.getInstance(if (currencyStr == "YEN") "JPY" else value)
            currency.symbol
        }catch (e:Exception){
            "$"
        }
    }
}
