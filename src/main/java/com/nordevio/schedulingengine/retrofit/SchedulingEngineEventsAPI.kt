/*
 * Retrofit contract for the events endpoint: search, create, patch and delete share one
 * root-relative path and differ only by HTTP verb.
 */
package com.nordevio.schedulingengine.retrofit

import com.nordevio.schedulingengine.api.jdo.EventCRUDResponse
import com.nordevio.schedulingengine.api.jdo.EventPatchResponse
import com.nordevio.schedulingengine.api.jdo.EventResponse
import com.nordevio.schedulingengine.api.jdo.request.PatchRequestModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface SchedulingEngineEventsAPI {

    @GET("/schedule/v1/events")
    suspend fun fetchEventsByQuery(@Query("q") query: String): Response<EventResponse>

    @POST("/schedule/v1/events")
    suspend fun createEvent(@Body payload: HashMap<String, Any>): Response<EventCRUDResponse>

    /**
     * Unlike the other calls, this returns the body directly, so a non-2xx status throws
     * HttpException instead of giving back a Response.
     */
    @PATCH("/schedule/v1/events")
    suspend fun patchEvent(@Body payload: PatchRequestModel): EventPatchResponse

    /**
     * Delete takes its selectors as query parameters because the request carries no body.
     */
    @DELETE("/schedule/v1/events")
    suspend fun deleteEvent(@QueryMap query: HashMap<String, Any>): Response<HashMap<String, Any>>
}
