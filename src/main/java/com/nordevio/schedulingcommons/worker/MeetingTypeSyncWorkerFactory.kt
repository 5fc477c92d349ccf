/*
 * Creates MeetingTypeOfflineSyncWorker for WorkManager with the dependencies its constructor
 * needs. For that class name, it first checks that SchedulingCommonSDK has an instance, and if
 * none exists it reports the problem and returns null. Otherwise it initialises SCPreferences,
 * builds the session manager for the stored app mode, and takes the repository from the service
 * locator. Any other worker class name yields null, which leaves that worker for other creation
 * paths.
 */
package com.nordevio.schedulingcommons.worker

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingcommons.util.handleSchedulingCommonsExceptions
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles

class MeetingTypeSyncWorkerFactory() : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        when (workerClassName) {
            MeetingTypeOfflineSyncWorker::class.java.name -> {
                // With no SDK instance no worker is built, and the report made before returning
                // null records the missed creation.
                if (SchedulingCommonSDK.getInstance() == null) {
                    SentryHelper.handleSchedulingCommonsExceptions(featureAndTitle = SchedulingCommonsFeaturesAndTitles.OfflineSyncWorkerCreationFailedDueToSDKNotInit)
                    return null
                }
                SentryHelper.addBreadcrumbWithCategory("SC: worker factory initialized successfully")
                // This must run before SCPreferences.appMode is read in the next statement, where
                // that value selects the AppMode the session SDK is built with.
                SCPreferences.init(appContext)
                val sessionManager: SessionManager = SessionSdk.provideInstance(
                    appContext,
                    AppMode.get(SCPreferences.appMode)
                ).provideSessionManager()
                // Resolved on each worker creation, so every run gets its repository from the
                // locator at that moment.
                val repository =
                    SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(appContext)
                return MeetingTypeOfflineSyncWorker(
                    appContext = appContext,
                    workerParams = workerParameters,
                    sessionManager = sessionManager,
                    schedulingCommonsRepository = repository,
                )
            }

            else -> return null
        }
    }
}
