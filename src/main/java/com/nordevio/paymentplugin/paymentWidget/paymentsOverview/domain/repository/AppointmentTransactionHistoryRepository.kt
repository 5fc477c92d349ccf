/*
 * Declares a suspending lookup of transaction history for one appointment key, whose result may be
 * null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository

import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.jdo.response.TransactionHistoryByProductKey

interface AppointmentTransactionHistoryRepository {
    suspend fun fetchAppointmentTransactionHistoryDetails(appointmentKey: String): TransactionHistoryByProductKey?
}
