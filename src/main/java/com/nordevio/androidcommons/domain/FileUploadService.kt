/*
 * Retrofit declarations for the upload endpoints. Each method takes its target through @Url, so
 * callers supply the address per request. The Authorization header value is sent verbatim, scheme
 * prefix included. Responses come back wrapped in Response so callers can inspect the status and
 * error body themselves.
 */
package com.nordevio.androidcommons.domain

import com.nordevio.androidcommons.data.FileUploadResp
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadUrlReq
import com.nordevio.androidcommons.data.FileUploadUrlResp
import com.nordevio.androidcommons.data.UpdateFileAccessReq
import com.nordevio.androidcommons.data.UpdateFileAccessResp

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

interface FileUploadService {
    @POST
    suspend fun fetchFileUploadUrlForAw(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body fileUploadUrlReq: FileUploadUrlReq
    ): Response<FileUploadUrlResp>

    @GET
    suspend fun fetchFileUploadUrlForBranding(
        @Header("Authorization") token: String,
        @Url url: String
    ): Response<FileUploadUrlData>

    @PUT
    suspend fun updateFileAccessApi(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body updateFileAccessReq: UpdateFileAccessReq
    ): Response<UpdateFileAccessResp>

    /**
     * Adds three request headers with these timeout names and the values 10, 60 and 600; to
     * Retrofit they are ordinary headers.
     */
    @Headers("CONNECT_TIMEOUT: 10", "READ_TIMEOUT: 60", "WRITE_TIMEOUT: 600")
    @Multipart
    @POST
    suspend fun uploadFilesToServer(
        @Url uploadUrl: String?,
        @Part files: MultipartBody.Part,
        @Part("boundary") description: RequestBody,
        @Part("name") nameReqBody: RequestBody,
        @Part("fileName") fileNameReqBody: RequestBody
    ): Response<FileUploadResp>

}
