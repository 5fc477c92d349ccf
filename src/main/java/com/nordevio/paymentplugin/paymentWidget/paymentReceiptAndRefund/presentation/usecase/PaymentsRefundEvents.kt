/*
 * Sealed event types for a refund input flow; because the class is sealed, a `when` over these
 * events can be exhaustive. Each event carries one value: a String for the refund value, a Boolean
 * otherwise.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.usecase

sealed class PaymentsRefundEvents {
    data class OnRefundValueChanged(val value: String) : PaymentsRefundEvents()
    data class OnRefundFocusChanged(val isFocused: Boolean) : PaymentsRefundEvents()
    data class OnSuccessfulTransaction(val isChanged: Boolean) : PaymentsRefundEvents()
    data class OnDialogStateChanged(val visibility:  Boolean): PaymentsRefundEvents()
    data class OnShowToastStateChange(val isChanged: Boolean): PaymentsRefundEvents()
}
