/*
 * Background coroutine job that, while a user session is active, registers the app widget's
 * event-list observer and refreshes the widget's data. The refresh runs only if an app widget is
 * added and the session is still active. It takes the widget's configured staff ids, or the
 * current user when none are set. It then runs the offline sync and, after that, a data fetch for
 * the same list, leaving Sentry breadcrumbs along the way.
 */
package com.nordevio.container.widget

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.container.presentation.utils.WidgetUtils

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

internal class WidgetUpdateWorker @AssistedInject constructor(
    private val widgetRepository: WidgetRepository,
    private val widgetOfflineSyncRepository: WidgetOfflineSyncRepository,
    private val sessionManager : SessionManager,
    private val widgetUtils: WidgetUtils,
    private val widgetDataObserver: WidgetDataObserver,
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {
    private val TAG = javaClass.simpleName

    /**
     * Reports success in every case, including an inactive session, so WorkManager never retries
     * this job.
     */
    override suspend fun doWork(): Result {

        if (sessionManager.isSessionActive) {
            Log.d(TAG, "doWork() called")
            SentryHelper.addBreadcrumbWithCategory("$TAG doWork() called")
            widgetDataObserver.addEventListObserverForAppWidget()
            initiateWidgetOfflineSync()
        }
        return Result.success()
    }

    private suspend fun initiateWidgetOfflineSync() {

        val isWidgetAttachedToUI = widgetUtils.isAppWidgetAdded()
        val isSessionActive = sessionManager.isSessionActive
        if (isWidgetAttachedToUI && isSessionActive) {

            SentryHelper.addBreadcrumbWithCategory("$TAG initiateWidgetSyncOffline")
            // Null entries in the stored staff ids are dropped before use.
            var staffList = AppWidgetPreference.widgetSettings.staffIds.filterNotNull().toList()
            // Fall back to the current user when no staff is configured for the widget
            staffList = staffList.ifEmpty { listOf(sessionManager.userId()) }

            widgetOfflineSyncRepository.widgetOfflineSync(applicationContext, staffList)
            widgetRepository.fetchNewData(staffList)

        } else {
            // Both flags go into the breadcrumb so it shows which condition blocked the refresh.
            SentryHelper.addBreadcrumbWithCategory(
                "$TAG initiateWidgetSyncOffline" +
                        " failed, is widget attached: $isWidgetAttachedToUI, session active: $isSessionActive")
        }
    }
}
