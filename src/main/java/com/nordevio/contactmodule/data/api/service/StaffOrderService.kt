/*
 * Reads and saves an account's staff order over one path, passing the account in an Account-Id
 * header. Both calls return the parsed order and raise non-2xx statuses as exceptions.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.data.api.model.SetStaffOrderRequest
import com.nordevio.contactmodule.data.api.model.StaffOrderResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT

interface StaffOrderService {
    @GET("/api/v1.0/Staff/staffOrder")
    suspend fun getStaffOrder(
        @Header("Account-Id") accountId: String
    ): StaffOrderResponse

    @PUT("/api/v1.0/Staff/staffOrder")
    suspend fun saveStaffOrder(
        @Header("Account-Id") accountId: String,
        @Body staffOrder: SetStaffOrderRequest
    ): StaffOrderResponse
}
