/*
 * Defines a Retrofit suspend call that fetches one page of payment history, chosen by a string
 * cursor and a limit, and returns the raw Response so callers check the status before reading the
 * body.
 */
package com.nordevio.billingSDK.billingHistory.data.api

import com.nordevio.billingSDK.billingHistory.data.jdo.response.BillingHistoryResponse
import com.nordevio.billingSDK.utils.BillingPreference

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BillingHistoryApi {
    /**
     * Account and brand default to stored preferences, falling back to an empty string when either
     * is unset.
     */
    @GET("/api/v1/inapp/cors/inapp/accountPin/{accountPin}/brandId/{brandId}")
    suspend fun getPaymentsHistoryWithCursorString(
        @Path("accountPin") accountId: String = BillingPreference.accountId ?: "",
        @Path("brandId") brandId: String = BillingPreference.brand ?: "",
        @Query("strCursor") cursorKey: String,
        @Query("limit") limit: String,
    ): Response<BillingHistoryResponse>
}
