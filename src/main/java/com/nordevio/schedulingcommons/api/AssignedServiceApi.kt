/*
 * Declares a Retrofit suspend call that fetches service types, turning each map entry into a query
 * parameter.
 */
package com.nordevio.schedulingcommons.api

import com.nordevio.schedulingcommons.api.assigned_service_jdo.ScheduleTypes
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AssignedServiceApi {

    @GET("/api/v1/services/type")
    suspend fun fetchAssignedServices(@QueryMap url: HashMap<String, Any>): Response<ScheduleTypes>
}
