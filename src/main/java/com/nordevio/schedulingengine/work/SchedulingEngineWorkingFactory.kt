/*
 * Builds EventOfflineSyncWorker instances for WorkManager, wiring in a session manager and the
 * events repository. Any other worker class name gets null, so this factory does not claim it.
 * Creation also returns null, after a Sentry report, when the scheduling engine SDK instance is
 * not set.
 */
package com.nordevio.schedulingengine.work

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import com.nordevio.schedulingengine.utils.captureMessageForSE

@Suppress("unused")
class SchedulingEngineWorkingFactory : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = if (workerClassName == EventOfflineSyncWorker::class.java.name) {
        // The worker is built only once the SDK singleton exists, and a null result means
        // WorkManager gets no worker from this factory.
        if (ScheduleEngineSDK.instance == null) {
            SentryHelper.captureMessageForSE(
                message = "Event - Offline sync worker creation failed due to SE SDK is not initialized",
                featureTag = "offline_sync"
            )
            null
        } else {
            SentryHelper.addBreadcrumbWithCategory("SE: Even worker factory initialized successfully")
            // Preferences must be initialized before appMode is read on the next line to pick the
            // session SDK instance.
            SEPreferences.init(appContext)
            val sessionSdk = SessionSdk.provideInstance(appContext, AppMode.get(SEPreferences.appMode))
            val sessionManager: SessionManager = sessionSdk.provideSessionManager()
            EventOfflineSyncWorker(
                appContext,
                workerParameters,
                sessionManager,
                SchedulingEngineServiceLocator.provideEventsRepository(appContext)
            )
        }
    } else {
        null
    }
}
