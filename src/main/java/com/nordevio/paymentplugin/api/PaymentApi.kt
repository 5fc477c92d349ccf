/*
 * Declares the Retrofit endpoints the payment plugin calls for Square, cash, transaction history
 * and online checkout providers, each as a suspend function addressed by brand and account path
 * segments or by a customer key query. Methods returning `Response` let the caller read the HTTP
 * status and error body itself. Methods returning a bare model give only the parsed body, and
 * Retrofit throws for non-2xx replies.
 */
package com.nordevio.paymentplugin.api

import com.nordevio.paymentplugin.api.model.PaymentHistoryResponse
import com.nordevio.paymentplugin.api.model.PaymentProvidersResponse
import com.nordevio.paymentplugin.api.model.SquareCustomerInfo
import com.nordevio.paymentplugin.api.model.TransactionHistoryByTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {
    @GET("/api/square/customerInfo/{brandId}/{accountId}")
    suspend fun getCustomerInfo(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String
    ): Response<SquareCustomerInfo>

    @GET("/api/square/listLocations/{brandId}/{accountId}")
    suspend fun getLocations(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String
    ): Response<HashMap<String, Any>>

    @POST("/api/square/updateLocations/{brandId}/{accountId}")
    suspend fun updateLocations(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("locationId") locationId: String,
    ): Response<HashMap<String, Any>>

    /**
     * The `userId` argument is sent as the `resourceKey` query parameter.
     */
    @GET("/api/cash/authenticateMobile/{brandId}/{accountId}")
    suspend fun cashActivation(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("resourceKey") userId: String,
    ):
            Response<HashMap<String, Any>>

    /**
     * The `emailId` argument goes out as `resourceKey`, the same query name the activation call
     * uses for its user id.
     */
    @GET("/api/cash/deactivate/{brandId}/{accountId}")
    suspend fun cashDeactivation(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("resourceKey") emailId: String,
    ):
            Response<HashMap<String, Any>>

    @POST("/api/square/deactivate/{brandId}/{accountId}")
    suspend fun squareDeactivation(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("resourceKey") emailId: String,
    ):
            Response<HashMap<String, Any>>

    /**
     * Every query value, including `limit`, is passed as a string. The cursor and order values are
     * forwarded to the server unchanged.
     */
    @GET("/api/common/transactionHistory/{brandId}/{accountId}")
    suspend fun getTransactionHistoryByTime(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("startDate") startDate: String,
        @Query("limit") limit: String,
        @Query("cursorString") cursorString: String,
        @Query("order") order: String

    ): TransactionHistoryByTime

    /**
     * When omitted, the call requests the first page (page 0) of 10 results in ascending order.
     */
    @GET("/api/transaction-history")
    suspend fun fetchPaymentHistory(
        @Query("customerKey") customerKey: String,
        @Query("startTimestamp") startTimestamp: String,
        @Query("endTimestamp") endTimestamp: String,
        @Query("orderDirection") orderDirection: String = "ASCENDING",
        @Query("pageNumber") pageNumber: Int = 0,
        @Query("limit") limit: Int = 10,
    ): PaymentHistoryResponse

    /**
     * Retrofit repeats `referenceId` once for each list element. For example, two ids produce
     * `referenceId=a&referenceId=b`.
     */
    @GET("/api/transaction-history/by-reference-id")
    suspend fun getPaymentByReferenceId(
        @Query("customerKey") customerKey: String,
        @Query("referenceId") referenceId: List<String>,
    ): PaymentHistoryResponse

    /**
     * The `accountId` argument is sent under the `customerKey` query name.
     */
    @GET("/api/online-checkout/payment-providers")
    suspend fun fetchPaymentProviders(
        @Query("customerKey") accountId: String,
    ): PaymentProvidersResponse
}
