/*
 * Declares the Retrofit reads behind the integrations listing, which are all apps with their
 * status for a merchant and the pop-up details for one platform.
 */
package com.nordevio.integration_module.data.service

import com.nordevio.integration_module.data.api.model.IntegrationDetailsContentResponse
import com.nordevio.integration_module.data.api.model.IntegrationsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface IntegrationService {

    @GET("full/integrations/fetch/getAppsWithStatusForListing/{appId}/{merchantId}")
    suspend fun getIntegrations(
        @Path("appId") appId: String,
        @Path("merchantId") merchantId: String,
    ): IntegrationsResponse

    /**
     * The mobile header defaults to the string true, so every caller that omits it sends mobile:
     * true.
     */
    @GET("full/integrations/fetch/getPopUpInfoForListing/{brandAppId}/{companyKey}/{platformId}")
    suspend fun getIntegrationDetails(
        @Path("brandAppId") brandAppId: String,
        @Path("companyKey") companyKey: String,
        @Path("platformId") platformId: String,
        @Header("mobile") mobile: String = "true"
    ): IntegrationDetailsContentResponse
}
