/*
 * Deletes several contacts in one DELETE request, sending the api key and the id list as query
 * values.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.domain.model.delete_staffs.DeleteStaffsResponse
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.Query

interface DeleteStaffsService {
    /**
     * Because idList is marked encoded, Retrofit sends it as given, so the caller must escape it
     * first.
     */
    @DELETE("/services/data/v2.0/objects/Contact/deleteSelectedContacts")
    @Headers("Content-Type: application/json")
    suspend fun deleteStaffs(
        @Query("apikey") apiKey: String,
        @Query("idList",encoded = true) idList:String
    ): DeleteStaffsResponse

}
