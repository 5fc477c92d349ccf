/*
 * Handles Firebase Cloud Messaging pushes and new tokens. Each message's data map goes first to
 * the Intercom handler. Otherwise, and only while the app is in the background, a notification is
 * shown if the helper allows it, and a widget refresh is queued. Separately from that branch, any
 * message carrying the keys the helper requires also queues a notification data sync. New tokens
 * are passed on only while a session is active.
 */
package com.nordevio.container.data.fcm.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.ContainerApp
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.fcm.FirebaseMessagingHelper
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.widget.enqueueUpdateWidgetRequest
import com.example.scheduling.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import flavour.Constants
import javax.inject.Inject
import kotlin.random.Random

@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {

    private val TAG = javaClass.simpleName

    @Inject
    lateinit var firebaseMessagingHelper: FirebaseMessagingHelper

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val messageData = remoteMessage.data
        Log.d(TAG, "onMessageReceived() message: $messageData")

        // Intercom pushes take precedence. When the app is in the foreground, other messages show
        // nothing and do not refresh the widget here.
        when {
            firebaseMessagingHelper.isIntercomPush(messageData) -> {
                firebaseMessagingHelper.handleIntercomNotification(messageData)
            }
            ContainerApp.isAppInBackground() -> {
                if (firebaseMessagingHelper.shouldShowNotification(messageData)) {
                    // A failure while building or posting the notification is logged and sent to
                    // Sentry along with the message data. The widget refresh and sync below still
                    // run.
                    try {
                        showNotification(messageData)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        SentryHelper.captureMessageForContainer(
                            message = "FCM - Received message error",
                            featureTag = "notification",
                            exception = exception,
                            additionInfo = messageData,
                        )
                    }
                }
                enqueueUpdateWidgetRequest(applicationContext)
            }
        }

        // This runs after the when block, so even an Intercom push or a foreground message queues
        // a sync if it has the required keys.
        if (firebaseMessagingHelper.hasRequiredKeys(messageData)) {
            enqueueNotificationDataSyncRequest(applicationContext, messageData)
        }
    }

    private fun showNotification(message: Map<String, String>) {
        Log.d(TAG, "Notification shown")
        SentryHelper.addBreadcrumbWithCategory("FCM - Notification shown", category = "notification")
        // The generator is seeded with the current time and bounded to 0..999. Two notifications
        // can draw the same id, and notify() with an existing id replaces that notification.
        val randomId = Random(System.currentTimeMillis()).nextInt(1000)
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra(EVENT_ID, message[EVENT_ID])
            putExtra(ACTION_TYPE, message[ACTION_TYPE])
            // Unique action keeps each notification's PendingIntent distinct
            action = "$randomId"
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Request code 0 is shared by every notification, so the PendingIntents are told apart
        // only by the random action. When actions match, FLAG_UPDATE_CURRENT replaces the earlier
        // extras.
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        val channelId = "default_notification_channel"
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_push_notification)
            .setColor(ContextCompat.getColor(this, R.color.notification_color))
            .setContentTitle(message[TITLE])
            .setContentText(message[BODY])
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel that already exists only updates its name, so calling this on every
        // message keeps one channel.
        val channel = NotificationChannel(
            channelId,
            "Default notification channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)

        notificationManager.notify(randomId, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        val sessionSdk = SessionSdk.provideInstance(applicationContext, Constants.APP_MODE)

        // Without an active session the token is dropped, and this method does not keep it for
        // later.
        if (!sessionSdk.provideSessionManager().isSessionActive) {
            return
        }
        firebaseMessagingHelper.onPushTokenReceived(token)
    }
}
