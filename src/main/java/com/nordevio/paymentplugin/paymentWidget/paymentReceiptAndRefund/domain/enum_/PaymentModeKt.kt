/*
 * Turns a stored payment-mode string into its localized label by comparing it with each
 * PaymentMode value; JvmName sets the Java class name.
 */
@file:JvmName("PaymentModeKt")

package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.enum_

import android.content.Context
import com.nordevio.paymentplugin.R

fun String.toTranslatedValue(context: Context): String {
    // Matching is exact and case-sensitive, so "cash" or an unknown mode yields an empty string.
    return if (this == PaymentMode.CASH.value)
        context.getString(R.string.payment_cash)
    else if (this == PaymentMode.SQUARE.value)
        context.getString(R.string.payment_square)
    else if (this == PaymentMode.STRIPE.value)
        context.getString(R.string.payment_stripe)
    else if (this == PaymentMode.PayPal.value)
        context.getString(R.string.payment_paypal)
    else if (this == PaymentMode.LAWPAY.value)
        context.getString(R.string.payment_lawpay)
    else ""
}
