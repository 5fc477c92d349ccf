/*
 * Declares the Retrofit calls for video integrations: listing the users on the connected video
 * account, reading how staff are mapped for an app, and saving that mapping for a platform. Path
 * and query names are taken from the Parameters companion.
 */
package com.nordevio.integration_module.data.service

import com.nordevio.integration_module.data.api.model.VideoIntegrationAccountDetailsResponse
import com.nordevio.integration_module.data.api.model.VideoIntegrationSaveAccountRequest
import com.nordevio.integration_module.data.api.model.ZoomAvailableUsersResponse
import com.nordevio.integration_module.data.api.model.ZoomStatusResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface VideoIntegrationService {

    /**
     * Users are looked up by account only, and the account is sent under the query name
     * companyKey.
     */
    @GET("full/integrations/video/getZoomUserDetails")
    suspend fun getAvailableUsers(@Query(ACCOUNT_ID) accountId: String): ZoomAvailableUsersResponse

    @GET(
        "full/integrations/video/getStaffMapperDetails/{${ACCOUNT_ID}}/{${APP_ID}}/{${APP_NAME}}"
    )
    suspend fun getAccountDetails(
        @Path(ACCOUNT_ID) accountId: String,
        @Path(APP_ID) appId: String,
        @Path(APP_NAME) appName: String,
    ): VideoIntegrationAccountDetailsResponse

    @POST("full/integrations/video/saveMapperDetails")
    suspend fun saveAccountDetails(
        @Query(ACCOUNT_ID) accountId: String,
        @Query(PLATFORM_ID) platformId: String,
        @Body request: VideoIntegrationSaveAccountRequest
    ): ZoomStatusResponse

    /**
     * Wire names shared by the annotations above. ACCOUNT_ID has the same value, companyKey, as
     * the constant in IntegrationConfigurationService.
     */
    companion object Parameters {
        const val ACCOUNT_ID = "companyKey"
        const val APP_ID = "appId"
        const val APP_NAME = "appName"
        const val IS_ACTIVE = "activated"
        const val PLATFORM_ID = "platformId"
        const val ZOOM = "zoom"
        const val GOOGLE_MEET = "google-meet"
    }
}
