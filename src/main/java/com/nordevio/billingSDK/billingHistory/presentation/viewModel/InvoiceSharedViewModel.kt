/*
 * Process-wide holder that passes the selected Payment between screens. getInstance creates the
 * instance lazily, and destructInstance drops it so the next call starts with no payment.
 */
package com.nordevio.billingSDK.billingHistory.presentation.viewModel

import com.nordevio.billingSDK.billingHistory.data.jdo.response.Payment

class InvoiceSharedViewModel {

    companion object {
        private var instance: InvoiceSharedViewModel? = null

        fun getInstance(): InvoiceSharedViewModel {
            if (instance == null)
                instance = InvoiceSharedViewModel()
            return instance!!
        }

        fun destructInstance() {
            instance = null
        }
    }

    var paymentItem: Payment? = null
}
