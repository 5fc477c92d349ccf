/*
 * Serves a fixed feed from an in-process HTTP server and checks how the updates view model turns
 * it into rows. A staff session for user "s1" is persisted. Then a contact repository and a
 * history repository are built over Retrofit services pointed at the server's ephemeral port.
 * `getUpdates` is called, and the main looper is pumped so the network result reaches `uiState`.
 * The expected rows put a date header, formatted by `DateHelper` itself, before each day's feed
 * items. `tearDown` stops the server after each test.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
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
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.repo.FullHistoryRepositoryImpl
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.api.service.FullHistoryService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.utils.DateHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A team member's updates, as the updates screen loads them from the feed server; each
 * day gets one header row that the update list draws (its actionType and content).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdatesViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun staffUpdatesAreGroupedUnderOneHeaderPerDay() {
        // Timestamps are taken relative to now, so the expected headers are whatever `DateHelper`
        // formats for these same instants.
        val today = System.currentTimeMillis()
        // Seven days in milliseconds: 7*24*3600 = 604800, then times 1000L gives 604,800,000 as a
        // Long.
        val lastWeek = today - 7 * 24 * 3600 * 1000L
        // The JSON body is an ok flag plus `data.feeds`. f1 and f2 are one second apart, and f3 is
        // a week earlier, so two day groups are expected.
        val feed = Gson().toJson(
            mapOf(
                "ok" to true,
                "data" to mapOf(
                    "feeds" to listOf(
                        mapOf("id" to "f1", "createdAt" to today, "actionType" to "APPOINTMENT_CREATED", "content" to "Cut"),
                        mapOf("id" to "f2", "createdAt" to today - 1000, "actionType" to "APPOINTMENT_UPDATED", "content" to "Colour"),
                        mapOf("id" to "f3", "createdAt" to lastWeek, "actionType" to "APPOINTMENT_CREATED", "content" to "Trim")
                    )
                )
            )
        ).toByteArray()
        // Only the path for user "s1" is answered. The content length is the byte count, and `use`
        // closes the body so the client sees the end of the response.
        server.createContext("/api/v1/feed/user/s1") { exchange ->
            exchange.sendResponseHeaders(200, feed.size.toLong())
            exchange.responseBody.use { it.write(feed) }
        }
        // The server must be running before its bound address is read into the base URL.
        server.start()
        val url = "http://localhost:${server.address.port}/"
        SessionAppPreferences.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("s1", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.STAFF, permissions = emptySet()),
                emptyList(),
            )
        )
        // Both flags are set to false after the session is persisted.
        SessionAppPreferences.isAdminLogin = false
        SessionAppPreferences.hasMultiLocationAccount = false
        val session = SessionManager(auth)
        // The repository gets the Room DAO, a lazily built datastore and the session, and talks to
        // the test server through `ContactService`.
        val repository = ContactRepository.Factory(
            contactDao = ContactDatabase.getDatabase(app).contactDao(),
            commonsDatastore = { CommonsDatastore(app) },
            sessionManager = session
        ).create(ApiFactory.retrofit(url, session).create(ContactService::class.java))
        val history = FullHistoryRepositoryImpl(ApiFactory.retrofit(url, session).create(FullHistoryService::class.java))
        val viewModel = UpdatesViewModel(repository, history, session)

        // `endTime` is passed as an empty string, with the member marked as staff.
        viewModel.getUpdates("s1", isStaff = true, endTime = "")
        // There are 200 passes; each one idles the main looper so posted results land, and sleeps
        // 20 ms while no item has arrived.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uiState.value.itemCount > 0) return@repeat
            Thread.sleep(20)
        }

        val rows = viewModel.uiState.value.getAllResponse
        // The headers come from the same formatter the view model uses, so no date format is
        // hard-coded here.
        val todayHeader = DateHelper.getFormattedDate(today)
        val weekHeader = DateHelper.getFormattedDate(lastWeek)
        // Header rows use the formatted date as their id. Feed items keep their order within a
        // day, and today's group comes before last week's.
        assertEquals(
            listOf(todayHeader, "f1", "f2", weekHeader, "f3"),
            rows.map { it.id }
        )
        // Header rows carry "dateHeaderItem" as `actionType` and the date text as `content`.
        assertEquals(listOf("dateHeaderItem", todayHeader), listOf(rows[0].actionType, rows[0].content))
        assertEquals(listOf("dateHeaderItem", weekHeader), listOf(rows[3].actionType, rows[3].content))
    }
}
