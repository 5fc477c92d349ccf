/*
 * Declares the Retrofit calls that start Stripe onboarding, deactivate the current Stripe
 * integration and deactivate the older brand/account-scoped one. The companion also holds URL
 * constants for the onboarding domain and its success redirects.
 */
package com.nordevio.paymentplugin.api

import com.nordevio.paymentplugin.api.model.StripeOnboardingRequest
import com.nordevio.paymentplugin.api.model.StripeOnboardingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentStripeActivationApi {

    @POST("/api/stripe-v3/onboarding")
    suspend fun fetchStripeOnboardingUrl(
        @Query("customerKey") customerKey: String,
        @Body stripeOnboardingRequest: StripeOnboardingRequest
    ): StripeOnboardingResponse

    /**
     * Declares no return type, so a successful reply's body is discarded, and Retrofit throws on a
     * non-2xx status.
     */
    @POST("/api/stripe-v3/deactivate")
    suspend fun deactivateStripe(
        @Query("customerKey") customerKey: String
    )

    @POST("/api/stripeV2/deactivate/{brandId}/{accountId}")
    suspend fun stripeDeactivation(
        @Path("brandId") brandId: String,
        @Path("accountId") accountId: String,
        @Query("resourceKey") emailId: String,
    ):
            Response<HashMap<String, Any>>

    /**
     * These constants are only declared here; nothing in this interface reads them.
     */
    companion object {
        const val stripeOnboardingDomainUrl = "https://connect.stripe.com"

        const val stripeLegacyApiActivationSuccessUrl = "smtp://vendor.example?success=true"

        const val stripeOnboardingSuccessUrl = "https://success.vendor.example"
    }

}
