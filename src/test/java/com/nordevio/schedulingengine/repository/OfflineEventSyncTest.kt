/*
 * Tests drive EventsRepository.startOfflineSync over a TestEventsApi that decodes and records each
 * Query, then check which staff were fetched, with which updatedTime, which events were stored,
 * and how the per-staff sync map and the last sync time in SEPreferences moved. The third test
 * wraps an always-failing repository in EventOfflineSyncWorker and checks what doWork returns at a
 * low and a high run attempt count. Each test first calls eventsRepository, which sets brand,
 * account and user in SEPreferences and builds a new in-memory database.
 */
package com.nordevio.schedulingengine.repository

import android.app.Application
import androidx.work.DelegatingWorkerFactory
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.work.EventOfflineSyncWorker
import flavour.Constants
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response

/**
 * The scheduling part of the app's sync (what EventOfflineSyncWorker runs): each synced staff
 * member's changes since their last sync are paged in and kept, and their sync times move on
 * only when the fetch went through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineEventSyncTest {

    /**
     * Robolectric's application context, used for the preferences, the in-memory database and the
     * worker.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theCalendarsStaffTheUserAndTheRegisteredStaffArePagedInAndStamped() = runBlocking {
        val api = TestEventsApi(fetch = { query ->
            val staff = query.providerIds!!.single()
            if (query.cursorStr == null) page(listOf(Event(id = "$staff-1", brand = TEST_BRAND), Event(id = "$staff-x", brand = "another")), "p2")
            else page(listOf(Event(id = "$staff-2", brand = TEST_BRAND)))
        })
        val events = eventsRepository(app, api)
        // u-sam (selected) and u-owner (the user set by eventsRepository) have no map entry and
        // are expected to use the global time 500; u-kim carries its own stamp of 1000.
        SEPreferences.setSelectedProviderKey("u-sam")
        SEPreferences.setLastSyncTime(500)
        SEPreferences.setOfflineSyncMap(mapOf("u-kim" to "1000"))

        assertEquals(FetchEventsResult.Success, events.startOfflineSync())

        // The expected order is the selected staff member, then the user, then the map entries,
        // each fetched twice because of the "p2" cursor.
        assertEquals(listOf("u-sam", "u-sam", "u-owner", "u-owner", "u-kim", "u-kim"), api.queries.map { it.providerIds!!.single() })
        assertEquals(listOf(500L, 500L, 500L, 500L, 1000L, 1000L), api.queries.map { it.updatedTime })
        assertEquals(listOf("u-kim-1", "u-kim-2", "u-owner-1", "u-owner-2", "u-sam-1", "u-sam-2"), events.getAllEvents().map { it.id }.sorted())
        // u-owner gets no stamp of its own. Both stamps and the global time must have moved past
        // their old values of 1000 and 500.
        val stamps = SEPreferences.getOfflineSyncMap()!!
        assertEquals(setOf("u-sam", "u-kim"), stamps.keys)
        assertTrue(stamps.values.all { it.toLong() > 1000 } && SEPreferences.getLastSyncTime() > 500)
    }

    @Test
    fun choosingAllStaffSyncsEveryoneInOneFetchAndAFailureKeepsTheLastSyncTime() = runBlocking {
        // Every fetch answers HTTP 503 with the body "{}".
        val api = TestEventsApi(fetch = { Response.error(503, "{}".toResponseBody()) })
        val events = eventsRepository(app, api)
        events.registerProviderKeyForOfflineSync("all_staff")
        // This is read after setup, so it is the value that the failed sync must leave unchanged.
        val lastSync = SEPreferences.getLastSyncTime()

        assertTrue(events.startOfflineSync() is FetchEventsResult.Error)
        assertNull(api.queries.single().providerIds)
        assertEquals(lastSync, SEPreferences.getLastSyncTime())
    }

    @Test
    fun theSyncWorkerRetriesAFailedSyncUpToItsLimit() = runBlocking {
        // Every fetch fails, so each worker run sees a failed sync.
        val events = eventsRepository(app, TestEventsApi(fetch = { Response.error(503, "{}".toResponseBody()) }))
        SessionAppPreferences.init(app)
        SessionAppPreferences.isLogin = true
        // The fifth WorkerParameters argument is the run attempt count. The direct executor runs
        // the work on the calling thread.
        fun worker(attempt: Int): EventOfflineSyncWorker {
            val direct = Executor { it.run() }
            val params = WorkerParameters(
                UUID.randomUUID(), workDataOf(), emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0, direct,
                EmptyCoroutineContext, WorkManagerTaskExecutor(direct), DelegatingWorkerFactory(),
                ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() },
            )
            return EventOfflineSyncWorker(app, params, SessionManager(AuthHelper(Constants.APP_MODE, {})), events)
        }

        // The first attempt asks to be retried, and the seventh attempt (count 6) gives up, so the
        // retry limit falls somewhere in between.
        assertEquals(ListenableWorker.Result.retry(), worker(0).doWork())
        assertEquals(ListenableWorker.Result.failure(), worker(6).doWork())
    }
}
