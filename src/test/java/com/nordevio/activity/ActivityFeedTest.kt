/*
 * Runs the activity feed's paging source over a fake FullHistoryService and maps its domain items
 * through the UI mapper. The tests check the request sent, which entries survive, the next page
 * key, and each row's text and target. setUp persists a staff session with no permissions and an
 * unrecognised verification status. Both tests go through load, which builds the data source over
 * that session and asks for a first-page refresh of 40 items.
 */
package com.nordevio.activity

import android.app.Application
import androidx.paging.PagingSource
import com.google.gson.Gson
import com.nordevio.activity.data.api.model.CustomerUpdateResponse
import com.nordevio.activity.data.api.repo.FullHistoryRepositoryImpl
import com.nordevio.activity.data.api.service.FullHistoryService
import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.domain.paginator.ActivityDataSource
import com.nordevio.activity.presentation.ui.ActivityUiType
import com.nordevio.activity.presentation.ui.mapper.ActivityUiMapper
import com.nordevio.activity.utils.ActivityHelper
import com.nordevio.activity.utils.ActivityProcessor
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.LanguagePreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The account's activity feed, read from the server and shown as rows a tap can follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityFeedTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: SessionManager
    private lateinit var helper: ActivityHelper

    /** The activity server: answers the feed request and records what was asked. */
    private class Server(private val reply: String?) : FullHistoryService {
        /**
         * Each fetch appends the account id and staff id it was called with, so a test can check
         * the request's filter.
         */
        val asked = mutableListOf<Pair<String, String?>>()
        override suspend fun fetchCustomerUpdates(
            accountId: String, applicationId: String, componentId: String, size: Int, staffId: String?, toDate: Long?,
        ): CustomerUpdateResponse {
            asked += accountId to staffId
            // A null reply throws IOException before parsing, which the second test expects back
            // as a load error.
            return Gson().fromJson(reply ?: throw java.io.IOException("offline"), CustomerUpdateResponse::class.java)
        }

        override suspend fun fetchAppointmentHistory(
            accountId: String, applicationId: String, componentId: String, size: Int, modelId: String?, order: String?, sort: String?,
        ) = throw UnsupportedOperationException()
    }

    /**
     * Builds one feed entry: the content JSON is embedded as a string through Gson().toJson, which
     * escapes its quotes, and the id goes into customProperties.modelId, which becomes the row's
     * actionId.
     */
    private fun entry(content: String, id: String) =
        """{"createdDate":1764754200000,"activityMetaData":{"Content":${Gson().toJson(content)}},"customProperties":{"modelId":["$id"]}}"""

    private val booked = entry(
        """{"type":"Appointment","changeType":"CREATE","scheduleType":["Haircut"],"time":"1764754200000","consumer":["Ann Lee"],"provider":["Bo Chan"],"initiator":"Bo Chan"}""",
        "appt-1",
    )
    private val customerAdded = entry("""{"type":"CUSTOMER","changeType":"CREATE","name":"Cy Doe","initiator":"Bo Chan"}""", "cust-9")
    /**
     * An activity type with no known mapping; the page is expected to drop it.
     */
    private val unknown = entry("""{"type":"Gadget","changeType":"CREATE"}""", "x")

    @Before
    fun setUp() {
        SessionAppPreferences.init(app)
        LanguagePreference.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        session = SessionManager(auth)
        // Staff role with no permissions, so the feed is asked for with this user's id as the
        // staff filter, as the first test asserts.
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("u1", "bo@example.test", "Bo Chan", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, "NOT_A_STATUS", null, null),
                AccessPolicy(role = AccessType.STAFF, permissions = emptySet()),
                emptyList(),
            ),
        )
        // The Unconfined dispatcher runs the helper's coroutines in the calling thread, so no
        // dispatcher needs driving in the test.
        helper = ActivityHelper(CommonsDatastore(app), CoroutineScope(Dispatchers.Unconfined))
    }

    /**
     * A Refresh with a null key asks for the first page, and runBlocking waits for the suspending
     * load.
     */
    private fun load(server: Server) = runBlocking {
        ActivityDataSource(FullHistoryRepositoryImpl(server, session), ActivityProcessor(helper, Gson()), session)
            .load(PagingSource.LoadParams.Refresh(key = null, loadSize = 40, placeholdersEnabled = false))
    }

    @Test
    fun theFeedShowsEachKnownActivityAsARowThatLeadsToItsRecord() {
        val server = Server("""{"data":[$booked,$customerAdded,$unknown],"cursor":{"next":"1764754100000"}}""")
        val page = load(server) as PagingSource.LoadResult.Page<Long, ActivityDomainData>

        // A staff member sees the feed of their own account, filtered to them.
        assertEquals(listOf("A1" to "u1"), server.asked)
        // Three entries go in and two come out, because the unknown type is filtered.
        assertEquals(2, page.data.size)
        // nextKey is the cursor's next value parsed as a Long.
        assertEquals(1764754100000L, page.nextKey)

        val rows = page.data.map { ActivityUiMapper(app, helper).mapToActivityUiData(it) }
        assertEquals(ActivityUiType.Event, rows[0].uiType)
        assertEquals("appt-1", rows[0].actionId)
        assertEquals("Bo Chan", rows[0].provider.text)
        val text = rows[0].description.text
        // The middle of the text holds the formatted time, which depends on locale and zone, so
        // only the start and end are checked.
        assertTrue(text, text.startsWith("Event booked Haircut on "))
        assertTrue(text, text.endsWith(" for Ann Lee with Bo Chan"))

        assertEquals(ActivityUiType.Customer, rows[1].uiType)
        assertEquals("cust-9", rows[1].actionId)
        assertTrue(rows[1].description.text, rows[1].description.text.contains("Cy Doe"))
    }

    @Test
    fun aFailedRequestIsALoadErrorAndAnEmptyPageEndsTheFeed() {
        // No reply means an IOException, which comes back as LoadResult.Error rather than being
        // thrown.
        assertTrue(load(Server(null)) is PagingSource.LoadResult.Error)

        val last = load(Server("""{"data":[],"cursor":{"next":"5"}}""")) as PagingSource.LoadResult.Page<Long, ActivityDomainData>
        assertTrue(last.data.isEmpty())
        // An empty data list ends paging with a null nextKey, even though the cursor still has a
        // next value.
        assertNull(last.nextKey)
    }
}
