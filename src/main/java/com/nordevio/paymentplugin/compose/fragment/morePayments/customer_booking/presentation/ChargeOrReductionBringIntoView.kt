/*
 * Wraps a BringIntoViewRequester so that invoking the object scrolls its attached content into
 * view.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal class ChargeOrReductionBringIntoView(
    private val bringIntoViewRequester: BringIntoViewRequester
) {
    /**
     * This is a suspend function, so it has to be called from a coroutine.
     */
    suspend operator fun invoke() {
        bringIntoViewRequester.bringIntoView()
    }
}
