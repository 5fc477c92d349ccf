/*
 * Holds a card's last four digits, which may be null.
 */
package com.nordevio.paymentplugin.api.model

data class CardDetails(
    val last4Digits: String?
)
