/*
 * Holds the status flag and optional transaction list, defaulting to false and null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.jdo.response

import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

data class TransactionHistoryByProductKey(
    val status: Boolean = false,
    val transaction: List<Transaction>? = null
)
