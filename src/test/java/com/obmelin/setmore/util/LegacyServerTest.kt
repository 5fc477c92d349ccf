package com.obmelin.setmore.util

import android.app.Activity
import android.app.Application
import android.os.Looper
import appserver.AppServer
import com.obmelin.setmore.database.AppointmentTable
import com.obmelin.setmore.database.CurrencyTable
import com.obmelin.setmore.database.TimeZoneTable
import com.obmelin.setmore.database.ResourceTable
import com.obmelin.setmore.database.ServiceCategoryTable
import com.obmelin.setmore.database.ServiceTable
import com.obmelin.setmore.dto.ContactDTO
import com.obmelin.setmore.ui.SynchornizationView
import com.obmelin.setmore.ui.connectInternet
import com.braledor.library.jdo.ServiceJDO
import com.fasterxml.jackson.databind.ObjectMapper
import contacts.ContactManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import utils.LoginService

/** The older app's log-in, device sync and crash report against the app's server stand-in, through its own login service and sync utility. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class LegacyServerTest {

    /**
     * Passed as the Context to every table, utility and preference call below.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        AppServer.start()
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        LegacyLogIn.logIn(app)
    }

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun logInFillsTheBusinessAndAWrongPasswordIsRefused() {
        assertTrue(ResourceTable(app).isResourceExists("u-sam"))
        assertTrue(ServiceTable(app).isServiceExists("svc-colour"))
        assertTrue(AppointmentTable(app).isAppointmentExists("ev-2"))
        assertEquals("a-brightcuts", GlobalVariables.getSharedPreference(app).getString(GlobalVariables.SM_COMPANY_KEY, ""))
        // The log-in fills the currency and time zone lists when they are empty.
        assertEquals("£", CurrencyTable(app).getCurrencySymbol("GBP"))
        // This counts rows, so a list filled twice would not give 4.
        assertEquals(4, TimeZoneTable(app).getAllTimeZoneCount())
        // With a wrong password the same call returns REFUSED instead of OK, and the test fails on
        // any other result.
        assertEquals(LoginService.REFUSED, LoginService().loginWithCredentials(app, "owner@brightcuts.example", "wrong", false))
    }

    @Test
    fun theSignInScreensLogInGoesOnToTheSyncAndKeepsNoPassword() {
        // Called before the screen is built, so the connection state is already set when the
        // log-in runs.
        connectInternet()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        CreateNewUtility().login(screen, screen, "Loading...", "owner@brightcuts.example", "Bright#2026", "noflush")
        // The log-in finishes asynchronously, so waitFor idles the main looper until an activity
        // start is queued, for at most 20 s.
        LegacyLogIn.waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(SynchornizationView::class.java.name, shadowOf(screen).peekNextStartedActivity().component!!.className)
        // After a sign-in-screen log-in, the new-account password key must be absent.
        assertFalse(GlobalVariables.getSharedPreference(app).contains(GlobalVariables.NEW_AC_PASSWORD))
    }

    @Test
    fun aSyncFetchesWhatChangedAndAfterItsClearNothingIsLeft() {
        // Emptying both tables first means the assertions can pass only if the sync itself stored
        // ev-1 and cat-classes.
        AppointmentTable(app).deleteAllRecords()
        ServiceCategoryTable(app).deleteAllRecords()
        // The updates are per device: the sync base URL, then "/", then this device's unique ID.
        val url = GlobalVariables.getSyncUpdatesURL() + "/" + GlobalVariables.getDeviceUniqueID(app)
        SyncUtility().parseSetmoreSyncData(CustomHttpClient.executeHttpGet(url), app)
        // The sync runs in the background: it fetches the listed keys, then clears the device's updates.
        fun pending() = CustomHttpClient.executeHttpGet(url).contains("ev-1")
        // This polls for up to 10 s, idling the looper every 50 ms, until ev-1 is stored and no
        // longer pending. A timeout falls through to the assertions, which then fail.
        val deadline = System.currentTimeMillis() + 10_000
        while ((pending() || !AppointmentTable(app).isAppointmentExists("ev-1")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(AppointmentTable(app).isAppointmentExists("ev-1"))
        assertTrue(ServiceCategoryTable(app).isCategoryExists("cat-classes"))
        // Once the sync has cleared the device's updates, a fresh GET no longer lists ev-1.
        assertFalse(pending())
    }

    @Test
    fun aCreatedCustomerIsFetchedBackUntilItIsDeleted() {
        val resources = ResourceUtilities()
        // An empty key marks the customer as new. storeReply returns the key from the server's
        // reply, and !! fails the test if there is none.
        val customer = ContactDTO().apply { set_key(""); set_firstName("Nina"); set_lastName("Ross"); set_loginId("nina@mail.example"); set_contactType("Customer") }
        val key = ContactManager.storeReply(resources.createCustomer(customer, app), resources, app)!!
        // fetched() empties the resource table before each fetch. A key found afterwards can only
        // have come from the server's customer list, not from an earlier local row.
        fun fetched(): Boolean {
            ResourceTable(app).deleteAllRecords()
            CreateNewUtility().fetchCustomers(app)
            return ResourceTable(app).isResourceExists(key)
        }
        assertTrue(fetched())
        // The delete is addressed by the stored key under resourceKey, so the second fetch must no
        // longer return it.
        resources.deleteCustomer(hashMapOf<String, Any>("resourceKey" to key), app)
        assertFalse(fetched())
    }

    @Test
    fun aCreatedServiceComesWithTheNextLogIn() {
        val draft = ServiceJDO().apply { setServiceName("Fringe"); setDuration("10"); setCost("8"); setResourceKey("u-sam"); setStatus("Active") }
        // The draft is sent as JSON. The new key is read from the data object of the parsed reply.
        val reply = CommonUtilities().parseJsonReturnHashMap(ServiceUtilities().createService(ObjectMapper().writeValueAsString(draft), app))
        val key = (reply["data"] as Map<*, *>)["key"].toString()
        // Calling the @Before method again repeats the whole log-in. The created service must be
        // in the local table after it.
        logIn()
        assertTrue(ServiceTable(app).isServiceExists(key))
    }

    @Test
    fun aCrashIsReportedAsJsonBeforeItIsHandedOn() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // The value stays -1 if the handed-on handler never runs, which fails the check below.
        var reportsAtHandOn = -1
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> reportsAtHandOn = AppServer.items("/api/legacy/report/crash").size() }
        val report = try { CrashReport(app, "") } finally { Thread.setDefaultUncaughtExceptionHandler(before) }
        report.uncaughtException(Thread.currentThread(), IllegalStateException("No price for \"Cuts & Colour\""))
        assertEquals(1, reportsAtHandOn)
        // The posted data field is itself a JSON string. Its mailContent must keep the quotes and
        // the ampersand of the message through both rounds of JSON.
        val data = AppServer.items("/api/legacy/report/crash")[0].asJsonObject.get("data").asString
        assertTrue(ObjectMapper().readTree(data).get("mailContent").asText().contains("No price for \"Cuts & Colour\""))
    }
}
