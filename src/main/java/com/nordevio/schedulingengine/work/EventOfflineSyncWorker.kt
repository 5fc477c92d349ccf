/*
 * Runs an offline sync of events as a WorkManager coroutine job, and succeeds without doing
 * anything when no session is active. doWork calls the events repository and turns the outcome
 * into a WorkManager result: success, retry or failure. Every retry decision goes through retry,
 * which reads the run attempt count from the worker parameters and fails the work once that count
 * is above five. Cancellation is rethrown untouched, while the other outcomes leave a Sentry
 * breadcrumb or captured message.
 */
package com.nordevio.schedulingengine.work

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.repository.FetchEventsResult
import com.nordevio.schedulingengine.utils.captureMessageForSE

import io.sentry.android.core.SentryLogcatAdapter

import java.io.IOException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CancellationException

import retrofit2.HttpException

class EventOfflineSyncWorker(
    appContext: Context,
    private val workerParams: WorkerParameters,
    private val sessionManager: SessionManager,
    private val eventsRepository: EventsRepository,
) : CoroutineWorker(appContext, workerParams) {

    private val TAG = javaClass.simpleName


    /**
     * The whole body is one try expression, so whichever branch or catch clause finishes supplies
     * the Result that WorkManager receives.
     */
    override suspend fun doWork(): Result = try {
        Log.d(TAG, "doWork() started")
        SentryHelper.addBreadcrumbWithCategory("Event - Offline sync worker started doWork()")
        // With no session there is nothing to sync, and returning success keeps the work from
        // being rescheduled.
        if (!sessionManager.isSessionActive) {
            Log.d(TAG, "doWork() successful - User not logged in")
            SentryHelper.addBreadcrumbWithCategory("Event - Offline sync worker finished cause user is not logged in")
            Result.success()
        } else {
            val result = eventsRepository.startOfflineSync()
            // A returned Error is always sent to retry, whatever its cause, unlike thrown HTTP
            // errors below.
            if (result is FetchEventsResult.Error) {
                retry(result.exception)
            } else {
                Log.d(TAG, "doWork() successful")
                SentryHelper.addBreadcrumbWithCategory("Event - Offline sync worker finished successfully")
                Result.success()
            }
        }
    } catch (exception: HttpException) {
        // For example, a 503 goes to retry, while a 401 or 404 fails at once without rescheduling.
        when (exception.code()) {
            // Server errors are retried, everything else fails
            in 500..599 -> {
                retry(exception = exception)
            }
            else -> {
                SentryLogcatAdapter.e(TAG, "Failed due to $exception")
                SentryHelper.captureMessageForSE(
                    message = "Event - Offline sync worker failed",
                    featureTag = "offline_sync",
                    exception = exception
                )
                Result.failure()
            }
        }
    } catch (exception: TimeoutException) {
        retry(exception)
    } catch (exception: IOException) {
        retry(exception)
    } catch (exception: CancellationException) {
        // This clause must come before the catch-all, because this exception extends
        // IllegalStateException and would otherwise be reported as a failure instead of ending the
        // coroutine.
        throw exception
    } catch (exception: Exception) {
        SentryLogcatAdapter.e(TAG, "Failed due to $exception")
        SentryHelper.captureMessageForSE(
            message = "Event - Offline sync worker failed",
            featureTag = "offline_sync",
            exception = exception
        )
        Result.failure()
    }

    private fun retry(exception: Exception): Result {
        Log.d(TAG, "doWork() failed due to $exception. Retry attempt: ${workerParams.runAttemptCount}")
        // runAttemptCount is 0 on the first run, so counts 0 through 5 return retry, and a count
        // of 6 (the seventh run) gives up.
        return if (workerParams.runAttemptCount > 5) {
            Log.d(TAG, "Retried 5 times, stopping request")
            SentryHelper.captureMessageForSE(
                message = "Event - Offline sync worker cancelled due to multiple failures",
                featureTag = "offline_sync"
            )
            Result.failure()
        } else {
            SentryHelper.addBreadcrumbWithCategory("Event - Offline sync worker rescheduled")
            Result.retry()
        }
    }
}
