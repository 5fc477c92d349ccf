/*
 * Converts the payment-preference UI state into the domain PaymentPreference. The toggle flags are
 * copied straight across and the deposit text is parsed into a Deposit. Each charge and each
 * reduction row passes through mapListToDomain, which hands amount parsing and unit scaling to
 * parsedAmountToDomain.
 */
package com.nordevio.paymentplugin.payment_preference.domain.mapper

import com.nordevio.paymentplugin.payment_preference.domain.model.ChargeOrReduction
import com.nordevio.paymentplugin.payment_preference.domain.model.Deposit
import com.nordevio.paymentplugin.payment_preference.domain.model.PaymentPreference
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.ChargeOrReductionUiState
import com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceUiState
import java.math.BigDecimal

fun PaymentPreferenceUiState.toDomain(): PaymentPreference {
    // A blank type name and deposit text that is not a valid decimal both become null fields
    // instead of throwing.
    val deposits = Deposit(
        type = depositType.name.ifBlank{ null },
        value = depositValue.toBigDecimalOrNull()
    )

    val additions = charges.map { state -> state.mapListToDomain() }
    // The local reductions shadows the state's property, but the right-hand side still reads the
    // UI list.
    val reductions = reductions.map { state -> state.mapListToDomain() }

    return PaymentPreference(
        onlinePaymentsEnabled = acceptPaymentsEnabled,
        fullUpfrontPaymentRequired = requireFullPaymentEnabled,
        depositRequired = requireDepositEnabled,
        deposit = deposits,
        additions = additions,
        reductions = reductions
    )
}

private fun ChargeOrReductionUiState.mapListToDomain(): ChargeOrReduction {
    // The type field stores the unit's enum name, and value is parsed, so "12.5" with AMOUNT
    // becomes 1250.0.
    return ChargeOrReduction(
        id = id,
        type = unit.name,
        name = name,
        value = parsedAmountToDomain(value, unit)
    )
}

// Fixed amounts are scaled by 100; every other unit keeps the parsed value.
private fun parsedAmountToDomain(amount: String, unit: ChargeOrReductionUnit): BigDecimal? {
    // Text that is not a valid decimal returns null before the unit is considered.
    val value = amount.toBigDecimalOrNull() ?: return null
    return if (unit == ChargeOrReductionUnit.AMOUNT) value.multiply(BigDecimal(100)) else value
}
