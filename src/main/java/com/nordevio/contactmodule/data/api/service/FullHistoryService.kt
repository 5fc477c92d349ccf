/*
 * Fetches the activity history of one contact, with the application, component and account values
 * filled in by default.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.domain.model.customer_update.CustomerUpdateResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FullHistoryService {

    /**
     * The relative path resolves against the base URL. accountId is read from
     * ContactAppPreferences.mappedAccountId on each call and becomes "" when it is null. A null
     * toDate leaves the parameter out.
     */
    @GET("live-read/v1/mobile/activity")
    suspend fun fetchCustomerUpdates(
        @Query("applicationId") applicationId: String = "YOUR_APPLICATION_ID",
        @Query("componentId") componentId: String = "YOUR_COMPONENT_ID",
        @Query("accountId") accountId: String = ContactAppPreferences.mappedAccountId ?: "",
        @Query("userContactId") contactId: String,
        @Query("toDate") toDate: Long? = null
    ): Response<CustomerUpdateResponse>

}
