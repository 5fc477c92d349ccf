/*
 * Immutable state for the payment preference screen: payment toggles, deposit settings, charge and
 * reduction entry lists, loading, open dialog and a close-screen flag.
 */
package com.nordevio.paymentplugin.payment_preference.presentation

import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.PaymentPreferenceDialog

/**
 * Defaults start with payments accepted and full payment required, deposit off in amount units,
 * empty lists, save disabled and nothing loading or open.
 */
data class PaymentPreferenceUiState(
    val acceptPaymentsEnabled: Boolean = true,
    val requireFullPaymentEnabled: Boolean = true,
    val requireDepositEnabled: Boolean = false,
    val depositType: ChargeOrReductionUnit = ChargeOrReductionUnit.AMOUNT,
    val depositValue: String = "",
    val depositInputError: Boolean = false,
    val charges: List<ChargeOrReductionUiState> = emptyList(),
    val reductions: List<ChargeOrReductionUiState> = emptyList(),
    val isSaveButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val activeDialog: PaymentPreferenceDialog? = null,
    val closeCurrentScreen: Boolean = false,
)
