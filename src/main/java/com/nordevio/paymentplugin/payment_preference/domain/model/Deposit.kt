/*
 * Domain deposit holding a nullable type name and decimal value.
 */
package com.nordevio.paymentplugin.payment_preference.domain.model

import java.math.BigDecimal

data class Deposit(
    val type: String?,
    val value: BigDecimal?
)
