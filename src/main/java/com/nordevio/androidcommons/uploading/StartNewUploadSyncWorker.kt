/*
 * Builds and enqueues a one-time upload run by UploadFileWorker, then returns the request id so
 * callers can observe that run. The file data, service authorization and optional upload URL data
 * are passed as JSON strings, under the keys the worker reads back, and the work only runs while a
 * network connection is available.
 */
package com.nordevio.androidcommons.uploading

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.data.ServiceAuth
import com.nordevio.androidcommons.extension.toJson

fun Context.startNewUploadSyncWorker(
    fileUploadingData: FileUploadingData,
    serviceAuth: ServiceAuth,
    fileUploadUrlData: FileUploadUrlData? = null,
): String {
    val inputData: Data = Data.Builder()
        .putString("FILE_UPLOADING_DATA", fileUploadingData.toJson())
        .putString("AUTHORIZATION", serviceAuth.toJson())
        .putString("FILE_UPLOADING_URL_DATA", fileUploadUrlData?.toJson())
        .build()

    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    // The request runs expedited while quota allows and otherwise as ordinary work. The tag is the
    // lowercased type name, or the text "null" when the type is absent, since toString on a null
    // string yields it.
    val uploadWorkRequest: OneTimeWorkRequest =
        OneTimeWorkRequest.Builder(UploadFileWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(inputData)
            .addTag(
                fileUploadingData.isForAwOrBranding?.name?.lowercase().toString()
            )
            .setConstraints(constraints)
            .build()
    // Work is unique per notificationId, so enqueuing again with the same id replaces any pending
    // or running upload of that name.
    WorkManager
        .getInstance(this)
        .enqueueUniqueWork(
            fileUploadingData.notificationId.toString(),
            ExistingWorkPolicy.REPLACE,
            uploadWorkRequest
        )
    return uploadWorkRequest.id.toString()
}
