package com.nordevio.container.widget

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

private const val UPDATE_WIDGET_WORK_NAME = "UpdateWidgetWork"

/**
 * Asks WidgetUpdateWorker to refresh the home-screen widget's data (a push, or the widget being
 * added); a request still pending is replaced by the newer one.
 */
fun enqueueUpdateWidgetRequest(context: Context) {
    val request = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java).build()
    WorkManager.getInstance(context)
        .enqueueUniqueWork(UPDATE_WIDGET_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
}

/** Drops a pending widget refresh once the last widget is removed. */
fun cancelUpdateWidgetRequest(context: Context) {
    WorkManager.getInstance(context).cancelUniqueWork(UPDATE_WIDGET_WORK_NAME)
}
