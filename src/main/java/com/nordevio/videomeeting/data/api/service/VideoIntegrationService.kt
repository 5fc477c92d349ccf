/*
 * Retrofit endpoints for video integrations: creating a Zoom meeting and listing the active
 * integrations for a brand and account.
 */
package com.nordevio.videomeeting.data.api.service

import com.nordevio.videomeeting.data.model.ActiveMeeting
import com.nordevio.videomeeting.data.model.ZoomMeetingRequest
import com.nordevio.videomeeting.data.model.ZoomMeetingUrlResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoIntegrationService {
        @POST("full/integrations/video/createMeeting")
        suspend fun createZoomMeetingLink(@Body payload: ZoomMeetingRequest?): Response<ZoomMeetingUrlResponse?>


        /**
         * brandId and accountId fill the path segments. type is sent as a query parameter that
         * defaults to "both", and Retrofit leaves it out of the URL when it is null.
         */
        @GET("full/integrations/video/getVideoIntegrationByType/{brandId}/{accountId}")
        suspend fun getActiveIntegratedMeetings(
            @Path("brandId") brandId: String?,
            @Path("accountId") accountId: String?,
            @Query("type") type: String? = "both"
        ): Response<ActiveMeeting?>?

    }
