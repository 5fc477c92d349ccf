/*
 * Holds the title and description string resource IDs for an activation dialog.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

data class ActivationDialogContent(
    val title: Int,
    val description:Int
)
