/*
 * Keeps this device's Firebase push token registered with Intercom and with the backend
 * subscription service, and answers simple questions about incoming push payloads. A sync fetches
 * the current token and skips it only when it matches the stored token and the stored version code
 * is not below 5801. Otherwise the token goes to Intercom at once and is handed to
 * UpdateFirebaseTokenWorker, which later calls sendPushToken over the network.
 * SessionAppPreferences is the shared state: this class writes the token last sent to Intercom,
 * and the worker writes firebaseToken once a send is accepted. unsubscribeFcm removes this
 * device's subscription.
 */
package com.nordevio.container.fcm

import android.app.Application
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionManagerException
import com.nordevio.androidcommons.extension.getDeviceId
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.api.FcmServiceApi
import com.nordevio.container.data.model.FcmPayloadRequest
import com.nordevio.container.domain.DeviceInfoProvider
import com.google.firebase.messaging.FirebaseMessaging
import io.intercom.android.sdk.push.IntercomPushClient
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirebaseMessagingHelper @Inject constructor(
    private val application: Application,
    private val sessionManager: SessionManager,
    private val fcmServiceApi: FcmServiceApi,
    private val deviceInfoProvider: DeviceInfoProvider,
) {
    private val TAG: String = this.javaClass.simpleName
    /**
     * One Intercom client is reused for uploading tokens and for recognising and handling Intercom
     * pushes.
     */
    private val intercomPushClient: IntercomPushClient = IntercomPushClient()

    /**
     * The token arrives through task listeners, so this returns before any registration work has
     * started.
     */
    fun syncTokenWithServer() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            updateFirebaseToken(token)
        }.addOnFailureListener {
            // A failed token fetch is only reported; nothing here schedules another attempt.
            SentryHelper.captureMessageForContainer(
                message = "Notification - Failed to update Push token",
                "notification",
            )
        }
    }

    private fun updateFirebaseToken(token: String) {
        // 5801 is the current app version code
        val isAppUpdated = 5801 > SessionAppPreferences.appVersionCode
        SentryHelper.addBreadcrumbWithCategory("FirebaseMessagingHelper isAppUpdated: $isAppUpdated")
        Log.d(
            TAG,
            "Current version code: 5801, " +
                "last stored version code: ${SessionAppPreferences.appVersionCode}",
        )
        // firebaseToken is written only by the worker after an accepted send, so a token whose
        // send never succeeded is tried again on the next sync.
        if (token == SessionAppPreferences.firebaseToken && !isAppUpdated) {
            return
        }

        Log.d(TAG, "Refreshing FCM token")

        // Only synchronous failures from the Intercom upload or the enqueue land here; the
        // worker's network failures happen later and are never seen by this method.
        try {
            SentryHelper.addBreadcrumbWithCategory("FCM : initiate the push token fetch process")
            onPushTokenReceived(token)
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Failed to refresh FCM token", e)
            SentryHelper.captureMessageForContainer(
                message = "Notification - Failed to update Push token",
                "notification",
                exception = e,
            )
        }
    }

    fun enqueueTokenUpdateWorker(token: String) {
        SentryHelper.addBreadcrumbWithCategory("FCM : update firebase push token to scheduling service")
        try {
            // The "token" key must match the key UpdateFirebaseTokenWorker reads its input from.
            val updateFirebaseTokenWorkerInputData = Data.Builder()
                .putString("token", token)
                .build()
            // The CONNECTED constraint holds the work back until the device has a network
            // connection.
            val updateFirebaseTokenWorkerConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val updateFCMTokenWorkRequest =
                OneTimeWorkRequest.Builder(UpdateFirebaseTokenWorker::class.java)
                    .apply {
                        setConstraints(updateFirebaseTokenWorkerConstraints)
                        setInputData(updateFirebaseTokenWorkerInputData)
                    }.build()
            // A plain enqueue adds a separate request on each call, so repeated calls can queue
            // several sends of the same token.
            WorkManager.getInstance(application).enqueue(updateFCMTokenWorkRequest)
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                message = "Notification - Failed to update Push token",
                "notification",
                exception = e,
            )
        }
    }

    /**
     * Returns true whenever no retry is wanted: on success, on any 4xx, and on other failing codes
     * below 500. It returns false only for 500 and above, and session lookups may throw out to the
     * caller.
     */
    @Throws(SessionManagerException::class)
    suspend fun sendPushToken(token: String): Boolean {
        var shouldRetry = false
        // A null access type is treated as STAFF, so it becomes "roles/member"; an unrecognised
        // type is reported at INFO level and also becomes "roles/member".
        val accessType = when (sessionManager.accessType() ?: AccessType.STAFF) {
            AccessType.OWNER -> "roles/owner"
            AccessType.ADMIN -> "roles/admin"
            AccessType.STAFF -> "roles/member"
            AccessType.RECEPTIONIST -> "roles/receptionist"
            else -> {
                SentryHelper.captureMessageForContainer(
                    message = "Notification - Subscribe to unknown user",
                    "notification",
                    sentryLevel = SentryLevel.INFO,
                )
                "roles/member"
            }
        }

        val subscribeFcmWorkerInput =
            FcmPayloadRequest(
                brand = "YOUR_FCM_APP_ID",
                accountId = sessionManager.accountId(),
                userId = sessionManager.userId(),
                token = token,
                role = accessType,
                deviceId = deviceInfoProvider.getDeviceInfo().deviceId,
                platform = "ANDROID",
                appVersion = "5.42.5801.20260313",
            )

        Log.d(TAG, "Subscribing to FCM service with payload: $subscribeFcmWorkerInput")
        val response = fcmServiceApi.subscribe(subscribeFcmWorkerInput)
        // Example: a 503 sets shouldRetry and the method returns false; a 401 is logged and
        // reported but the method still returns true.
        if (!response.isSuccessful) {
            when (response.code()) {
                in 400..499 -> {
                    SentryLogcatAdapter.e(TAG, "Subscribing to FCM service failed: ${response.code()}")
                    // The trace header is attached so the failed request can be matched to server
                    // logs; when the header is missing an empty string is sent.
                    SentryHelper.captureMessageForContainer(
                        message = "Notification - Failed to update Push token",
                        "notification",
                        additionInfo =
                        mapOf(
                            "x-cloud-trace-context" to
                                (
                                    response.headers()["x-cloud-trace-context"]
                                        ?: ""
                                ),
                        ),
                    )
                }
                in 500..Int.MAX_VALUE -> {
                    shouldRetry = true
                    SentryHelper.addBreadcrumbWithCategory("FCM : push token api failed retry initiated")
                    SentryHelper.captureMessageForContainer(
                        message = "Notification - Failed to update Push token",
                        "notification",
                        additionInfo =
                        mapOf(
                            "x-cloud-trace-context" to
                                (
                                    response.headers()["x-cloud-trace-context"]
                                        ?: ""
                                ),
                        ),
                    )
                }
                else -> {}
            }
        }
        return shouldRetry.not()
    }

    /**
     * Sends only when the token differs from the last one given to Intercom. The preference is
     * written after the send, so if the send throws, the next call tries again.
     */
    private fun updateTokenToIntercom(token: String) {
        if (token != SessionAppPreferences.intercomFirebasePushToken) {
            SentryHelper.addBreadcrumbWithCategory("FCM : update firebase push token to intercom")
            intercomPushClient.sendTokenToIntercom(application, token)
            SessionAppPreferences.intercomFirebasePushToken = token
        }
    }

    fun isIntercomPush(message: Map<String, String>): Boolean {
        return intercomPushClient.isIntercomPush(message)
    }

    fun handleIntercomNotification(message: Map<String, String>) {
        intercomPushClient.handlePush(application, message)
    }

    /**
     * Intercom is updated first; if that throws, the worker is never enqueued for this token.
     */
    fun onPushTokenReceived(token: String) {
        updateTokenToIntercom(token)
        enqueueTokenUpdateWorker(token)
    }

    /**
     * Returns true only when all four keys are present; extra keys are ignored, matching is
     * case-sensitive, and an empty map gives false.
     */
    fun hasRequiredKeys(message: Map<String, String>): Boolean {
        val requiredKeys =
            listOf(
                "Event_Type",
                "Event_id",
                "Action_Type",
                "object",
            )
        return requiredKeys.all(message::containsKey)
    }

    /**
     * This key set differs from hasRequiredKeys: it needs title and body, but not Event_Type or
     * object.
     */
    fun shouldShowNotification(message: Map<String, String>): Boolean {
        val requiredKeys =
            listOf(
                "Event_id",
                "title",
                "body",
                "Action_Type",
            )
        return requiredKeys.all(message::containsKey)
    }

    suspend fun unsubscribeFcm() {
        // Success here only means the call did not throw; a failure is caught and reported instead
        // of being propagated.
        val fcmUnsubscribeRequest = runSuspendCatching {
            fcmServiceApi.unsubscribe(
                brand = "YOUR_FCM_APP_ID",
                deviceId = deviceInfoProvider.getDeviceInfo().deviceId,
            )
        }

        if (fcmUnsubscribeRequest.isSuccess) {
            Log.d(TAG, "unsubscribed from FCM service")
            SentryHelper.addBreadcrumbWithCategory("FCM : unsubscribed from FCM service")
        }

        fcmUnsubscribeRequest.exceptionOrNull()?.let { unsubscribeError ->
            SentryHelper.captureMessageForContainer(
                message = "Notification - Unsubscribe issue",
                "notification",
                exception = unsubscribeError as? Exception,
            )
        }
    }
}
