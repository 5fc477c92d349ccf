/*
 * Shared transaction status strings; JvmName sets the class name Java callers use to reach them.
 */
@file:JvmName("PaymentHistoryJdoKt")

package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo

const val TRANSACTION_COMPLETED = "COMPLETED"
const val TRANSACTION_PENDING = "PENDING"
const val TRANSACTION_FAILED = "FAILED"
const val TRANSACTION_REFUNDED = "REFUNDED"
