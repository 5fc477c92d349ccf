/*
 * Runs as a WorkManager coroutine job that turns its input key-value map into a NotificationData
 * and hands it to NotificationHandler.syncNotificationData, but only while SessionManager reports
 * an active session. The map is first serialized to JSON with toJson and then parsed by a Gson
 * instance that routes NotificationData through NotificationDataDeserializer. Every failure path
 * records the problem in Sentry and returns Result.failure, so WorkManager does not retry the job.
 */
package com.nordevio.container.data.fcm.service

import android.content.Context
import android.util.Log

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.toJson
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.fcm.NotificationHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import org.bson.json.JsonParseException

@HiltWorker
class NotificationDataSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val sessionManager: SessionManager,
    private val notificationHandler: NotificationHandler
) : CoroutineWorker(context, workerParams) {

    private val TAG = javaClass.simpleName

    /**
     * Registering the deserializer makes fromJson build NotificationData through
     * NotificationDataDeserializer instead of Gson's default reflection.
     */
    private val gson: Gson =
        GsonBuilder().registerTypeAdapter(NotificationData::class.java, NotificationDataDeserializer())
            .create()

    override suspend fun doWork(): Result {
        Log.d(TAG, "NotificationDataSyncWorker doWork() ${inputData.keyValueMap}")
        SentryHelper.addBreadcrumbWithCategory("$TAG NotificationDataSyncWorker doWork() called")
        // An inactive session ends the work as failed rather than asking for a retry, so this
        // request never syncs the notification later.
        if (sessionManager.isSessionActive.not()) {
            SentryHelper.addBreadcrumbWithCategory("$TAG Session is not active!")
            return Result.failure()
        }
        try {
            val notificationData = gson.fromJson(inputData.keyValueMap.toJson(), NotificationData::class.java)
            // If fromJson yields null, the !! throws a NullPointerException, which the generic
            // catch below reports as a sync failure.
            notificationHandler.syncNotificationData(notificationData!!)
        } catch (e: JsonParseException) {
            SentryHelper.captureMessageForContainer(
                "Notification - Failed to parse notification data", "notification", e
            )
            return Result.failure()
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                "Notification - Failed to sync notification data", "notification", e
            )
            return Result.failure()
        }

        // Reached only after syncNotificationData returned normally, so this block reports
        // success.
        return try {
            SentryHelper.addBreadcrumbWithCategory("$TAG Notification data synced!")
            Result.success()
        } catch (e: JsonParseException) {
            SentryHelper.captureMessageForContainer(
                "Notification - Failed to parse notification data", "notification", e
            )
            Result.failure()
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                "Notification - Failed to sync notification data", "notification", e
            )
            Result.failure()
        }
    }
}
