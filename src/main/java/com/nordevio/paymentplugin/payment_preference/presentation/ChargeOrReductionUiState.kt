/*
 * Immutable state for editing one charge or reduction: its kind, name, value text, unit, error
 * flags, save-button state and open dialog.
 */
package com.nordevio.paymentplugin.payment_preference.presentation

import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.PaymentPreferenceDialog

/**
 * Defaults give a blank charge in amount units with no errors, save disabled and no dialog; the
 * value stays a String holding the typed text.
 */
data class ChargeOrReductionUiState(
    val id: String? = null,
    val type: ChargeOrReductionSegment = ChargeOrReductionSegment.CHARGE,
    val name: String = "",
    val exceededCharacterCount: Int = 0,
    val isNameFieldErrorVisible: Boolean = false,
    val value: String = "",
    val valueInputError: Boolean = false,
    val unit: ChargeOrReductionUnit = ChargeOrReductionUnit.AMOUNT,
    val isSaveButtonEnabled: Boolean = false,
    val activeDialog: PaymentPreferenceDialog? = null,
)
