/*
 * Retrofit API for staff order data; it returns the raw Response, so callers check success and a
 * nullable body.
 */
package com.nordevio.schedulingengine.api

import com.nordevio.schedulingengine.api.jdo.StaffOrderResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface StaffOrderService {
    /**
     * The leading slash makes Retrofit resolve the path from the host root and drop any base URL
     * path.
     */
    @GET("/api/v1/services/info/")
    suspend fun getStaffOrder(
        @Header("brandid") brandId: String,
        @Header("merchantid") merchantId: String,
        @Query("q") staffId: String,
    ): Response<StaffOrderResponse>
}
