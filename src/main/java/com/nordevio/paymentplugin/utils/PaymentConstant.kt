/*
 * Shared string constants for the payment module. They name payment providers and flows, the
 * default currency and its symbol, Square install links, the receipt preview path, share and
 * support actions, and a limit message.
 */
package com.nordevio.paymentplugin.utils

object PaymentConstant {

    const val LAY_PAY = "LawPay"

    const val STRIPE = "Stripe"

    const val CHECKOUT = "Checkout"

    const val SQUARE = "Square"

    const val CASH = "Cash"

    const val TAP_TO_PAY = "TapToPay"

    const val REFUND = "Refund"

    const val DEFAULT_CURRENCY = "USD"

    const val DEFAULT_CURRENCY_SYMBOL = "$"

    const val PAYPAL = "Paypal"

    const val PAYPAL_CHECKOUT = "paypal_checkout"

    const val QUICK_PAYMENT = "Quick payment"

    const val squareBrandID = ""

    /**
     * Two links to the same Square package: an https store page and a market: scheme URI.
     */
    const val INSTALL_SQUARE_FROM_PLAY_STORE_PACKAGE_ID =
        "https://play.google.com/store/apps/details?id=com.squareup"
    const val INSTALL_SQUARE_FROM_MARKET_PLACE_PACKAGE_ID ="market://details?id=com.squareup"

    const val PAYMENT_INVOICE_PATH = "preview/receipts"

    const val SETMORE = "Setmore"

    const val PAYMENT_SHARE = "share"

    const val PAYMENT_SUPPORT = "support"

    const val MAX_PAYMENT_LIMIT_TEXT = "Amount exceeds the allowed limit"

    const val ZERO = "0"

    const val PERCENT_SYMBOL = "%"

    const val SQUARE_CLIENT_ID = ""
}
