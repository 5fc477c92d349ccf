/*
 * Declares a Retrofit suspend endpoint that PUTs a key-value map to the by-provider service type
 * path.
 */
package com.nordevio.schedulingcommons.api

import com.nordevio.schedulingcommons.api.assigned_unassigned_service_jdo.ResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

interface AssignedOrUnAssignedServiceAPI {

    /**
     * Map keys become request body fields as given.
     */
    @PUT("/schedule/services/v1/type/byProvider")
    suspend fun putAssignedOrUnAssignedService(@Body requestDate: HashMap<String, Any>): Response<ResponseModel>
}
