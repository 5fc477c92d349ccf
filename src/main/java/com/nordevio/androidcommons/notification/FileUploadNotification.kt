/*
 * Shows a single file-upload notification on a low-importance channel and wraps it as WorkManager
 * ForegroundInfo. Construction creates the channel and one builder that both public methods change
 * in place, so title, text, progress and ongoing state carry over between calls unless set again.
 * sendNotification posts an indeterminate notification, while updateNotification reposts it with
 * explicit progress values under the same id.
 */
package com.nordevio.androidcommons.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.work.ForegroundInfo

import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.connect.wrappers.NotificationBuilderWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class FileUploadNotification @Inject constructor(
    @ApplicationContext val context: Context,
    private val notificationManager: NotificationManager
) {
    /**
     * Set in init before either public method can run, and shared by both of them, so its settings
     * persist from one call to the next.
     */
    private var notiWrapperBuilder: NotificationBuilderWrapper.Builder? = null

    init {
        initNotification()
    }

    private fun initNotification() {
        createChannel("UPLOADING_FILES_CHANNEL")
        notiWrapperBuilder = NotificationBuilderWrapper.Builder(context, "UPLOADING_FILES_CHANNEL")
            .setSmallIcon(R.drawable.ic_file_upload)
            .setOngoing(true)
            .setProgress(0, 0, true)
    }

    /**
     * Posts the notification under fileUploadingData.notificationId, then builds it a second time
     * for the returned ForegroundInfo. Ongoing is not set here, so it keeps the value from init or
     * from the last updateNotification.
     */
    fun sendNotification(title: String, body: String, fileUploadingData: FileUploadingData) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notiWrapperBuilder?.setSmallIcon(R.drawable.ic_file_upload)
            notiWrapperBuilder?.setContentTitle(title)
            notiWrapperBuilder?.setTicker(title)
            notiWrapperBuilder?.setContentText(body)
            notiWrapperBuilder?.setProgress(0, 0, true)
            notificationManager.notify(
                fileUploadingData.notificationId,
                notiWrapperBuilder?.getNotificationBuilderWrapper()?.notificationBuilder()?.build()
            )
            ForegroundInfo(
                fileUploadingData.notificationId,
                notiWrapperBuilder?.getNotificationBuilderWrapper()?.notificationBuilder()?.build()!!,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            notiWrapperBuilder?.setSmallIcon(R.drawable.ic_file_upload)
            notiWrapperBuilder?.setContentTitle(title)
            notiWrapperBuilder?.setTicker(title)
            notiWrapperBuilder?.setContentText(body)
            notiWrapperBuilder?.setProgress(0, 0, true)

            notificationManager.notify(
                fileUploadingData.notificationId,
                notiWrapperBuilder?.getNotificationBuilderWrapper()?.notificationBuilder()?.build()
            )
            ForegroundInfo(
                fileUploadingData.notificationId,
                notiWrapperBuilder?.getNotificationBuilderWrapper()?.notificationBuilder()?.build()!!
            )

        }

    /**
     * The channel id comes from initNotification; recreating an existing channel with the same
     * values has no effect.
     */
    private fun createChannel(channelId: String) {
        val channel = NotificationChannel(
            channelId,
            "Uploading Files",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)
    }

    fun updateNotification(
        title: String,
        cancelTitle: Int,
        isOnGoing: Boolean? = null,
        fileUploadingData: FileUploadingData?,
        totalProgress: Long = 0,
        currentProgress: Long = 0
    ) {
        notiWrapperBuilder?.setSmallIcon(R.drawable.ic_file_upload)
        // An empty title leaves the previous title in place, such as the one set by
        // sendNotification.
        title.takeIf { it.isNotEmpty() }?.let {
            notiWrapperBuilder?.setContentTitle(title)
        }
        // cancelTitle is a string resource id, resolved through the application context.
        notiWrapperBuilder?.setContentText(context.getString(cancelTitle))
        // A null isOnGoing counts as false.
        notiWrapperBuilder?.setOngoing(isOnGoing == true)
        // Both Long values are narrowed with toInt, which keeps only the low 32 bits. They are
        // passed total first, then current, with the indeterminate flag set to false.
        notiWrapperBuilder?.setProgress(totalProgress.toInt(), currentProgress.toInt(), false)

        // Without upload data, the notification is posted under id -1.
        notificationManager.notify(
            fileUploadingData?.notificationId ?: -1,
            (notiWrapperBuilder?.getNotificationBuilderWrapper()?.notificationBuilder()?.build())
        )

    }
}
