/*
 * Holds a BringIntoViewRequester and, when invoked as a function, asks it to bring its content
 * into view.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal class ChargeOrReductionBringIntoViewAlt(
    private val bringIntoViewRequester: BringIntoViewRequester
) {
    /**
     * Because this suspends, callers launch it from a coroutine scope.
     */
    suspend operator fun invoke() {
        bringIntoViewRequester.bringIntoView()
    }
}
