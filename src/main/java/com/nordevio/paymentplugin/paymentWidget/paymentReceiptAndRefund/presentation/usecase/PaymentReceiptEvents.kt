/*
 * Sealed set of receipt events; its only case carries a snackbar message string.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.usecase

sealed class PaymentReceiptEvents {
    data class OnSnackBarMsgChange(val msg:String): PaymentReceiptEvents()

}
