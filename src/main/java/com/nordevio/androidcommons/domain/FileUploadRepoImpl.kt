/*
 * Calls the file-upload HTTP endpoints through FileUploadService and turns each Retrofit Response
 * into a Resource, using the application Context for localized error text. Each call that needs
 * auth prefixes the ServiceAuth token with "Bearer " and sends it to the ServiceAuth URL, so the
 * ServiceAuth must point at the matching endpoint. For the two URL lookups, non-2xx bodies are
 * parsed with Gson into endpoint-specific error shapes. A body that isn't valid JSON makes Gson
 * throw, and nothing here catches it. The methods share no state and need no call order.
 */
package com.nordevio.androidcommons.domain

import android.content.Context

import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.data.ErrorResp
import com.nordevio.androidcommons.data.FileUploadData
import com.nordevio.androidcommons.data.FileUploadResp
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadUrlReq
import com.nordevio.androidcommons.data.FileUploadUrlResp
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.data.FileUrlAWErrorResp
import com.nordevio.androidcommons.data.FileUrlBrandingErrorResp
import com.nordevio.androidcommons.data.ServiceAuth
import com.nordevio.androidcommons.data.UpdateFileAccessReq
import com.nordevio.androidcommons.data.UpdateFileAccessResp
import com.nordevio.androidcommons.utils.Resource
import com.google.gson.Gson

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileUploadRepoImpl @Inject constructor(
    private val fileUploadService: FileUploadService,
    @param:ApplicationContext private val context: Context
) : FileUploadRepo {
    override suspend fun getFileUploadUrlForAw(
        serviceAuth: ServiceAuth, fileUploadUrlReq: FileUploadUrlReq
    ): Resource<FileUploadUrlData?> {
        val response = fileUploadService.fetchFileUploadUrlForAw(
            "Bearer ${serviceAuth.token}",
            serviceAuth.url,
            fileUploadUrlReq
        )
        return if (response.isSuccessful) {
            val res = response.body()
            // A 2xx reply only counts as success when the body reports ok == true; data may still
            // be null, hence the nullable result.
            if (res?.ok == true) {
                Resource.Success(res.data)
            } else {
                Resource.ApiError(ErrorResp(response.code().toString(), response.message()))
            }
        } else {
            // A missing error body yields a null string, which Gson turns into null, so the
            // generic failure below is returned.
            val errResp =
                Gson().fromJson(response.errorBody()?.charStream()?.readText(), FileUrlAWErrorResp::class.java)
            // Only the first error entry is used: full_storage_error keeps its code but gets the
            // localized limit text, and any other entry passes on with the server's own message.
            errResp?.errorResps?.firstOrNull()?.run {
                if (this.code == "full_storage_error")
                    Resource.ApiError(ErrorResp(this.code, context.getString(R.string.attachment_limit_exceeded)))
                else
                    Resource.ApiError(this)
            } ?: Resource.ApiError(
                ErrorResp(
                    "sending_attachment_failed",
                    context.getString(R.string.sending_attachment_failed)
                )
            )
        }
    }

    override suspend fun getFileUploadUrlForBranding(
        serviceAuth: ServiceAuth, fileUploadingData: FileUploadingData
    ): Resource<FileUploadUrlData> {
        // Query values are appended without URL encoding, e.g. url "u", pin 42, brand 7 gives
        // "u?uniquePin=42&brandId=7&live=true".
        val response = fileUploadService.fetchFileUploadUrlForBranding(
            "Bearer ${serviceAuth.token}",
            "${serviceAuth.url}?uniquePin=${fileUploadingData.uniquePin}&brandId=${fileUploadingData.brandId}&live=true"
        )
        return if (response.isSuccessful) {
            val res = response.body()
            // Success needs a non-empty uploadUrl; a 2xx with a null body or an empty URL becomes
            // a plain Error carrying the HTTP reason phrase.
            if (res?.uploadUrl?.isNotEmpty() == true) {
                Resource.Success(res)
            } else {
                Resource.Error(Exception(response.message()))
            }
        } else {
            val errBody =
                Gson().fromJson(
                    response.errorBody()?.charStream()?.readText(),
                    FileUrlBrandingErrorResp::class.java
                )
            // Unlike the AW lookup, the server's message is always replaced: quota-exceeded maps
            // to the limit text, and other codes keep their code with the generic failure text.
            errBody?.error?.let { error ->
                if (error.code == "USER_UPLOAD_QUOTA_EXCEEDED")
                    Resource.ApiError(ErrorResp(error.code, context.getString(R.string.attachment_limit_exceeded)))
                else
                    Resource.ApiError(
                        ErrorResp(
                            error.code,
                            context.getString(R.string.sending_attachment_failed)
                        )
                    )
            } ?: Resource.ApiError(
                ErrorResp(
                    "sending_attachment_failed",
                    context.getString(R.string.sending_attachment_failed)
                )
            )
        }
    }

    override suspend fun uploadFiles(
        fileUploadUrlData: MultipartBody.Part,
        uploadUrl: String?,
        descriptionString: RequestBody,
        fileReqBody: RequestBody,
        nameReqBody: RequestBody
    ): Resource<FileUploadData?> {
        // The last two bodies swap order here, so nameReqBody fills the service's "name" part and
        // fileReqBody its "fileName" part.
        val response =
            fileUploadService.uploadFilesToServer(
                uploadUrl,
                fileUploadUrlData,
                descriptionString,
                nameReqBody,
                fileReqBody
            )
        // Every failure, non-2xx or ok not true, collapses into the same localized Error, so the
        // status code is not kept.
        return if (response.isSuccessful) {
            val res = response.body()
            return if (res?.ok == true) {
                Resource.Success(res.data)
            } else {
                Resource.Error(Exception(context.getString(R.string.sending_attachment_failed)))
            }
        } else {
            Resource.Error(Exception(context.getString(R.string.sending_attachment_failed)))
        }
    }

    override suspend fun updateFileAccess(
        serviceAuth: ServiceAuth, updateFileAccessReq: UpdateFileAccessReq
    ): Resource<Boolean> {
        val response =
            fileUploadService.updateFileAccessApi(
                "Bearer ${serviceAuth.token}",
                serviceAuth.url,
                updateFileAccessReq
            )
        return if (response.isSuccessful) {
            val res = response.body()
            if (res?.ok == true) {
                // res.ok is known to be true here, so success always carries true.
                Resource.Success(res.ok)
            } else {
                // A 2xx without ok == true reports the status code and HTTP reason phrase; the
                // non-2xx branch below keeps the code but uses localized text.
                Resource.ApiError(ErrorResp(response.code().toString(), response.message()))
            }
        } else {
            Resource.ApiError(
                ErrorResp(
                    response.code().toString(),
                    context.getString(R.string.updating_file_access_failed)
                )
            )
        }
    }

}
