/*
 * Domain record for one charge or reduction, with every field nullable.
 */
package com.nordevio.paymentplugin.payment_preference.domain.model

import java.math.BigDecimal

data class ChargeOrReduction(
    val id: String?,
    val type: String?,
    val name: String?,
    val value: BigDecimal?,
)
