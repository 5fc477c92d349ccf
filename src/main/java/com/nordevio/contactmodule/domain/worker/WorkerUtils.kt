/*
 * Builds the ongoing import notification and uses it to run a CoroutineWorker in the foreground.
 * The builder from getNotification is shared by handleNotification here and by
 * UploadImportWorker.getForegroundInfo. Both use the file name's hash code as the id, so calls for
 * the same file update one notification. Its cancel action is a WorkManager pending intent that
 * cancels the worker with the given id.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import com.nordevio.contactmodule.presentation.ui.import_contacts.ConstantsTest
import com.nordevio.contactmodule.unified.R
import java.util.UUID
import kotlinx.coroutines.yield

suspend fun CoroutineWorker.handleNotification(
    context: Context,
    fileName: String
) {
    // Checks for cancellation first, so a cancelled worker throws before it asks to run in the
    // foreground.
    yield()
    val notification = getNotification(context, id).build()
    @Suppress("BlockingMethodInNonBlockingContext")
    setForeground(
        ForegroundInfo(
            fileName.hashCode(),
            notification
        )
    )
}

/**
 * Returns the unbuilt builder, so callers can adjust it before calling build().
 */
fun getNotification(
    context: Context,
    workerId: UUID
): NotificationCompat.Builder {
    // Tapping cancel asks WorkManager to cancel the work with this id.
    val cancelIntent = WorkManager.getInstance(context).createCancelPendingIntent(workerId)
    return NotificationCompat.Builder(
        context,
        ConstantsTest.CHANNEL_ID
    )
        .setSmallIcon(
            R.drawable.ic_import
        )
        .setContentTitle(ConstantsTest.CHANNEL_NAME)
        .setContentText(ConstantsTest.CHANNEL_DESCRIPTION)
        .setOnlyAlertOnce(
            false
        )
        .setOngoing(
            true
        )
        .setAutoCancel(
            false
        )
        .setPriority(
            NotificationCompat.PRIORITY_HIGH
        )
        .addAction(
            android.R.drawable.ic_menu_close_clear_cancel,
            context.getString(android.R.string.cancel),
            cancelIntent
        )
}
