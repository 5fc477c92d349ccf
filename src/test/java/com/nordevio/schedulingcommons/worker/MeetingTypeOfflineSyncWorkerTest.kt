/*
 * Runs the services sync worker against fake meeting-type and offline-sync APIs that log each call
 * into asked, with a real repository over an in-memory database. The stored last sync time picks
 * the path. Zero leads to paging through every service; a recent time leads to asking which ids
 * changed since then and fetching only those. Each worker is built by hand with a chosen attempt
 * count, so the choice between retry and failure is checked without WorkManager scheduling
 * anything. The failure flags switch the fakes to 503 replies, and JUnit makes a new instance for
 * each test, so both flags start false in each test.
 */
package com.nordevio.schedulingcommons.worker

import android.app.Application
import androidx.room.Room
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
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.api.assigned_service_jdo.Data
import com.nordevio.schedulingcommons.api.jdo.OfflineSyncMeetingResponse
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.api.jdo.ScheduleTypeResponse
import com.nordevio.schedulingcommons.api.jdo.SingleMeetingResponse
import com.nordevio.schedulingcommons.jdo.ServicesResponse
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingcommons.util.SCPreferences
import flavour.Constants
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.Retrofit
import com.nordevio.schedulingcommons.jdo.Data as ChangedIds

/**
 * The services part of the app's sync: a month without sync brings every service in again, a recent
 * one only the services changed since; a server error is retried, up to the worker's limit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingTypeOfflineSyncWorkerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Calls are logged as short phrases in the order made; the tests compare whole lists, so an
     * extra or a missing call fails them.
     */
    private val asked = mutableListOf<String>()
    private var changesFail = false
    private var servicesFail = false

    private fun service(id: String, title: String) = ScheduleType(id = id, title = title, scheduleType = "SERVICE", scheduleColours = null)

    private val meetingTypeApi = object : MeetingTypeAPI {
        override suspend fun fetchMeetingTypeByQuery(merchantId: String?, brand: String?, isDeleted: Boolean, limit: Int, cursor: String?): Response<ScheduleTypeResponse> {
            asked += "all from ${cursor ?: "start"}"
            // The first page (no cursor) holds the haircut and names cursor 2. The page for any
            // cursor holds the colour and no next cursor, so a full sync makes exactly two calls
            // and stops.
            val page = if (cursor == null) Data("2", listOf(service("svc-haircut", "Haircut"))) else Data(null, listOf(service("svc-colour", "Colour")))
            return Response.success(ScheduleTypeResponse(data = page, response = true))
        }
        // These two fail if reached, so the passing tests show that the worker never fetches
        // through them.
        override suspend fun fetchMeetingTypeById(id: String): Response<SingleMeetingResponse> = error("not called")
        override suspend fun fetchMeetingTypeByIds(ids: List<String>): Response<ScheduleTypeResponse> = error("not called")
    }

    private val offlineSyncApi = object : OfflineSyncAPI {
        override suspend fun fetchServiceIdsForOfflineSync(brandId: String?, accountId: String?, lastOfflineTime: Long): Response<ServicesResponse> {
            asked += "changed since $lastOfflineTime"
            if (changesFail) return Response.error(503, "{}".toResponseBody())
            // The reply lists svc-colour as the one changed id; the first of its two lists is
            // empty.
            return Response.success(ServicesResponse(200, ChangedIds(emptyList(), listOf("svc-colour")), "", "", true))
        }
        override suspend fun fetchServicesByIds(ids: List<String>): Response<OfflineSyncMeetingResponse> {
            asked += "by ids $ids"
            if (servicesFail) return Response.error(503, "{}".toResponseBody())
            // The refetched colour has a new title containing an HTML entity, which is read back
            // decoded, so the changed path shows up as Colour & gloss.
            return Response.success(OfflineSyncMeetingResponse(data = listOf(service("svc-colour", "Colour &amp; gloss")), response = true))
        }
    }

    private lateinit var repository: SchedulingCommonsRepository

    @Before
    fun setUp() {
        // Login is on, because the last test shows that the worker does nothing when logged out.
        SessionAppPreferences.init(app)
        SessionAppPreferences.isLogin = true
        SCPreferences.init(app)
        SCPreferences.accountId = "a-brightcuts"
        SCPreferences.brand = "b-brightcuts"
        val db = Room.inMemoryDatabaseBuilder(app, SchedulingCommonsDatabase::class.java).allowMainThreadQueries().build()
        val unused = Retrofit.Builder().baseUrl("https://scheduling.invalid/").build()
        repository = SchedulingCommonsRepository(app, db, meetingTypeApi, unused.create(ServiceOrderAPI::class.java),
            unused.create(com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI::class.java), offlineSyncApi,
            unused.create(BookingLinkAPI::class.java))
    }

    private fun worker(attempt: Int): MeetingTypeOfflineSyncWorker {
        // Runs each task inline on the calling thread, so no task waits on a background thread.
        val direct = Executor { it.run() }
        // The attempt argument fills the run attempt count, which the worker reads to choose
        // between retry and failure.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf(), emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0, direct,
            EmptyCoroutineContext, WorkManagerTaskExecutor(direct), DelegatingWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() },
        )
        return MeetingTypeOfflineSyncWorker(app, params, SessionManager(AuthHelper(Constants.APP_MODE, {})), repository)
    }

    /**
     * Sorted so that the check does not depend on the order in which the database returns rows.
     */
    private suspend fun titles() = repository.getAllMeetingTypes().first().map { it.title.orEmpty() }.sorted()

    @Test
    fun aMonthWithoutSyncBringsEveryServiceAndThenOnlyTheChangedOnes() = runBlocking {
        // A last sync time of zero takes the full path.
        SCPreferences.lastSyncTime = 0
        assertEquals(ListenableWorker.Result.success(), worker(0).doWork())
        assertEquals(listOf("all from start", "all from 2"), asked)
        assertEquals(listOf("Colour", "Haircut"), titles())

        val synced = SCPreferences.lastSyncTime
        // A successful run records a new last sync time, which the next run sends as its
        // changed-since value.
        assertTrue(synced > 0)
        asked.clear()
        assertEquals(ListenableWorker.Result.success(), worker(0).doWork())
        // The second run asks only for changes since that time and fetches the one id it was
        // given: the haircut is untouched and the colour is replaced.
        assertEquals(listOf("changed since $synced", "by ids [svc-colour]"), asked)
        assertEquals(listOf("Colour & gloss", "Haircut"), titles())
    }

    @Test
    fun aServerErrorIsRetriedUntilTheSixthRetry() = runBlocking {
        val synced = System.currentTimeMillis()
        SCPreferences.lastSyncTime = synced
        servicesFail = true
        // A failed id fetch returns retry and leaves the last sync time as it was, so the next run
        // asks for the same changes again.
        assertEquals(ListenableWorker.Result.retry(), worker(0).doWork())
        assertEquals(synced, SCPreferences.lastSyncTime)
        changesFail = true
        // A failure one step earlier, on the changed-ids call, also retries.
        assertEquals(ListenableWorker.Result.retry(), worker(0).doWork())
        // With the same failing server, attempt count 6 gives failure where 0 gave retry.
        assertEquals(ListenableWorker.Result.failure(), worker(6).doWork())

        SessionAppPreferences.isLogin = false
        asked.clear()
        // Logged out, the worker succeeds without making a single call.
        assertEquals(ListenableWorker.Result.success(), worker(0).doWork())
        assertTrue(asked.isEmpty())
    }
}
