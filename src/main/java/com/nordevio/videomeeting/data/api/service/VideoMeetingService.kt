/*
 * Retrofit endpoint that posts a free-form map to create a meeting link; both the response and its
 * body are nullable.
 */
package com.nordevio.videomeeting.data.api.service

import com.nordevio.videomeeting.data.model.MeetingUrlResponse

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface VideoMeetingService {
      @POST("api/client/v2/meeting")
      suspend fun createMeetingLink(@Body payload: HashMap<String, Any?>?): Response<MeetingUrlResponse?>?
    }
