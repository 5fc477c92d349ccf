/*
 * Contract for video integrations: loading active integrated meetings filtered by a type that
 * defaults to "both", creating a Zoom meeting link from a possibly null request, and exposing the
 * meeting type store as a Flow.
 */
package com.nordevio.videomeeting.data.api.repo

import com.nordevio.videomeeting.data.model.ZoomMeetingRequest
import com.nordevio.videomeeting.data.model.ZoomMeetingUrlResponse
import com.nordevio.videomeeting.videoMeetingStore.VideoMeetingTypeStore

import kotlinx.coroutines.flow.Flow

import retrofit2.http.Body

interface  IVideoIntegrationRepository {
        suspend fun fetchActiveIntegratedMeetings(type: String = "both")
        suspend fun createZoomMeetingLink(@Body  requestData: ZoomMeetingRequest?): ZoomMeetingUrlResponse?
        suspend fun getVideoMeetingTypeStore():Flow<VideoMeetingTypeStore>
    }
