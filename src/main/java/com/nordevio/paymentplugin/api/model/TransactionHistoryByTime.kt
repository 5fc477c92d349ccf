/*
 * Holds a nullable cursor string, a status flag and a nullable transaction list; they default to
 * null, false and null, so an empty constructor call builds a valid instance.
 */
package com.nordevio.paymentplugin.api.model

import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

data class TransactionHistoryByTime(
    val cursorString: String? = null,
    val status: Boolean = false,
    val transaction: List<Transaction>? = null
)
