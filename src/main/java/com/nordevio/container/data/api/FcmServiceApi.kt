/*
 * Retrofit calls that add and remove a device's push subscription for a brand. subscribe returns
 * Response, so callers read the status without an exception being thrown. unsubscribe throws on
 * non-2xx.
 */
package com.nordevio.container.data.api

import com.nordevio.container.data.model.FcmPayloadRequest
import com.nordevio.container.data.model.FcmResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface FcmServiceApi {

    @POST("/api/v1/fcm/subscribe")
    suspend fun subscribe(@Body fcmPayload: FcmPayloadRequest): Response<FcmResponse>

    /**
     * Brand and device id fill URL path segments and are percent-encoded by Retrofit.
     */
    @DELETE("/api/v1/fcm/subscribe/{brand}/{deviceId}")
    suspend fun unsubscribe(@Path("brand") brand: String, @Path("deviceId") deviceId: String): String

}
