/*
 * Drives the older app's catalog calls against the local AppServer: service categories, staff
 * service assignments, staff booking pages, phone book imports and a customer photo. Each test
 * sets ApplicationContext.CONTEXT, starts the server, clears preferences and logs in, and the
 * server is stopped afterwards. Requests go through the app's own utilities, clients and screens,
 * and the replies are parsed with a Jackson ObjectMapper, while the private helpers build form
 * bodies and re-fetch categories and services. Screen-driven steps complete through the main
 * looper, which idle() keeps running until a condition holds or ten seconds have passed.
 */
package com.obmelin.setmore.util

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.widget.ListView
import api.AccountApiClient
import appserver.AppServer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.R
import com.obmelin.setmore.database.ResourceTable
import com.obmelin.setmore.ui.ImportContactsFromPhoneBook
import com.obmelin.setmore.ui.ImportContactsFromPhoneBookTest
import contract.StaffBookingUrlView
import java.io.File
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import network.ApiRequest
import network.ApiRequestBuilder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presenter.StaffBookingUrlPresenter
import utils.LoginService

/** The older app's catalog calls against the app's server stand-in: service categories, staff services and booking pages, phone contact imports and a contact's photo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ApplicationContext::class)
class LegacyCatalogServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Shared by all tests to parse reply strings into JsonNode trees.
     */
    private val mapper = ObjectMapper()

    @Before
    fun logIn() {
        com.obmelin.setmore.ui.ApplicationContext.CONTEXT = app
        AppServer.start()
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        LegacyLogIn.logIn(app)
    }

    @After
    fun stopServer() = AppServer.stop()

    /** The form body that the category screens send: data=<the record, HTML-escaped>. */
    private fun category(key: String, name: String, services: String) = "data=" + CommonUtilities().escapeHtml(
        CommonUtilities().constructJson(hashMapOf<String, Any>("key" to key, "categoryName" to name, "serviceList" to services))).replace("&", "%26")

    /**
     * The key is wrapped in a JSON array, e.g. ["c-men"], and URL-encoded before it is sent.
     */
    private fun fetchCategory(key: String) = mapper.readTree(ServiceUtilities().getServiceCategory(URLEncoder.encode("[\"$key\"]", "UTF-8"), app))

    /** The services by key, as the device sync fetches them. */
    private fun service(key: String): JsonNode = mapper.readTree(CustomHttpClient.executeHttpPost(GlobalVariables.getServicesFromKeysURL(app),
        "data=[\"$key\"]", CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED))[0]

    /**
     * Runs queued main-looper tasks every 20 ms until the condition holds or 10,000 ms have
     * passed; it returns either way, so callers must check the result themselves.
     */
    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun aCategoryKeepsItsServicesUntilItIsDeleted() {
        val services = ServiceUtilities()
        val created = mapper.readTree(services.createServiceCategory(category("c-men", "Men & boys", "svc-haircut, svc-beard"), app))
        assertEquals("Men & boys", created["data"]["categoryName"].asText())
        // serviceIdList keeps the order given in "svc-haircut, svc-beard", and the service itself
        // lists the category in categoryKeySet.
        assertEquals(listOf("svc-haircut", "svc-beard"), fetchCategory("c-men")["data"][0]["serviceIdList"].map { it.asText() })
        assertTrue(service("svc-beard")["categoryKeySet"].any { it.asText() == "c-men" })

        // Removing svc-beard from the list must also remove c-men from that service's
        // categoryKeySet.
        services.updateServiceCategory(category("c-men", "Men", "svc-haircut"), app)
        assertEquals(listOf("svc-haircut"), fetchCategory("c-men")["data"][0]["serviceIdList"].map { it.asText() })
        assertTrue(service("svc-beard")["categoryKeySet"].none { it.asText() == "c-men" })

        // After deletion, the category fetch reports the key under "deleted", and no service still
        // points at it.
        services.deleteServiceCategory("c-men", "data={\"key\":\"c-men\"}", app)
        assertEquals("c-men", fetchCategory("c-men")["deleted"][0].asText())
        assertTrue(service("svc-haircut")["categoryKeySet"].none { it.asText() == "c-men" })
    }

    @Test
    fun aCategoryDeletedTwiceOrNeverMadeIsRefused() {
        val services = ServiceUtilities()
        // Updating a category that was never created replies Response "failure".
        assertEquals("failure", mapper.readTree(services.updateServiceCategory(category("c-none", "None", ""), app))["Response"].asText())
        services.createServiceCategory(category("c-kids", "Kids", ""), app)
        assertEquals("success", mapper.readTree(services.deleteServiceCategory("c-kids", "data={\"key\":\"c-kids\"}", app))["Response"].asText())
        // A second delete of the same key is answered with data "Deleted already".
        assertEquals("Deleted already", mapper.readTree(services.deleteServiceCategory("c-kids", "data={\"key\":\"c-kids\"}", app))["data"].asText())
    }

    @Test
    fun aStaffMembersServicesChangeButOneTheyHaveBookingsOfStays() {
        // Mia has a booking of a haircut tomorrow.
        val tomorrow = System.currentTimeMillis() + 86_400_000
        // The event is placed directly in the server's store, starting one day from now and
        // lasting 900,000 ms (15 minutes), so u-mia has a future haircut.
        AppServer.create("/schedule/v1/events", com.google.gson.JsonParser.parseString("""{"merchant":"a-brightcuts","provider":["u-mia"],
            "service":["svc-haircut"],"consumer":["cu-ava"],"isDeleted":"false","startTime":$tomorrow,"endTime":${tomorrow + 900_000}}"""))
        fun save(assign: List<String>, unassign: List<String>): JsonNode {
            val body = mapper.writeValueAsString(mapOf("staffKey" to "u-mia", "assignServices" to assign, "unAssignServices" to unassign))
            // The request carries only a body; the "data" object of the reply holds the assigned
            // and refused services.
            return mapper.readTree(ApiRequestBuilder(app).withRequest(ApiRequest().apply { setBody(body) }).execute())["data"]
        }
        // ResourceKey is a comma-separated list of staff keys.
        fun providers(service: String) = service(service)["ResourceKey"].asText().split(',')
        assertEquals(listOf("svc-beard"), save(listOf("svc-beard"), emptyList())["assignedServices"].map { it["key"].asText() })
        assertTrue("u-mia" in providers("svc-beard"))
        // Unassigning both services removes svc-beard, but svc-haircut has a future booking, so it
        // is reported under futureApptServices and stays assigned.
        assertEquals(listOf("svc-haircut"), save(emptyList(), listOf("svc-beard", "svc-haircut"))["futureApptServices"].map { it["key"].asText() })
        assertTrue("u-mia" !in providers("svc-beard"))
        assertTrue("u-mia" in providers("svc-haircut"))
    }

    /** The booking page screen as the presenter drives it: the URL it is handed, or the alert it shows. */
    private fun generateBookingUrl(name: String, key: String): String {
        var shown: String? = null
        // Only the alert message and the URL are recorded in shown; the loading and content
        // callbacks do nothing.
        val view = object : StaffBookingUrlView {
            override fun showLoading(message: String) {}
            override fun reset() {}
            override fun showContent() {}
            override fun showToast(pContent: String) {}
            override fun showAlert(message: String, pAlertTitle: String?, pButtonValue: String?) { shown = message }
            override fun onBookingUrlReceived(url: String) { shown = url }
        }
        // With Dispatchers.Unconfined the coroutine starts on the test thread, and idle() then
        // runs whatever the presenter posts to the main looper.
        StaffBookingUrlPresenter(app, view, Job() + Dispatchers.Unconfined).generateBookingUrl(name, key)
        idle { shown != null }
        // If nothing arrived within idle()'s 10 seconds, shown is still null and !! throws,
        // failing the test.
        return shown!!
    }

    @Test
    fun aStaffMemberGetsTheirOwnBookingPage() {
        val url = generateBookingUrl("Sam Patel", "u-sam")
        assertEquals("https://api.booking.example/bookingpage/a-brightcuts/sam-patel", url)
        // The URL is also cached in the preferences file "com.obmelin.setmore" under
        // staffBookingUrl_ followed by the staff key.
        assertEquals(url, app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).getString("staffBookingUrl_u-sam", ""))
        // Another member of the same name gets a page of their key; an unknown member gets none.
        assertEquals("https://api.booking.example/bookingpage/a-brightcuts/u-mia", generateBookingUrl("Sam Patel", "u-mia"))
        assertEquals("unable_to_generate_url", generateBookingUrl("Nobody", "u-none"))
    }

    /** Imports one contact of the phone book through the import screen. */
    private fun importFromPhone(actionType: String, name: String) {
        // Contacts come from the PhoneBook provider registered for the contacts authority, and
        // READ_CONTACTS is granted so the screen may query it.
        Robolectric.setupContentProvider(ImportContactsFromPhoneBookTest.PhoneBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // StaffMaxLimit is written before the screen is built, so it is already there when the
        // screen starts.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putInt("StaffMaxLimit", 10).commit()
        val intent = Intent(app, ImportContactsFromPhoneBook::class.java).putExtra("actionType", actionType)
        val screen = Robolectric.buildActivity(ImportContactsFromPhoneBook::class.java, intent).setup().get()
        val list = screen.findViewById<ListView>(R.id.contactListView)
        idle { (list.adapter?.count ?: 0) > 0 }
        // Finds the row whose resourceName matches; first() throws if the contact is not listed.
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Map<*, *>)["resourceName"] == name }
        // Clicking with the row's own view selects that contact the way a tap would.
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        screen.findViewById<android.view.View>(R.id.save).performClick()
        idle { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun phoneContactsImportedAsCustomersAreFetchedBack() {
        importFromPhone("customer", "Zed Young")
        // The local resources are wiped, so only the server fetch can bring Zed Young back as type
        // "Customer".
        ResourceTable(app).deleteAllRecords()
        CreateNewUtility().fetchCustomers(app)
        assertTrue(ResourceTable(app).getAllResourceByType("Customer").any { it["resourceName"] == "Zed Young" })
    }

    @Test
    fun phoneContactsImportedAsStaffComeWithTheNextLogIn() {
        importFromPhone("staff", "Bob Ray")
        ResourceTable(app).deleteAllRecords()
        // Staff arrive with a login rather than with the customer fetch, so the whole setup runs
        // again and the member must appear as type "Resources".
        logIn()
        assertTrue(ResourceTable(app).getAllResourceByType("Resources").any { it["resourceName"] == "Bob Ray" })
    }

    @Test
    fun aCustomersPhotoIsServedUntilItIsRemoved() {
        // A temporary file of a few bytes serves as the uploaded image; its content is compared
        // byte for byte below.
        val image = File.createTempFile("ava", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        val url = mapper.readTree(AccountApiClient(app, 1).uploadImage("cu-ava", image).body)["data"]["imageUrl"].asText()
        // Clears the local resources and re-fetches customers, so CompanyLogoPath reflects what
        // the server currently has for cu-ava.
        fun fetchedPhoto(): Any? {
            ResourceTable(app).deleteAllRecords()
            CreateNewUtility().fetchCustomers(app)
            return ResourceTable(app).getResourceByKey("cu-ava")["CompanyLogoPath"]
        }
        assertEquals(url, fetchedPhoto())
        // The uploaded bytes must come back unchanged from the returned URL.
        assertArrayEquals(image.readBytes(), URL(url).readBytes())
        AccountApiClient(app, 1).deleteImage("cu-ava")
        // Once the image is deleted, the fetch gives cu-ava an empty CompanyLogoPath.
        assertEquals("", fetchedPhoto())
    }
}
