/*
 * Wraps a string map as input data for a one-time NotificationDataSyncWorker request and enqueues
 * it as unique work named after the map's "Event_id".
 */
@file:JvmName("NotificationDataSyncWorkerKt")

package com.nordevio.container.data.fcm.service

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

private const val WORK_NAME = "notification_data_sync_worker"

fun enqueueNotificationDataSyncRequest(
    context: Context, data: Map<String, String> = emptyMap()
) {

    val inputData = Data.Builder().putAll(data).build()

    val request =
        OneTimeWorkRequest.Builder(NotificationDataSyncWorker::class.java).setInputData(inputData).build()

    // Enqueue the work
    val uniqueWorkName = "$WORK_NAME${data["Event_id"]}"
    // REPLACE cancels any pending work with the same name, so only the newest request per event
    // runs. Maps without "Event_id" all end in "null" and replace one another.
    WorkManager.getInstance(context)
        .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request)
}
