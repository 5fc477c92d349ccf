/*
 * Retrofit service that posts Android purchase data for a plan upgrade and sends downgrade
 * feedback.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.api

import com.nordevio.androidcommons.data.CommonSimpleResponse
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.DowngradeFeedbackRequest
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.PremiumPlanRequest
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.response.PremiumPlanResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PremiumPlanUpgrade {

    /**
     * Wrapped in Response so callers can check the HTTP status themselves.
     */
    @POST("/v1/mobileUpgrade/android")
    suspend fun updatePremiumPlanDetails(
        @Body request: PremiumPlanRequest
    ): Response<PremiumPlanResponse>

    /**
     * The unwrapped return type means a non-success status throws an HttpException instead.
     */
    @POST("/downgradeFeedback")
    suspend fun sendDowngradeFeedback(
        @Body request: DowngradeFeedbackRequest
    ): CommonSimpleResponse
}
