/*
 * One named addition or reduction, with its value as BigDecimal.
 */
package com.nordevio.paymentplugin.payment_preference.data.dto

import java.math.BigDecimal

data class ChargeOrReductionDto (
    val id: String?,
    val type: String?,
    val name: String?,
    val value: BigDecimal?
)
