/*
 * Payment policy exchanged with the API. Every field is nullable, so callers must handle absent
 * flags, deposit and lists.
 */
package com.nordevio.paymentplugin.payment_preference.data.dto

data class PaymentPreferenceDto (
    val onlinePaymentsEnabled: Boolean?,
    val fullUpfrontPaymentRequired: Boolean?,
    val depositRequired: Boolean?,
    val deposit: DepositDto?,
    val additions: List<ChargeOrReductionDto>?,
    val reductions: List<ChargeOrReductionDto>?
)
