/*
 * Holds the state of one payment flow in a single lazily created shared object, whose mutable
 * fields any caller of getInstance can read and write. destructInstance drops that object, so the
 * next getInstance call starts again from the empty defaults.
 */
package com.nordevio.paymentplugin.paymentWidget.commonData

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo

class PaymentDataBucket {

    var serviceCost: String? = null
    var totalAmount: String? = null
    var lineItems: ArrayList<LineItemJdo> = ArrayList()
    var customerKey: List<String> = emptyList()
    var serviceColor: String? = null
    var serviceTitle: String? = null
    var selectedGuest: Contact? = null
    var discountItem: LineItemJdo? = null
    var paymentHistoryJdo: PaymentHistoryJdo? = null
    var appointmentKey: String? = null
    var isEdit: Boolean = false
    var selectedItemJdo: LineItemJdo? = null
    /**
     * Stays a dollar sign until a caller sets another symbol.
     */
    var currencySymbols: String = "$"

    companion object {
        private var instance: PaymentDataBucket? = null
        fun getInstance(): PaymentDataBucket {
            if (instance == null) {
                instance = PaymentDataBucket()
            }
            return instance!!
        }
        /**
         * Clearing the reference does not reset an object a caller still holds; that caller keeps
         * its old fields.
         */
        fun destructInstance() {
            instance = null
        }
    }
}
