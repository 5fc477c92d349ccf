/*
 * Declares the upload operations that FileUploadRepoImpl carries out: fetching an upload URL from
 * either of two backends, uploading multipart file data, and updating a file's access. Each call
 * suspends and reports the HTTP outcome as a Resource. Only the AW lookup and the upload may hand
 * back null data on success.
 */
package com.nordevio.androidcommons.domain

import com.nordevio.androidcommons.data.FileUploadData
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadUrlReq
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.data.ServiceAuth
import com.nordevio.androidcommons.data.UpdateFileAccessReq
import com.nordevio.androidcommons.utils.Resource

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface FileUploadRepo {
    suspend fun getFileUploadUrlForAw(
        serviceAuth: ServiceAuth, fileUploadUrlReq: FileUploadUrlReq
    ): Resource<FileUploadUrlData?>

    suspend fun getFileUploadUrlForBranding(
        serviceAuth: ServiceAuth, fileUploadingData: FileUploadingData
    ): Resource<FileUploadUrlData>

    suspend fun updateFileAccess(
        serviceAuth: ServiceAuth, updateFileAccessReq: UpdateFileAccessReq
    ): Resource<Boolean>

    /**
     * Takes no ServiceAuth, and uploadUrl may be null; the three RequestBody values are forwarded
     * as named multipart fields beside the file part.
     */
    suspend fun uploadFiles(
        fileUploadUrlData: MultipartBody.Part,
        uploadUrl: String?,
        descriptionString: RequestBody,
        fileReqBody: RequestBody,
        nameReqBody: RequestBody
    ): Resource<FileUploadData?>
}
