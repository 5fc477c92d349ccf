/*
 * Declares Retrofit suspend calls for offline sync: one fetches service ids by brand, merchant and
 * an updated-time value, and the other posts ids to fetch the service records.
 */
package com.nordevio.schedulingcommons.api

import com.nordevio.schedulingcommons.api.jdo.OfflineSyncMeetingResponse
import com.nordevio.schedulingcommons.jdo.ServicesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OfflineSyncAPI {

    @GET("/api/v1/services/offline/sync")
    suspend fun fetchServiceIdsForOfflineSync(
        @Query("brand") brandId: String?,
        @Query("merchant") accountId: String?,
        @Query("updatedTime") lastOfflineTime: Long
    ): Response<ServicesResponse>

    @POST("/api/v1/services/type/ids")
    suspend fun fetchServicesByIds(@Body ids: List<String>): Response<OfflineSyncMeetingResponse>
}
