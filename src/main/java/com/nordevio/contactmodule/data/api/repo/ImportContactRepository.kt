/*
 * A repository that imports contacts in three network calls and imports staff in one. Contact
 * import runs in a fixed order: it requests an upload URL and signed form fields, uploads a CSV
 * file from the app cache directory as a multipart form, then asks the service to process the
 * uploaded file's raw URL. The user and account IDs are read from ContactAppPreferences, and the
 * account ID is sent as the API key on both the URL request and the processing request. Each stage
 * reports a failure to Sentry and errorLog and hands it back as a failed Result, which stops the
 * later stages. Staff import instead returns null on failure.
 */
package com.nordevio.contactmodule.data.api.repo

import android.content.Context
import android.util.Log

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.model.image_upload_responses.FormParams
import com.nordevio.contactmodule.data.api.model.import_contact.ImportContactUrlResponse
import com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body.ImportContactUploadParams
import com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body.ImportRequestBody
import com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body.UploadImportRequestBody
import com.nordevio.contactmodule.data.api.service.ImportContactService
import com.nordevio.contactmodule.domain.repository.IImportContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_body.ImportStaffRequestBody
import com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response.ImportStaffResponse

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The injected coroutineDispatcher is used only by importStaff; the contact-import functions run
 * in the caller's coroutine context.
 */
internal class ImportContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val importContactService: ImportContactService,
    private val context: Context
) : IImportContactRepository {

    private val TAG = "ImportContactRepository"

    /**
     * fileName is used both as the import title and as the name of the file read from cacheDir.
     * For example, a blank accountId returns a failure before any network call is made.
     */
    override suspend fun importCustomerContacts(fileName: String): Result<Unit> {
        val userId = ContactAppPreferences.userId
        val accountId = ContactAppPreferences.accountId

        if (userId.isNullOrBlank() || accountId.isNullOrBlank()) {
            return Result.failure(IllegalStateException("userId or accountId is null or blank"))
        }

        // The return inside getOrElse exits importCustomerContacts itself, so the original error
        // is passed on unchanged.
        val importUrlResponse = getImportContactsUrl(userId, fileName, accountId).getOrElse {
            return Result.failure(it)
        }

        // The call can complete without throwing and still report success = false or a blank
        // upload URL, so both are checked before uploading.
        if (!importUrlResponse.success || importUrlResponse.importUploadUrl.isBlank()) {
            return Result.failure(IllegalStateException("Failed to get import contact URL"))
        }

        // The user ID sent to processing comes from the upload response, not from preferences.
        val (rawUrl, uploadedUserId) = uploadImportContactFile(importUrlResponse, fileName).getOrElse {
            return Result.failure(it)
        }

        // rawUrl is null when the upload response has no data or no file.
        if (rawUrl.isNullOrBlank()) {
            return Result.failure(IllegalStateException("Raw URL is null or blank"))
        }

        return processImportContacts(rawUrl, uploadedUserId, fileName, accountId)
    }

    private suspend fun getImportContactsUrl(
        userId: String,
        fileName: String,
        accountId: String
    ): Result<ImportContactUrlResponse> {
        return runSuspendCatching {
            importContactService.getImportContactsUrl(
                importRequestBody = ImportRequestBody(
                    userId = userId,
                    title = fileName
                ),
                apiKey = accountId
            )
        }.onFailure { error ->
            SentryHelper.captureMessageAsPerContactModule("Import contact Repo - Get import contact url API failed", error as java.lang.Exception)
            errorLog(TAG, "getImportContactsUrl failed: ${error.message}")
        }
    }

    /**
     * Returns the raw URL and uploaded user ID as a pair. The user ID falls back to an empty
     * string, so the caller checks only the URL.
     */
    private suspend fun uploadImportContactFile(
        urlResponse: ImportContactUrlResponse,
        fileName: String
    ): Result<Pair<String?, String>> {
        return runSuspendCatching {
            val (filePart, formPartList) = createImportContactUploadParams(urlResponse.formParams, fileName)
            val uploadResponse = importContactService.uploadImportContactUrl(
                urlResponse.importUploadUrl,
                formPartList,
                filePart
            )
            val rawUrl = uploadResponse.data?.file?.rawUrl
            val uploadedUserId = uploadResponse.data?.file?.userId ?: ""
            rawUrl to uploadedUserId
        }.onFailure { error ->
            SentryHelper.captureMessageAsPerContactModule("Import contact Repo - Upload import contact API failed", error as java.lang.Exception)
            errorLog(TAG, "uploadImportContactFile failed: ${error.message}")
        }
    }

    private suspend fun processImportContacts(
        rawUrl: String,
        uploadedUserId: String,
        fileName: String,
        accountId: String
    ): Result<Unit> {
        return runSuspendCatching {
            val response =  importContactService.processImportContacts(
                uploadImportRequestBody = UploadImportRequestBody(
                    importFileUrl = rawUrl,
                    userId = uploadedUserId,
                    title = fileName
                ),
                apiKey = accountId
            )

            // A response that arrives but reports failure is thrown here, so onFailure logs it and
            // the caller receives a failed Result like any network error.
            if(response.isSuccess.not()){
                throw IllegalStateException("Process import response indicates failure")
            }
        }.onFailure { error ->
            SentryHelper.captureMessageAsPerContactModule("Import contact Repo - Import contact API failed while processing", error as java.lang.Exception)
            errorLog(TAG, "processImportContacts failed: ${error.message}")
        }
    }

    /**
     * Returns null instead of a Result when any Exception is thrown, so callers cannot tell which
     * error occurred.
     */
    override suspend fun importStaff(importStaffRequestBody: ImportStaffRequestBody): ImportStaffResponse? {
        return withContext(coroutineDispatcher) {
            try {
                val result = this@ImportContactRepository.importContactService.importStaff(importStaffRequestBody = importStaffRequestBody)
                Log.d(TAG, "importStaff Try block:${result.importedStaffs} ")
                result
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Import contact Repo - Import staff API failed", e)
                errorLog(TAG, "importStaff Catch block: ${e.message}")
                null
            }
        }
    }

    /**
     * Expects the CSV file to already exist in cacheDir under fileName. asRequestBody reads the
     * file only when the request is written, so a missing file fails during the upload call,
     * inside its error handling.
     */
    private fun createImportContactUploadParams(formParams: FormParams, fileName: String): ImportContactUploadParams {
        val csvFile = File(context.cacheDir, fileName)
        val mediaType = "text/plain".toMediaType()

        // The file is sent in the part named "file" with media type text/csv, using the cached
        // file's name as the filename.
        val filePart = MultipartBody.Part.createFormData(
            name = "file",
            filename = csvFile.name,
            body = csvFile.asRequestBody("text/csv".toMediaTypeOrNull())
        )

        // Each signed value from formParams is sent as a separate text/plain form field under the
        // exact name shown. The upload target receives these fields together with the file part.
        val formPartList = mapOf(
            "policy" to formParams.policy.toRequestBody(mediaType),
            "signature" to formParams.signature.toRequestBody(mediaType),
            "key" to formParams.key.toRequestBody(mediaType),
            "GoogleAccessId" to formParams.googleAccessId.toRequestBody(mediaType),
            "success_action_redirect" to formParams.successActionRedirect.toRequestBody(mediaType)
        )

        return ImportContactUploadParams(filePart, formPartList)
    }

}
