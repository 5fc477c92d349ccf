package com.nordevio.workinghours_module.data.api.service

import android.app.Application
import appserver.AppServer
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.domain.LoginError
import com.nordevio.scheduling.Constants
import com.nordevio.workinghours_module.ApiFactory
import com.nordevio.workinghours_module.data.jdo.exceptions.request.ExceptionRequestJdo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Time off against the app's server stand-in: the app's sign-in gets the tokens, and the
 * time-off API reads back from the server what it wrote there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeOffExceptionsServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        SessionAppPreferences.init(app)
        AppServer.start()
    }

    @After
    fun stopServer() = AppServer.stop()

    /**
     * Only the password varies between attempts; the other fields stay fixed.
     */
    private fun credentials(password: String) =
        LoginCredentials.Email("owner@brightcuts.example", "client", "secret", setOf("calendar"), password)

    @Test
    fun aSignedInOwnersNewTimeOffIsKeptByTheServer() = runBlocking {
        val auth = AuthHelper(Constants.APP_MODE, {})
        // A wrong password comes back as a failed Result holding InvalidCredentials, not as a
        // thrown exception.
        assertTrue(auth.authenticateWithFullAuth(credentials("wrong"), "device").exceptionOrNull() is LoginError.InvalidCredentials)
        // The same helper then succeeds, so a failed attempt does not block a later one.
        assertTrue(auth.authenticateWithFullAuth(credentials("Bright#2026"), "device").isSuccess)

        val api = ApiFactory.retrofit(Constants.EXCEPTIONS_URL, SessionManager(auth)).create(TimeOffExceptionsAPIService::class.java)
        // x-lunch-1 is already on the server before any write.
        assertEquals("Supplier visit", api.fetchExceptionById("x-lunch-1").body()!!.description)

        val created = api.createException(ExceptionRequestJdo(accountId = "a-brightcuts", userId = "u-owner",
            description = "Dentist", startsAt = 1798804800000, endsAt = 1798808400000)).body()!!
        // An empty query returns every entry, the seeded one first and the new one after it; the
        // new entry's endsAt is 3,600,000 ms, one hour, after its startsAt.
        assertEquals(listOf("Supplier visit", "Dentist"), api.fetchExceptionsByQuery(emptyMap()).body()!!.map { it.description })
        // The new times start two hours after the old start; the reply is not checked here,
        // because the fetch below confirms the change.
        api.updateExceptionById(created.id, ExceptionRequestJdo(description = "Dentist (moved)", startsAt = 1798812000000, endsAt = 1798815600000))
        assertEquals(1798812000000, api.fetchExceptionById(created.id).body()!!.startsAt)
        api.deleteExceptionById(created.id)
        // Once the entry is deleted the fetch answers 404, so the test reads the code rather than
        // the body.
        assertEquals(404, api.fetchExceptionById(created.id).code())

        // Several at once: the bulk delete takes off those it names, and only those.
        val ids = listOf(1798891200000, 1798977600000).map { start ->
            api.createException(ExceptionRequestJdo(accountId = "a-brightcuts", userId = "u-owner", description = "Gym", startsAt = start, endsAt = start + 3600000)).body()!!.id
        }
        // The ids go out as one comma-joined string; the two starts are 86,400,000 ms, one day,
        // apart.
        assertEquals(200, api.deleteExceptionsByIds(ids.joinToString(",")).code())
        // Dentist was already deleted, so after the bulk delete only the seeded entry is left.
        assertEquals(listOf("Supplier visit"), api.fetchExceptionsByQuery(emptyMap()).body()!!.map { it.description })
    }
}
