/*
 * Holds a raw Long amount and a currency code; paymentAmount derives a BigDecimal through
 * CurrencyUtils.
 */
package com.nordevio.paymentplugin.api.model

import com.nordevio.paymentplugin.utils.CurrencyUtils
import java.math.BigDecimal

data class Money(
    val amount: Long,
    val currency: String
) {
    /**
     * Recomputed on each read, never stored.
     */
    val paymentAmount: BigDecimal get() = with(CurrencyUtils) { BigDecimal(amount).asCurrencyAmount(currency) }
}
