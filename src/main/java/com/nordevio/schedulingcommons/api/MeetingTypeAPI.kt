/*
 * Declares Retrofit suspend calls for meeting types: a cursor-paged list filtered by merchant and
 * brand, a single lookup by id, and a batch lookup that posts a list of ids.
 */
package com.nordevio.schedulingcommons.api

import com.nordevio.schedulingcommons.api.jdo.ScheduleTypeResponse
import com.nordevio.schedulingcommons.api.jdo.SingleMeetingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MeetingTypeAPI {

    /**
     * Retrofit drops null query values, so a null cursor, merchantId or brand is simply left out
     * of the URL.
     */
    @GET("/api/v1/services/type")
    suspend fun fetchMeetingTypeByQuery(
        @Query("merchantId") merchantId: String?,
        @Query("brand") brand: String?,
        @Query("isDeleted") isDeleted: Boolean,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?
    ): Response<ScheduleTypeResponse>

    @GET("/api/v1/services/type/{id}")
    suspend fun fetchMeetingTypeById(@Path("id") id: String): Response<SingleMeetingResponse>

    @POST("/api/v1/services/service/keys")
    suspend fun fetchMeetingTypeByIds(@Body ids: List<String>): Response<ScheduleTypeResponse>
}
