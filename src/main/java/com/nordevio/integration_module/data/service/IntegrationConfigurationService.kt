/*
 * Declares the Retrofit endpoints that start, cancel and deactivate an integration's server-side
 * configuration, all as GET calls whose results are parsed into response models by suspend
 * functions. Path and query names come from the Parameters companion and are interpolated into the
 * URL templates at compile time, so renaming a constant also changes the name sent to the server.
 * beginConfiguration and cancelActivationFlow take free-form query maps, so the caller decides
 * which keys are sent.
 */
package com.nordevio.integration_module.data.service

import com.nordevio.integration_module.data.api.model.VideoIntegrationConfigurationResponse
import com.nordevio.integration_module.data.api.model.ZoomStatusResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface IntegrationConfigurationService {

    /**
     * Deactivates an integration
     */
    @GET("full/integrations/component/deactivateApp/{$CONNECTION_ID}/{$TYPE}")
    suspend fun deactivate(
        @Path(value = CONNECTION_ID) connectionId: String,
        @Path(value = TYPE) type: String = PARENT_WORKFLOW,
        @Query(value = ACCOUNT_ID) accountId: String,
        @Query(value = IS_VIDEO) isVideo: Boolean,
    ): ZoomStatusResponse

    /**
     * Removes incomplete activations
     */
    @GET("full/integrations/component/deleteParentWorkFlowIdByUserId")
    suspend fun cancelActivationFlow(@QueryMap params: Map<String, String>,): ZoomStatusResponse

    /**
     * Activates integration.
     */
    @GET("full/integrations/component/configureEventAppForWebComponent_V1/{$PLATFORM_ID}")
    suspend fun beginConfiguration(
        @Path(value = PLATFORM_ID) platformId: String,
        @QueryMap params: Map<String, String>,
    ): VideoIntegrationConfigurationResponse

    companion object Parameters {
        const val CONNECTION_ID = "connectionId"
        const val TYPE = "type"
        /**
         * The account id goes out under the query name companyKey, so callers pass their account
         * or company key here.
         */
        const val ACCOUNT_ID = "companyKey"
        /**
         * Callers of deactivate that leave out type send this value as the type path segment.
         */
        const val PARENT_WORKFLOW = "ParentWorkFlow"
        const val IS_VIDEO = "isVideo"

        const val PLATFORM_ID = "platformId"
        const val REDIRECT_URL = "redirectUrl"
        const val USER_ID = "userId"
        const val IS_FHIR = "isFHIR"
        const val PARENT_APP_ID = "parentAppId"
        const val LISTENER_ID = "listenerId"
        const val EVENT_ID = "eventId"
        const val ZOOM = "zoom"
        const val GOOGLE_MEET = "google-meet"
    }
}
