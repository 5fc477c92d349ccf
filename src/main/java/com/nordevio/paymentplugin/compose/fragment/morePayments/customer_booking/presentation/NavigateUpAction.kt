/*
 * Turns a NavController into a no-argument callback that navigates up when called.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation

import androidx.navigation.NavController

internal class NavigateUpAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // The Boolean result of navigateUp is discarded.
        navController.navigateUp()
    }
}
