/*
 * Runs the contact SDK's launch sync for customers against a JDK HttpServer on a free local port.
 * The server answers the contact-sync path with one deleted and one changed person; a persisted
 * owner session and the account id supply what the SDK reads, and the SDK is rebuilt so every base
 * URL points at the local port. The database is seeded with a customer the server deletes and one
 * it never mentions, and after offlineSyncCustomer the stored ids and the customer modified date
 * show what the sync applied.
 */
package com.nordevio.contactmodule

import android.app.Application
import com.google.gson.Gson
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * On launch the contact SDK first brings the stored customers up to date with what changed
 * on the server while the app was away (deleted ones go, changed ones are stored), through the
 * repositories that ContactServiceLocator builds from the SDK's configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactSdkSyncTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, read back through server.address; a backlog of 0
     * takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    @After
    fun tearDown() = server.stop(0)

    /**
     * Each record is a minimal customer; the deleted flag decides whether the sync removes it from
     * the database or stores it.
     */
    private fun person(id: String, deleted: Boolean) = mapOf(
        "id" to id, "firstName" to id, "category" to "person", "contactType" to "customer",
        "deleted" to deleted, "lastUpdatedDate" to 10
    )

    @Test
    fun launchSyncRemovesDeletedCustomersAndStoresChangedOnes() = runBlocking {
        val changes = Gson().toJson(
            mapOf("success" to "true", "cursor" to "", "contact" to listOf(person("gone", true), person("changed", false)))
        ).toByteArray()
        server.createContext("/services/data/v2.0/objects/Contact/contactSync") { exchange ->
            exchange.sendResponseHeaders(200, changes.size.toLong())
            exchange.responseBody.use { it.write(changes) }
        }
        server.start()
        SessionAppPreferences.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("u1", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            )
        )
        // The account id is set apart from the persisted session so the SDK's requests and stored
        // rows use A1.
        SessionAppPreferences.accountId = "A1"
        val session = SessionManager(auth)
        val url = "http://localhost:${server.address.port}/"
        ContactSdk.instance = null // other tests' SDK talks to another server
        val sdk = ContactSdk.provideInstance(
            app, session, AppMode.STAGING,
            ContactSdkConfig(session, false, false, false, false, ContactTerminology.CUSTOMER),
            ContactAPIConfiguration(url, FullContactsBaseUrl(url, url, url, url, url, url), SeltedorBaseUrl(url), FullHistoryBaseUrl(url), url),
            object : SupportManager {
                override fun startChat(initialMessage: String) = Unit
                override fun startCall(dialNumber: String) = Unit
                override fun sendEmail() = Unit
            }
        )
        // Clearing makes the locator build its repositories from the SDK configured just above
        // rather than reuse any made earlier.
        ContactServiceLocator.clearRepositories()
        // Starting the modified date at 1 lets the last assertion show that the sync moved it
        // forward.
        ContactAppPreferences.customerModifiedDate = 1L
        val dao = ContactDatabase.getDatabase(app).contactDao()
        // Emptying the table first keeps rows from other tests out of the id check below.
        dao.clearContactDatabase()
        dao.addContacts(listOf(Contact(id = "gone", contactType = "customer"), Contact(id = "kept", contactType = "customer")))

        sdk.offlineSyncCustomer(app)

        // "gone" is removed because the server marks it deleted, "changed" is added from the
        // server, and "kept" stays because the server never mentions it; sorting makes the check
        // independent of storage order.
        assertEquals(listOf("changed", "kept"), dao.getContactsByIds(listOf("gone", "kept", "changed")).map { it.id }.sorted())
        assertTrue(ContactAppPreferences.customerModifiedDate > 1L)
    }
}
