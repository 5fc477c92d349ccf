/*
 * Retrofit service fetching the purchased plan for an account and brand, with both path values
 * defaulting to BillingPreference. The result type is fully qualified because it shares this
 * interface's simple name.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.api

import com.nordevio.billingSDK.utils.BillingPreference
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface PremiumPlanDetails {

    /**
     * A null stored value is sent as an empty string.
     */
    @GET("/api/v1/scheduling/cors/scheduling/accountPin/{accountId}/brandId/{brandId}")
    suspend fun getPurchasedPlanDetails(
        @Path("accountId") accountId: String = BillingPreference.accountId ?: "",
        @Path("brandId") brandId: String = BillingPreference.brand ?: ""
    ): Response<com.nordevio.billingSDK.premiumUpgrade.data.jdo.response.PremiumPlanDetails>
}
