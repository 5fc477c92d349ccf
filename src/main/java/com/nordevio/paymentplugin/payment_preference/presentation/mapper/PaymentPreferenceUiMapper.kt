/*
 * Turns the domain payment preference into screen state. PaymentPreference.toUi reads each flag,
 * the deposit and both lists, and sends every charge or reduction through mapListToUi to the
 * private per-item toUi, which tags it with its segment. Null flags become false, null lists
 * become empty and null values become empty strings. Type strings must exactly match a
 * ChargeOrReductionUnit constant name.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.mapper

import com.nordevio.paymentplugin.payment_preference.domain.model.ChargeOrReduction
import com.nordevio.paymentplugin.payment_preference.domain.model.PaymentPreference
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.ChargeOrReductionUiState
import com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceUiState
import java.math.BigDecimal

internal fun PaymentPreference.toUi(): PaymentPreferenceUiState {
    val onlineEnabled = onlinePaymentsEnabled ?: false
    val fullUpfrontEnabled = fullUpfrontPaymentRequired ?: false
    val hasDeposit = depositRequired ?: false
    val type = deposit?.type ?: "AMOUNT"
    // valueOf throws IllegalArgumentException for a type string that names no constant.
    val unit = ChargeOrReductionUnit.valueOf(type)
    // Only trailing zeros are cut here, with no division: 150.00 gives "150", and a missing
    // deposit gives an empty string.
    val amount = deposit?.value.toCleanString()
    val additionsUi = additions?.map(mapListToUi(ChargeOrReductionSegment.CHARGE)) ?: emptyList()
    val reductionsUi = reductions?.map(mapListToUi(ChargeOrReductionSegment.REDUCTION)) ?: emptyList()
    return PaymentPreferenceUiState(
        acceptPaymentsEnabled = onlineEnabled,
        requireFullPaymentEnabled = fullUpfrontEnabled,
        requireDepositEnabled = hasDeposit,
        depositType = unit,
        depositValue = amount,
        charges = additionsUi,
        reductions = reductionsUi,
    )
}

private fun ChargeOrReduction.toUi(type: ChargeOrReductionSegment): ChargeOrReductionUiState {
    val s = this.value.toCleanString()
    // A null type falls back to AMOUNT, as the deposit does.
    val unit = (this.type ?: "AMOUNT").toUnit()
    return ChargeOrReductionUiState(
        id = this.id,
        type = type,
        name = this.name.orEmpty(),
        value = s.helperString(unit),
        unit = unit,
    )
}

/**
 * Builds one mapping function per segment, so every item of a list gets the same CHARGE or
 * REDUCTION tag.
 */
private fun mapListToUi(
    type: ChargeOrReductionSegment
): (ChargeOrReduction) -> ChargeOrReductionUiState = { chargeOrReduction ->
    chargeOrReduction.toUi(type) }

private fun String.toUnit(): ChargeOrReductionUnit =
    enumValueOf<ChargeOrReductionUnit>(this)

// Fixed amounts are stored in minor units and shown divided by 100.
private fun String.helperString(unit: ChargeOrReductionUnit): String {
    // Only non-blank AMOUNT values are scaled, and unparsable text is returned unchanged. For
    // example, "1250" becomes 12.5 and is shown as "12.5".
    return if (unit == ChargeOrReductionUnit.AMOUNT && this.isNotBlank()) {
        this.toBigDecimalOrNull()?.let { bd ->
            bd.divide(BigDecimal(100)).toCleanString()
        } ?: this
    } else this
}

/**
 * toPlainString after stripping keeps plain digits: 2500.00 strips to 2.5E+3 but still prints
 * "2500".
 */
private fun BigDecimal?.toCleanString(): String =
    this?.stripTrailingZeros()?.toPlainString().orEmpty()
