/*
 * Declares Retrofit calls for the auth-based connection flow: fetching an auth URL, listing
 * business locations for a connection, saving the chosen location and deactivating the workflow. A
 * connection is identified by its parentWorkFlowId, which callers pass as connectionId to the
 * later three calls.
 */
package com.nordevio.integration_module.data.service

import com.nordevio.integration_module.data.api.model.BusinessLocationResponse
import com.nordevio.integration_module.data.api.model.GoogleAuthUrlResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface IntegrationGoogleAuthService {

    /**
     * userId is marked encoded, so Retrofit sends it without percent-encoding and the caller must
     * supply an already encoded value.
     */
    @GET("full/integrations/component/basicConnect/{integrationId}/{companyId}")
    suspend fun getAuthUrl(
        @Path("integrationId") integrationId: String,
        @Path("companyId") accountId: String,
        @Query(value = "userId", encoded = true) userId: String,
        @Query("source") source: String,
    ): GoogleAuthUrlResponse

    @GET("full/integrations/component/fetchBusinessLocations/{companyId}/{parentWorkFlowId}")
    suspend fun getLocations(
        @Path("companyId") accountId: String,
        @Path("parentWorkFlowId") connectionId: String
    ): Map<String, List<BusinessLocationResponse>>

    /**
     * With no return type, a successful call only means no HTTP error was raised, and failures
     * surface as exceptions from the suspend call.
     */
    @POST("full/integrations/component/updateLocations/{parentWorkFlowId}")
    suspend fun updateLocation(
        @Path("parentWorkFlowId") connectionId: String,
        @Query("companyKey") companyId: String,
        @Query("accountId") accountId: String,
        @Query("locationId") locationId: String,
        @Query("source") source: String,
    )

    @GET("full/integrations/component/deactivateWorkFlow/{parentWorkFlowId}")
    suspend fun deactivate(
        @Path("parentWorkFlowId") connectionId: String,
        @Query("companyKey") companyId: String,
        @Query("source") source: String,
    )
}
