package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

/**
 * This constant is private, so only code in this file can refer to it.
 */
private const val CARD = "card"
