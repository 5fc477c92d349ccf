/*
 * Tests ContactRepository over the Room contact database and a JDK HttpServer on a free local
 * port. Each test fills replies with a status and JSON body per path; the single catch-all handler
 * logs every request URI in asked and answers 404 with {} for any path without a reply. setUp
 * persists an owner session for account A1, points both preference stores at that account, empties
 * the database, and builds the repository through its Factory over a Retrofit ContactService aimed
 * at the server, so each test starts with no stored contacts and sees only its own replies.
 */
package com.nordevio.contactmodule.data.api.repo

import android.app.Application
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
import com.nordevio.contactmodule.RTMListeners
import com.nordevio.contactmodule.RealTimeSync
import com.nordevio.contactmodule.RtmActionsTypes
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.api.service.DeleteAccountService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.account_management.GetAccountStatisticsUseCase
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The contact data the customer and staff screens read and the contact part
 * of the sync: ContactRepository as ContactServiceLocator builds it, over the contact
 * database and a local server that answers the contact endpoints.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactRepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Keyed by path alone, so query strings never change which reply is chosen; putting the same
     * path again replaces its reply, which lets a test change the answer between calls.
     */
    private val replies = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Holds full URIs, query included, in arrival order, so a test can check how many requests
     * were made and to which endpoint.
     */
    private val asked = mutableListOf<String>()
    private lateinit var server: HttpServer
    private lateinit var session: SessionManager
    private lateinit var dao: ContactDao
    private lateinit var repository: ContactRepository

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            // A context at the root receives every path, because HttpServer routes a request to
            // the context with the longest matching prefix.
            createContext("/") { exchange ->
                asked += exchange.requestURI.toString()
                val (code, body) = replies[exchange.requestURI.path] ?: (404 to "{}")
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(code, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("u1", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            )
        )
        SessionAppPreferences.accountId = "A1"
        // The contact preferences carry A1 as well as the session preferences; the staff test
        // relies on a contact linked only to A2 being left out.
        ContactAppPreferences.accountId = "A1"
        ContactAppPreferences.isSessionCleared = false
        session = SessionManager(auth)
        dao = ContactDatabase.getDatabase(app).contactDao()
        // Emptying the database here means each test starts with no contacts left from earlier
        // ones.
        runBlocking { dao.clearContactDatabase() }
        val service = ApiFactory.retrofit(baseUrl(), session).create(ContactService::class.java)
        repository = ContactRepository.Factory(
            contactDao = dao,
            commonsDatastore = { CommonsDatastore(app) },
            sessionManager = session
        ).create(service)
    }

    @After
    fun tearDown() = server.stop(0)

    private fun baseUrl() = "http://localhost:${server.address.port}/"

    /**
     * Builds a contact map as the server sends it: isStaff is true for every type except customer,
     * every contact has the last name Lee so fullName is the first name plus Lee, and an email,
     * when given, becomes the only linked contact method, with id m followed by the contact id.
     */
    private fun contact(
        id: String, first: String, type: String, updated: Long,
        email: String? = null, deleted: Boolean = false, account: String = "A1"
    ) = mapOf(
        "id" to id, "firstName" to first, "lastName" to "Lee", "fullName" to "$first Lee",
        "category" to "person", "contactType" to type, "isStaff" to (type != "customer"),
        "lastUpdatedDate" to updated, "deleted" to deleted, "linkedAccounts" to listOf(account),
        "linkedContactMethods" to listOfNotNull(email?.let { mapOf("id" to "m$id", "type" to "email", "value" to it) })
    )

    /**
     * Sets one successful page of contacts for the path, replacing any earlier reply; the cursor
     * defaults to empty.
     */
    private fun reply(path: String, vararg contacts: Map<String, Any?>, cursor: String = "") {
        replies[path] = 200 to Gson().toJson(mapOf("success" to "true", "cursor" to cursor, "contact" to contacts.toList()))
    }

    @Test
    fun customersFromTheServerAreListedNewestFirstAndFoundByEmail() = runBlocking {
        reply(
            "/services/data/v2.0/objects/Contact/contactSync",
            contact("c1", "Ann", "customer", 1_000, email = "ann@example.com"),
            contact("c2", "Bob", "customer", 2_000),
            contact("c3", "Gone", "customer", 3_000, deleted = true)
        )

        repository.fetchCustomerContactsFromNetwork("", "")

        // c3 is marked deleted and is not listed; the other two come back by lastUpdatedDate
        // descending, 2000 before 1000, so c2 leads.
        assertEquals(listOf("c2", "c1"), repository.getAllContacts().first().map { it.id })
        // last() is c1, the older contact and the only one given an email.
        assertEquals(listOf("ann@example.com"), repository.getAllContacts().first().last().linkedContactMethods?.map { it.value })
        // The add-customer screen runs this duplicate check on the IO dispatcher.
        val sameEmail = withContext(Dispatchers.IO) { repository.getCustomerContactsByEmailId("ann@example.com") }
        assertEquals(listOf("c1"), sameEmail.map { it.id })
        // The count is 2 because the deleted c3 is not counted.
        assertEquals(2, repository.getCustomerCount().first())
    }

    @Test
    fun aProfileMissingLocallyIsFetchedByIdStoredAndShown() = runBlocking {
        replies["/services/data/v3/resources/contacts/bulk-fetch"] =
            200 to Gson().toJson(mapOf("success" to true, "contact" to listOf(contact("c9", "Cleo", "customer", 5))))

        // c9 is not in the database, so reading its flow triggers a fetch by id; the first value
        // is already the fetched contact.
        val shown = repository.getContactByIdFlow("c9").first()

        assertEquals("Cleo Lee", shown?.fullName)
        // single() fails if any other request was made, so showing the profile takes exactly one
        // call, to the bulk-fetch endpoint.
        assertTrue(asked.single().startsWith("/services/data/v3/resources/contacts/bulk-fetch"))
        // Reading straight from the database shows the fetched contact was stored, not only shown.
        assertEquals("Cleo", repository.getContactByIdFromDb("c9")?.firstName)
    }

    @Test
    fun onlyThisAccountsLiveStaffAreKeptAndCounted() = runBlocking {
        reply(
            "/services/data/v2.0/objects/Contact/contactSync",
            contact("s1", "Sam", "staff", 1),
            contact("s2", "Other", "staff", 2, account = "A2"),
            contact("s3", "Left", "staff", 3, deleted = true),
            contact("a1", "Ada", "admin", 4)
        )

        val response = repository.fetchStaffContactsFromNetwork("", "", ignore = "")

        // The network response still holds all four contacts; filtering applies only to what is
        // stored.
        assertEquals(4, response?.contacts?.size)
        // s2 is linked to A2 and s3 is deleted, so only the admin a1 and the staff member s1
        // remain.
        assertEquals(listOf("a1", "s1"), repository.getAllStaffContacts()?.map { it.id })
        assertEquals(2, repository.getStaffCount().first())
    }

    @Test
    fun theCustomerCountLeavesOutTheTeam() = runBlocking {
        reply("/services/data/v2.0/objects/Contact/contactSync", contact("c1", "Ann", "customer", 1))
        repository.fetchCustomerContactsFromNetwork("", "")
        // Same path with a new reply, so the second fetch sees only the staff member.
        reply("/services/data/v2.0/objects/Contact/contactSync", contact("s1", "Sam", "staff", 2))
        repository.fetchStaffContactsFromNetwork("", "", ignore = "")

        // Two contacts are stored, but the count is 1 because Sam is staff.
        assertEquals(1, repository.getCustomerCount().first())
    }

    @Test
    fun aFailedOfflineSyncGivesNoResponseAndLeavesTheStoredCustomers() = runBlocking {
        reply("/services/data/v2.0/objects/Contact/contactSync", contact("c1", "Ann", "customer", 1))
        repository.fetchCustomerContactsFromNetwork("", "")
        // The same path now answers 500, so the next sync request fails.
        replies["/services/data/v2.0/objects/Contact/contactSync"] = 500 to "{}"

        val response = repository.fetchCustomerContactsForOfflineSync("", "0", "deleted")

        assertNull(response)
        // The failure leaves c1 stored rather than clearing the customers.
        assertEquals(listOf("c1"), repository.getAllContacts().first().map { it.id })
    }

    @Test
    fun aSavedContactReplacesTheStoredOneAndKeepsAtMostFiftyContactMethods() = runBlocking {
        // Sixty methods, ten above the limit the assertion below expects.
        val methods = (1..60).map { LinkedContactMethod(id = "m$it", type = "phone", value = "$it") }
        val saved = com.nordevio.contactmodule.domain.model.contact.Contact(
            id = "c5", firstName = "Max", contactType = "customer", linkedContactMethods = methods
        )

        // Saving twice under one id shows that the second save replaces the first: the name ends
        // as Max, not Maxine, and the methods are cut to fifty.
        repository.updateContactInDB(saved.copy(firstName = "Maxine"))
        repository.updateContactInDB(saved)

        assertEquals(50, dao.getContactById("c5")?.linkedContactMethods?.size)
        assertEquals("Max", dao.getContactById("c5")?.firstName)
    }

    @Test
    fun deletingAnAccountShowsItsCustomersAndBookings() = runBlocking {
        reply("/services/data/v2.0/objects/Contact/contactSync", contact("c1", "Ann", "customer", 1), contact("c2", "Bob", "customer", 2))
        repository.fetchCustomerContactsFromNetwork("", "")
        // The metrics reply gives bookings by kind; the statistics add them, 2 + 1 + 4 = 7.
        replies["/api/v1/admin/metrics/account/A1"] = 200 to
            """{"data":{"metrics":{"class-booked":2,"event-booked":1,"service-booked":4}}}"""
        val accounts = DeleteAccountRepositoryImpl(
            ApiFactory.retrofit(baseUrl(), session).create(DeleteAccountService::class.java), session, Gson()
        )

        // The use case takes the customer count from the repository and the bookings from the
        // account metrics; first() takes its first emission and getOrThrow fails the test on an
        // error.
        val statistics = GetAccountStatisticsUseCase("A1", repository, accounts)().first().getOrThrow()

        assertEquals(7, statistics.appointmentsCount)
        assertEquals(2, statistics.customersCount)
    }

    @Test
    fun aCustomerDeletedElsewhereLeavesTheListAndTheOpenListIsTold() = runBlocking {
        reply("/services/data/v2.0/objects/Contact/contactSync", contact("c1", "Ann", "customer", 1), contact("c2", "Bob", "customer", 2))
        repository.fetchCustomerContactsFromNetwork("", "")
        val told = mutableListOf<RtmActionsTypes>()
        // Staff order plays no part here, so every method returns an empty success or an empty
        // flow.
        val staffOrder = object : IStaffOrderRepository {
            override suspend fun getStaffOrder(): Result<List<String>> = Result.success(emptyList())
            override suspend fun setStaffOrder(staffOrder: List<String>, legacyCall: Boolean): Result<Unit> = Result.success(Unit)
            override fun getStaffOrderFlow(): Flow<List<String>> = emptyFlow()
            override suspend fun fetchAndSaveStaffOrder(accountId: String): Result<List<String>> = Result.success(emptyList())
        }
        // RealTimeSync is reached through getInstance; init binds it to this test's repository,
        // and clearRTMListener at the end detaches the listener set below.
        val sync = RealTimeSync.getInstance()
        sync.init(app, repository, staffOrder)
        sync.setRTMListeners(object : RTMListeners {
            override fun onCustomerContactSync(rtmActionTypes: RtmActionsTypes, listOf: List<Any>) {
                told += rtmActionTypes
            }
            override fun onOfflineDataSync() = Unit
        })

        // A DELETE for customer c1 should remove it from the database and tell the listener once,
        // with DELETE.
        sync.handleMessage(
            SocketMessage(data = Data(type = "customer-contact-sync", data = hashMapOf("action" to "DELETE", "customer" to mapOf("id" to "c1"))))
        )

        assertEquals(listOf("c2"), repository.getAllContacts().first().map { it.id })
        assertEquals(listOf(RtmActionsTypes.DELETE), told)
        sync.clearRTMListener()
    }
}
