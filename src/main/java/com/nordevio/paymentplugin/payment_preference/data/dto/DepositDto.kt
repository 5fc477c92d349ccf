/*
 * A deposit setting: a type and a BigDecimal value, both nullable.
 */
package com.nordevio.paymentplugin.payment_preference.data.dto

import java.math.BigDecimal

data class DepositDto(
    val type: String?,
    val value: BigDecimal?
)
