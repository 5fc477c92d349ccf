/*
 * Runs a background sync of meeting types under WorkManager, choosing between a full fetch and an
 * incremental sync. doWork skips all work when no session is active, runs the full fetch when the
 * stored last sync time is at least 30 days old, and runs the incremental sync otherwise. Both
 * paths store their start time in SCPreferences.lastSyncTime, but only on success, and that stored
 * time picks the path on the next run. Thrown exceptions and incremental sync errors share one
 * classifier that retries server and network failures until the attempt count passes five and
 * fails the work on anything else.
 */
package com.nordevio.schedulingcommons.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.repository.FetchAllMeetingTypeResult
import com.nordevio.schedulingcommons.repository.FetchMeetingTypeResult
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingcommons.util.handleSchedulingCommonsExceptions
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles

import java.io.IOException
import java.util.concurrent.TimeoutException

import kotlin.time.Duration.Companion.days

import retrofit2.HttpException

/**
 * Built by MeetingTypeSyncWorkerFactory, which supplies the session manager and repository that
 * WorkManager's default construction cannot provide.
 */
internal class MeetingTypeOfflineSyncWorker(
    appContext: Context,
    private val workerParams: WorkerParameters,
    private val sessionManager: SessionManager,
    private val schedulingCommonsRepository: SchedulingCommonsRepository,
) : CoroutineWorker(appContext, workerParams) {

    private val TAG = this.javaClass.simpleName

    override suspend fun doWork(): Result {
        Log.d(TAG, "doWork() started")
        return try {
            SentryHelper.addBreadcrumbWithCategory("MeetingType worker started")

            // An inactive session ends the run as success, so WorkManager neither retries it nor
            // marks it failed.
            if (!sessionManager.isSessionActive) {
                Log.d(TAG, "User not logged in, skipping sync.")
                SentryHelper.addBreadcrumbWithCategory("MeetingType - Offline sync worker finished cause user is not logged in")
                return Result.success()
            }

            if (syncNotTriggeredSince30days()) {
                return startFullOfflineSync()
            }

            startOfflineSync()

        } catch (e: Exception) {
            // Exceptions thrown by either sync path get the same retry-or-fail decision as an
            // error result from the incremental sync.
            handleErrorCase(e)
        }
    }

    private suspend fun startFullOfflineSync(): Result {
        // Taken before the fetch, so the stored time marks when the fetch began rather than when
        // it finished.
        val syncStartTime = System.currentTimeMillis()
        val allMeetingTypeResult = schedulingCommonsRepository.fetchAndStoreAllMeetingTypes()
        // A full-fetch error is reported and fails directly, without the retry rules in
        // handleErrorCase, and lastSyncTime stays unchanged, so the next run tries a full fetch
        // again.
        if (allMeetingTypeResult is FetchAllMeetingTypeResult.Error) {
            SentryHelper.handleSchedulingCommonsExceptions(
                featureAndTitle = SchedulingCommonsFeaturesAndTitles.FetchingFullOfflineServicesFailedWithException,
                exception = allMeetingTypeResult.exception
            )
            return Result.failure()
        }
        SCPreferences.lastSyncTime = syncStartTime
        return Result.success()
    }

    private suspend fun startOfflineSync(): Result {
        val syncStartTime = System.currentTimeMillis()
        val syncResult = schedulingCommonsRepository.syncMeetingTypes()
        if (syncResult is FetchMeetingTypeResult.Error) {
            return handleErrorCase(syncResult.exception)
        }
        Log.d(TAG, "Offline sync completed successfully.")
        SentryHelper.addBreadcrumbWithCategory("MeetingType worker finished successfully")
        SCPreferences.lastSyncTime = syncStartTime
        return Result.success()
    }

    // Server errors and network failures are retried; anything else is reported and fails the work.
    private fun handleErrorCase(exception: Exception): Result {
        when {
            (exception is HttpException && exception.code() in 500..599) -> {
                return retry(exception)
            }

            (exception is TimeoutException || exception is IOException) -> {
                return retry(exception)
            }

            else -> {
                SentryHelper.handleSchedulingCommonsExceptions(
                    featureAndTitle = SchedulingCommonsFeaturesAndTitles.FetchingOfflineServicesFailedWithException,
                    exception = exception
                )
                return Result.failure()
            }
        }
    }

    private fun retry(exception: Exception): Result {
        // runAttemptCount starts at 0, so counts 0 to 5 return retry, and the seventh run, with
        // count 6, reports and fails.
        if (workerParams.runAttemptCount > 5) {
            Log.d(TAG, "Retried 5 times, stopping sync. Exception: $exception")
            SentryHelper.handleSchedulingCommonsExceptions(
                featureAndTitle = SchedulingCommonsFeaturesAndTitles.OfflineSyncWorkerCancelledAfterMultipleFailures,
                exception = exception,
                additionalInfo = mapOf("retryCount" to "$runAttemptCount"),
            )
            return Result.failure()
        }
        SentryHelper.addBreadcrumbWithCategory("MeetingType - Offline sync worker rescheduled : ${workerParams.runAttemptCount}")
        return Result.retry()
    }

    private fun syncNotTriggeredSince30days(): Boolean {
        val lastSyncTime = SCPreferences.lastSyncTime
        val now = System.currentTimeMillis()
        val diff = now - lastSyncTime
        // 30 days is 2,592,000,000 ms. A stored time later than now gives a negative diff and
        // keeps the incremental path.
        return diff >= 30.days.inWholeMilliseconds
    }
}
