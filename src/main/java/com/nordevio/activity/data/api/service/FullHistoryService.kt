/*
 * Declares two suspend GET calls to the same activity path, both decoded as
 * CustomerUpdateResponse; Retrofit builds the implementation, and any query argument left null is
 * dropped from the request URL.
 */
package com.nordevio.activity.data.api.service

import com.nordevio.activity.data.api.model.CustomerUpdateResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface FullHistoryService {

    /**
     * Pages by size and toDate, and sends the staffId argument under the userId query name.
     */
    @GET("live-read/v1/mobile/activity")
    suspend fun fetchCustomerUpdates(
        @Query("accountId") accountId: String,
        @Query("applicationId") applicationId: String = "YOUR_APPLICATION_ID",
        @Query("componentId") componentId: String = "YOUR_COMPONENT_ID",
        @Query("size") size: Int = 40,
        @Query("userId") staffId: String? = null,
        @Query("toDate") toDate: Long? = null,
    ): CustomerUpdateResponse

    /**
     * Filters by modelId instead of userId and passes order and sort through as given.
     */
    @GET("live-read/v1/mobile/activity")
    suspend fun fetchAppointmentHistory(
        @Query("accountId") accountId: String,
        @Query("applicationId") applicationId: String = "YOUR_APPLICATION_ID",
        @Query("componentId") componentId: String = "YOUR_COMPONENT_ID",
        @Query("size") size: Int = 40,
        @Query("modelId") modelId: String? = null,
        @Query("order") order: String? = null,
        @Query("sort") sort: String? = null,
    ): CustomerUpdateResponse
}
