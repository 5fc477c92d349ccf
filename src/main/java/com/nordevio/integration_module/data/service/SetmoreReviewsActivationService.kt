/*
 * Switches the reviews integration on with a POST and off with a PUT, each sending the same
 * request model as the body.
 */
package com.nordevio.integration_module.data.service

import com.nordevio.integration_module.data.api.model.SetmoreReviewsActivationRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface SetmoreReviewsActivationService {

    /**
     * The template puts companyKey before platformId, but the parameters list platformId first.
     * Retrofit matches by name, so passing arguments by name avoids swapping them.
     */
    @POST("full/integrations/reviews/activateSetmoreReviews/{companyKey}/{platformId}")
    suspend fun activate(
        @Path("platformId") platformId: String,
        @Path("companyKey") accountId: String,
        @Query("source") source: String = "integrations",
        @Body body: SetmoreReviewsActivationRequest
    )

    @PUT("full/integrations/reviews/deactivateSetmoreReviews/{companyKey}/{platformId}")
    suspend fun deactivate(
        @Path("platformId") platformId: String,
        @Path("companyKey") accountId: String,
        @Query("source") source: String = "integrations",
        @Body body: SetmoreReviewsActivationRequest
    )
}
