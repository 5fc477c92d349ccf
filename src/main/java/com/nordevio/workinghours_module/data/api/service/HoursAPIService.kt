package com.nordevio.workinghours_module.data.api.service

import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.OfflineSyncResponse
import com.nordevio.workinghours_module.data.jdo.WorkingHoursResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Working-hours calls share the path /api/v1/awhours. The two updateWorkingHours overloads send
 * the same PUT and differ only in the body: an untyped map or an AwHours. JvmSuppressWildcards
 * keeps wildcard types out of the parameter signatures, which Retrofit rejects.
 */
interface HoursAPIService {
    /**
     * The Get API to fetch the working hours
     */
    @GET("/api/v1/awhours")
    @JvmSuppressWildcards
    suspend fun fetchWorkingHours(@QueryMap pQueryMap: Map<String, String>): Response<WorkingHoursResponse>


    /**
     * The Put API to update the working hours
     */
    @PUT("/api/v1/awhours")
    @JvmSuppressWildcards
    suspend fun updateWorkingHours(
        @Body payload: HashMap<String, @JvmSuppressWildcards Any>,
        @QueryMap pQueryMap: Map<String, String>
    ): Response<WorkingHoursResponse>


    /**
     * The Put API to update the working hours
     */
    @PUT("/api/v1/awhours")
    @JvmSuppressWildcards
    suspend fun updateWorkingHours(
        @Body payload: AwHours,
        @QueryMap pQueryMap: Map<String, String>
    ): Response<WorkingHoursResponse>

    /**
     * The API to sync all the working hours data
     */
    @GET("/api/v1/awhours/users")
    @JvmSuppressWildcards
    suspend fun syncAllWorkingHours(@QueryMap pQueryMap: Map<String, String>): Response<OfflineSyncResponse>
}
