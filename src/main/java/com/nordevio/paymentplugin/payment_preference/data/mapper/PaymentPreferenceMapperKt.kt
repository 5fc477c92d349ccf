package com.nordevio.paymentplugin.payment_preference.data.mapper

import com.nordevio.paymentplugin.payment_preference.data.dto.ChargeOrReductionDto
import com.nordevio.paymentplugin.payment_preference.data.dto.DepositDto
import com.nordevio.paymentplugin.payment_preference.data.dto.PaymentPreferenceDto
import com.nordevio.paymentplugin.payment_preference.domain.model.ChargeOrReduction
import com.nordevio.paymentplugin.payment_preference.domain.model.Deposit
import com.nordevio.paymentplugin.payment_preference.domain.model.PaymentPreference
import java.math.BigDecimal

/**
 * Extension function to map PaymentPreferenceDto to PaymentPreference model.
 * Nullable fields from the API response are passed through as they are.
 */
fun PaymentPreferenceDto.toDomain() = PaymentPreference(
    onlinePaymentsEnabled = onlinePaymentsEnabled,
    fullUpfrontPaymentRequired = fullUpfrontPaymentRequired,
    depositRequired = depositRequired,
    deposit = Deposit(
        type = deposit?.type,
        value = deposit?.value
    ),
    additions = additions?.map { it.mapListToDomain() },
    reductions = reductions?.map { it.mapListToDomain() }
)

/**
 * Extension function to map ChargeOrReductionDto to ChargeOrReduction model.
 */
private fun ChargeOrReductionDto.mapListToDomain() = ChargeOrReduction(
    id = id,
    type = type,
    name = name,
    value = value
)

/**
 * Extension function to map PaymentPreference (domain model) to PaymentPreferenceDto (API model).
 * Used when sending updated payment preferences to the API.
 */
fun PaymentPreference.toDto() = PaymentPreferenceDto(
    onlinePaymentsEnabled = onlinePaymentsEnabled,
    fullUpfrontPaymentRequired = fullUpfrontPaymentRequired,
    depositRequired = depositRequired,
    deposit = formattedDeposit(
        type = deposit?.type,
        value = deposit?.value,
    ),
    additions = additions?.map { it.mapListToDto() },
    reductions = reductions?.map { it.mapListToDto() }
)

// A deposit is only sent when both its type and value are set.
private fun formattedDeposit(type: String?, value: BigDecimal?) = if (type != null && value != null) {
    DepositDto(type = type,  value = value)
} else null

/**
 * Extension function to map ChargeOrReduction to ChargeOrReductionDto.
 * Used when sending additions and reductions to the API.
 */
private fun ChargeOrReduction.mapListToDto() = ChargeOrReductionDto(
    id = id,
    type = type,
    name = name,
    value = value
)
