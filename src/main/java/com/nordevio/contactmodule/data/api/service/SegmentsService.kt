/*
 * Declares Retrofit calls that load service types and categories for the stored merchant, query
 * contacts through an advanced filter and fetch the filter mapping. Every method returns a
 * Response wrapper, so callers must check the status and handle a null body themselves instead of
 * catching an HTTP exception.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEventResponse
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response.ServiceContactsResponse
import com.nordevio.contactmodule.domain.model.segments.service_order.ServicesOrderResponse
import com.nordevio.contactmodule.domain.model.segments.services.SegmentResp
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SegmentsService {

    /**
     * Defaults are read from preferences on each call, and a missing stored value becomes an empty
     * query value. A caller passing null explicitly drops the parameter.
     */
    @GET("/api/v1/services/type")
    suspend fun fetchServicesAsync(
        @Query("merchantId") merchantId: String? = ContactAppPreferences.accountId ?: "",
        @Query("isDeleted") isDeleted: Boolean = false,
        @Query("brand") brand: String? = ContactAppPreferences.brand ?: "",
        @Query("scheduleType") scheduleType: String = "SERVICE"
    ): Response<SegmentResp>

    @GET("/api/v1/services/category")
    suspend fun fetchServiceOrder(
        @Query("merchantId") merchantId: String? = ContactAppPreferences.accountId ?: "",
        @Query("isDeleted") isDeleted: Boolean = false
    ): Response<ServicesOrderResponse>

    /**
     * The contact endpoints identify the account through an apikey query taken from the mapped
     * account id, not the account id used by the service lookups.
     */
    @POST("/services/data/v2.0/objects/Contact/getContactByAdvancedFilter")
    suspend fun fetchContactsBasedOnService(
        @Body serviceContactsReq: ServiceContactsReq,
        @Query("apikey") apikey: String = ContactAppPreferences.mappedAccountId ?: "",
    ): Response<ServiceContactsResponse>

    @GET("/services/data/v2.0/objects/Contact/getFilterMapping")
    suspend fun fetchMappingId(
        @Query("apikey") apikey: String = ContactAppPreferences.mappedAccountId ?: ""
    ): Response<CustomEventResponse>

}
