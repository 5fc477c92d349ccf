/*
 * Carries an optional list of Transaction records, a status flag and a cursor typed Any?, so its
 * runtime type must be checked before use.
 */
package com.nordevio.paymentplugin.api.jdo

import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

data class TransactionHistoryByTime(
    val cursorString: Any? = null,
    val status: Boolean = false,
    val transaction: List<Transaction>? = null
)
