/*
 * Declares a Retrofit suspend call that fetches service category ordering, sending each map entry
 * as a query parameter.
 */
package com.nordevio.schedulingcommons.api

import com.nordevio.schedulingcommons.api.service_jdo.ServiceOrder
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ServiceOrderAPI {
    @GET("/api/v1/services/category")
    suspend fun getServiceOrder(@QueryMap url: HashMap<String, Any>): Response<ServiceOrder>
}
