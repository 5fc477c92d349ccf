/*
 * Runs one file upload as a foreground coroutine worker: it decodes the JSON input written by
 * startNewUploadSyncWorker, shows an upload notification and hands the file to
 * UploadFilesToServerUseCase. The use case's progress, success and failure callbacks update that
 * notification. Success and failure each build output Data whose keys depend on whether the upload
 * type is AW or BRANDING. The worker's Result is whichever outcome a callback recorded before the
 * use case call returned.
 */
package com.nordevio.androidcommons.uploading

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.data.FileAccessTokenType
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.domain.usecase.UploadFilesToServerUseCase
import com.nordevio.androidcommons.extension.toJson
import com.nordevio.androidcommons.notification.FileUploadNotification
import com.nordevio.androidcommons.wrappers.FileProviderWrapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class UploadFileWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted parameters: WorkerParameters,
    private val uploadFilesToServerUseCase: UploadFilesToServerUseCase,
    private val fileUploadNotification: FileUploadNotification,
    private val fileProviderWrapper: FileProviderWrapper
) : CoroutineWorker(context, parameters) {

    /**
     * Decodes the input independently of doWork so it can be called on its own; the title is the
     * file name, or "null" when no file metadata is present.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val fileDataString = inputData.getString("FILE_UPLOADING_DATA")
        val type = object : TypeToken<FileUploadingData>() {}.type
        val fileUploadingData: FileUploadingData = Gson().fromJson(fileDataString, type)
        return fileUploadNotification.sendNotification(
            title = fileUploadingData.fileMetaForUploading?.fileName.toString(),
            body = context.getString(R.string.uploading_files),
            fileUploadingData = fileUploadingData
        )
    }

    override suspend fun doWork(): Result {
        // Promotes the worker to a foreground service with the upload notification before any
        // upload work starts.
        setForeground(getForegroundInfo())
        val fileDataString = inputData.getString("FILE_UPLOADING_DATA")
        val type1 = object : TypeToken<FileUploadingData>() {}.type
        val fileUploadingData: FileUploadingData = Gson().fromJson(fileDataString, type1)

        // Optional: absent when the caller did not provide upload URL data
        val fileUploadingDataString = inputData.getString("FILE_UPLOADING_URL_DATA")
        val type2 = object : TypeToken<FileUploadUrlData>() {}.type
        // Gson returns null for a null JSON string, so a missing key yields null upload URL data
        // rather than an exception.
        val fileUploadingUrlData: FileUploadUrlData? = Gson().fromJson(fileUploadingDataString, type2)

        // Starts as failure and is overwritten by the success or failure callback; if the use case
        // returns without calling either, the worker reports failure.
        var result = Result.failure()
        // The progress callback keeps the notification ongoing and forwards the sent and total
        // byte counts to it.
        uploadFilesToServerUseCase(
            fileUploadingData = fileUploadingData,
            fileUploadUrlData = fileUploadingUrlData,
            onUpdateNotification = { progress, bytesSent, totalBytes ->
                onUpdateNotification(
                    fileUploadingData = fileUploadingData,
                    cancelTitle = progress,
                    isOnGoing = true,
                    bytesSent = bytesSent,
                    totalBytes = totalBytes
                )
            },
            onSuccessUploading = { linkOfUploadedFile ->
                // Non-image files were copied into the cache for uploading, so drop them again
                fileUploadingData.fileMetaForUploading?.let {
                    val fileType = it.fileType
                    // The check compares against false, so a null fileType is treated like an
                    // image and nothing is cleared; for example "application/pdf" is cleared while
                    // "image/jpeg" is kept.
                    if (fileType?.contains("image", ignoreCase = true) == false) {
                        // A missing fileLink is passed as an empty string.
                        fileProviderWrapper.clearSelectionFilesFromCache(
                            arrayListOf(it.fileLink ?: "")
                        )
                    }
                }
                result = onSuccessUpload(linkOfUploadedFile, fileUploadingData)
            },
            onFailUploading = { e ->
                result = onFailUpload(e, fileUploadingData)
            })
        return result
    }

    /**
     * Byte counts default to zero for the final success and failure notifications, which only
     * change the title text and end the ongoing state.
     */
    private fun onUpdateNotification(
        fileUploadingData: FileUploadingData,
        cancelTitle: Int,
        isOnGoing: Boolean,
        bytesSent: Long = 0L,
        totalBytes: Long = 0L
    ) {
        fileUploadNotification.updateNotification(
            title = fileUploadingData.fileMetaForUploading?.fileName.toString(),
            cancelTitle = cancelTitle,
            fileUploadingData = fileUploadingData,
            isOnGoing = isOnGoing,
            currentProgress = bytesSent,
            totalProgress = totalBytes
        )
    }

    private fun onSuccessUpload(
        successString: String,
        fileUploadingData: FileUploadingData
    ): Result {
        // AW output also carries the message id under ID, while BRANDING output does not; any
        // other type, including null, throws here before the notification is updated.
        val data = when (fileUploadingData.isForAwOrBranding) {
            FileAccessTokenType.AW -> {
                Data.Builder()
                    .putString("FILE_UPLOADED_DATA", successString)
                    .putString("FILE_UPLOADING_DATA", fileUploadingData.toJson())
                    .putString("ID", fileUploadingData.msgId)
                    .build()
            }

            FileAccessTokenType.BRANDING -> {
                Data.Builder()
                    .putString("FILE_UPLOADED_DATA", successString)
                    .putString("FILE_UPLOADING_DATA", fileUploadingData.toJson())
                    .build()
            }

            else -> { throw IllegalStateException("Type should be one of these 1. AW 2. BRANDING") }
        }
        onUpdateNotification(
            fileUploadingData = fileUploadingData,
            cancelTitle = R.string.file_uploaded_successfully,
            isOnGoing = false
        )
        return Result.success(data)
    }

    private fun onFailUpload(exception: Exception?, fileUploadingData: FileUploadingData): Result {
        // Mirrors onSuccessUpload but stores the exception message, or null when there is none,
        // under FILE_UPLOADING_FAILED; unlike the success path, an unknown or null type does not
        // throw and yields no output data.
        val data = when (fileUploadingData.isForAwOrBranding) {
            FileAccessTokenType.AW -> {
                Data.Builder()
                    .putString("FILE_UPLOADED_DATA", null)
                    .putString("FILE_UPLOADING_FAILED", exception?.message)
                    .putString("ID", fileUploadingData.msgId)
                    .build()
            }

            FileAccessTokenType.BRANDING -> {
                Data.Builder()
                    .putString("FILE_UPLOADED_DATA", null)
                    .putString("FILE_UPLOADING_FAILED", exception?.message)
                    .putString("FILE_UPLOADING_DATA", fileUploadingData.toJson())
                    .build()
            }

            else -> null
        }
        onUpdateNotification(
            fileUploadingData = fileUploadingData,
            cancelTitle = R.string.file_uploading_failed,
            isOnGoing = false
        )
        // The failure carries the output data when a type matched; otherwise a plain failure is
        // returned.
        data?.let {
            return Result.failure(it)
        }
        return Result.failure()
    }
}
