/*
 * Domain payment settings made of three nullable toggles, an optional deposit, and optional charge
 * and reduction lists.
 */
package com.nordevio.paymentplugin.payment_preference.domain.model

data class PaymentPreference(
    val onlinePaymentsEnabled: Boolean?,
    val fullUpfrontPaymentRequired: Boolean?,
    val depositRequired: Boolean?,
    val deposit: Deposit?,
    val additions: List<ChargeOrReduction>?,
    val reductions: List<ChargeOrReduction>?,
)
