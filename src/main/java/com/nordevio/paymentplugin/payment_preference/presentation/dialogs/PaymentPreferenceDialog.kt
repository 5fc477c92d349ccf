/*
 * Models which confirmation dialog the payment preference screen may show.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.dialogs

import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment

sealed class PaymentPreferenceDialog {
    /**
     * Delete names the target item by its index and segment.
     */
    data class Delete(val index: Int, val type: ChargeOrReductionSegment) : PaymentPreferenceDialog()
    object SaveChanges : PaymentPreferenceDialog()
}
