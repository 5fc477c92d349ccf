/*
 * Wraps a single currency string in a value type with data-class equality.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo

data class Currency(
    val currency: String
)
