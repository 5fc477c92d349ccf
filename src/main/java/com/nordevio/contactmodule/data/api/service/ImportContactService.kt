/*
 * Declares the import endpoints. One posts a staff import under an account. The others handle a
 * contact import: requesting an import URL, uploading a multipart file to an address given at call
 * time, and asking the server to process the import. Every call returns a decoded model, so a
 * non-2xx reply throws rather than returning.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.androidcommons.data.CommonSimpleResponse
import com.nordevio.contactmodule.data.api.model.import_contact.ImportContactUrlResponse
import com.nordevio.contactmodule.domain.model.import_file_upload.ImportUploadResponse
import com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body.ImportRequestBody
import com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body.UploadImportRequestBody
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.ImportStaffRequestBody
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response.ImportStaffResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ImportContactService {
    /**
     * The path segment defaults to ContactAppPreferences.accountId, read when each call is made.
     * If it is null, an empty segment is sent.
     */
    @POST("services/data/v2.0/objects/Account/{customer_account_pin}/importStaff")
    suspend fun importStaff(
        @Path("customer_account_pin") accountId: String = ContactAppPreferences.accountId ?: "",
        @Body importStaffRequestBody: ImportStaffRequestBody
    ): ImportStaffResponse

    /**
     * version goes out as 2 unless the caller passes another value.
     */
    @POST("services/data/v2.0/objects/Contact/getImportContactUrl")
    suspend fun getImportContactsUrl(
        @Body importRequestBody: ImportRequestBody,
        @Query("apikey") apiKey: String,
        @Query("version") version: Int = 2
    ): ImportContactUrlResponse

    @Multipart
    @POST
    suspend fun uploadImportContactUrl(
        @Url url: String,
        @PartMap formParams: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part files: MultipartBody.Part?
    ): ImportUploadResponse

    /**
     * Takes the api key as a query value, like getImportContactsUrl, while the staff import relies
     * on the account path instead.
     */
    @POST("services/data/v2.0/objects/Contact/processImportContacts")
    suspend fun processImportContacts(
        @Body uploadImportRequestBody: UploadImportRequestBody,
        @Query("apikey") apiKey: String
    ): CommonSimpleResponse
}
