/*
 * Retrofit declaration of the transaction-history call: both ids fill path segments and the
 * product key goes in the query string.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.api

import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.jdo.response.TransactionHistoryByProductKey
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// Appointment API interface
interface PaymentOverviewApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null productKey sends the
     * request without it.
     */
    @GET("/api/common/transactionByProductKey/{cashBrandID}/{accountID}")
    suspend fun getTransactionHistoryByProductKey(
        @Path("cashBrandID") cashBrandID: String,
        @Path("accountID") accountID: String,
        @Query("productKey") productKey: String?,
    ): Response<TransactionHistoryByProductKey>
}
