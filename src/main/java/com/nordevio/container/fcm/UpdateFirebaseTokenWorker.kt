/*
 * Sends one queued push token to the backend through FirebaseMessagingHelper.sendPushToken. When
 * that returns true, the token is saved as firebaseToken, so later syncs skip an unchanged token;
 * when it returns false, WorkManager is asked to run the job again. Any exception, including a
 * missing token or a session lookup error, ends the work as failed with no retry.
 */
package com.nordevio.container.fcm

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class UpdateFirebaseTokenWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted parameters: WorkerParameters,
    private val firebaseMessagingHelper: FirebaseMessagingHelper,
) :
    CoroutineWorker(appContext, parameters) {
    private val TAG = this.javaClass.simpleName

    override suspend fun doWork(): Result {
        try {
            SentryHelper.addBreadcrumbWithCategory("UpdateFirebaseTokenWorker doWork() called")
            // A request built without a "token" entry fails here and ends in the catch block
            // below.
            val token = inputData.getString("token") ?: throw IllegalStateException("Token must not be null")
            val shouldRetry = firebaseMessagingHelper.sendPushToken(token)
            // true means sendPushToken wants no retry, which also covers 4xx responses, so those
            // tokens are still stored as sent.
            if (shouldRetry) {
                SessionAppPreferences.firebaseToken = token
                Log.d(TAG, "Updated FCM token, app version code: 5801")
                return Result.success()
            } else {
                // Only 5xx responses reach this branch, and WorkManager runs the job again after
                // its backoff delay.
                return Result.retry()
            }
        } catch (e: Exception) {
            Log.d(TAG, "Failed to update FCM token")
            SentryHelper.captureMessageForContainer(
                message = "Notification - Failed to update Push token",
                "notification",
                exception = e,
            )
            // Failure is final for this request, and firebaseToken is left unchanged, so the next
            // sync sends the token again.
            return Result.failure()
        }
    }
}
