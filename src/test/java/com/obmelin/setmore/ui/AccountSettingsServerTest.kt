/*
 * Drives the app's account screens and helper classes against AppServer, which is started before
 * each test and stopped after it, with shared preferences cleared and some Remote Config texts set
 * as defaults. Most tests log in through LegacyLogIn, change one thing through a screen or an API
 * client, and then log in again. The change is then read back from GlobalVariables.LOGIN_RESPONSE
 * or fetched over HTTP. Work done off the test thread is awaited with waitFor on a condition. The
 * tests rely on AppServer starting with a known owner account, user key u-owner, and its company.
 */
package com.obmelin.setmore.ui

import com.obmelin.setmore.util.PlayServices
import com.obmelin.setmore.util.LegacyLogIn.waitFor
import com.obmelin.setmore.util.LegacyLogIn
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import api.AccountApiClient
import api.SignUpService
import appserver.AppServer
import appserver.str
import com.braledor.library.jdo.CompanyJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.util.CreateNewUtility
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import common.AppHelper
import config.RemoteConfigHolder
import network.ApiRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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

/** The older app's sign-up, password reset, company, booking page and device settings against the app's server stand-in, through its own screens and utilities. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class AccountSettingsServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        PlayServices.forgetManifestRead()
        AppServer.start()
        // Clears every stored preference, so no login or setting key carries over from an earlier
        // test.
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        // Texts shown by BookingPageURLActivity: saveAddress waits for "in use" when an address is
        // taken, or for "Your URL is" followed by the saved address.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("url_is_in_use" to "in use", "your_url_is" to "Your URL is"))
    }

    @After
    fun stopServer() = AppServer.stop()

    /**
     * With no arguments, this logs in as the known owner account.
     */
    private fun logIn(email: String = "owner@brightcuts.example", password: String = "Bright#2026") {
        LegacyLogIn.logIn(app, email, password)
    }


    /** Types a new booking page address (acme2) on its screen and saves it; [answer] is the message that the server's reply shows. */
    private fun saveAddress(answer: String) {
        // The company's address is acme with an empty social-media map; the field holds only that
        // part, so appending 2 makes acme2.
        val activity = Robolectric.buildActivity(BookingPageURLActivity::class.java, Intent(app, BookingPageURLActivity::class.java)
            .putExtra("company_object", CompanyJDO().apply { setBookingPageURL("https://acme.bookingpage.example"); setSocialMedia(hashMapOf()) })).setup().get()
        activity.findViewById<EditText>(R.id.booking_url_et).append("2")
        activity.findViewById<View>(R.id.save).performClick()
        // The server's reply is seen only through the message text, which must equal answer
        // exactly.
        waitFor { activity.findViewById<TextView>(R.id.message).text.toString() == answer }
    }

    /**
     * Reads data.company out of the login response that GlobalVariables.LOGIN_RESPONSE holds.
     */
    private fun company() = JSONObject(GlobalVariables.LOGIN_RESPONSE).getJSONObject("data").getJSONObject("company")

    @Test
    fun signingUpMakesABusinessWhoseOwnerLogsIn() {
        val activity = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.fullName).setText("Ann's Salon")
        activity.findViewById<EditText>(R.id.etEmail_Address).setText("ann@salon.example")
        activity.findViewById<EditText>(R.id.signuppwd).setText("abcdefgh")
        activity.findViewById<View>(R.id.txt_SignUp).performClick()
        // Sign-up is treated as done once the screen starts BusinessDetailActivity; the new
        // account's own login must then show the typed business name.
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == BusinessDetailActivity::class.java.name }

        logIn("ann@salon.example", "abcdefgh")
        assertEquals("Ann's Salon", company().getString("CompanyName"))
        // The new company key must differ from the owner's, so sign-up made a new company.
        assertNotEquals("a-brightcuts", GlobalVariables.getSharedPreference(app).getString(GlobalVariables.SM_COMPANY_KEY, ""))
    }

    @Test
    fun aResetMailGoesOnlyToAKnownAddress() {
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        val field = activity.findViewById<EditText>(R.id.Forgotpwsd_EmailAddress)
        // The spaces are typed on purpose: the reset must still reach the trimmed address.
        field.setText(" owner@brightcuts.example ")
        assertTrue(activity.resetPassword())
        // AppServer.mail lists the messages sent to an address; the newest one must be the reset
        // mail.
        assertEquals("Reset your password", AppServer.mail("owner@brightcuts.example").last().get("subject").asString)

        field.setText("nobody@brightcuts.example")
        // For an unknown address, resetPassword returns false and no mail is recorded.
        assertFalse(activity.resetPassword())
        assertTrue(AppServer.mail("nobody@brightcuts.example").isEmpty())
    }

    @Test
    fun aSavedBookingPageAddressComesWithTheNextLogIn() {
        logIn()
        saveAddress("Your URL is https://acme2.bookingpage.example")

        // Logging in again fetches the company anew, so the address must come from the server, not
        // from the screen.
        logIn()
        assertEquals("https://acme2.bookingpage.example", company().getString("bookingPageURL"))
    }

    @Test
    fun theCompanysCurrencyAndTimeZoneByItsShortNameComeWithTheNextLogIn() {
        logIn()
        val client = AccountApiClient(app, 1)
        // The currency update replies with JSON whose boolean response field is true on success.
        assertTrue(JSONObject(client.updateCurrency("a-brightcuts", JSONObject().put("currency", "EUR").toString()).response).getBoolean("response"))
        // The Timezone body is the short name EST, and the reply's company holds America/New_York,
        // so the short name is turned into a full zone name.
        val reply = JSONObject(client.execute(ApiRequest().apply { setBody(JSONObject().put("Timezone", "EST").toString()) }).response)
        assertEquals("America/New_York", reply.getJSONObject("data").getJSONObject("company").getString("Timezone"))

        logIn()
        assertEquals("EUR", company().getString("currency"))
        assertEquals("America/New_York", company().getString("Timezone"))
    }

    @Test
    fun takingOnlineBookingsAndCustomDurationsAreKeptByTheServer() {
        logIn()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Tapping the row turns on online bookings; after the switch shows checked, the customer
        // page is read from the server and openAppoint must be open.
        activity.findViewById<View>(R.id.open_appoint_row).performClick()
        waitFor { activity.findViewById<SwitchCompat>(R.id.open_appoint_switch).isChecked }
        val page = JSONObject(CustomHttpClient.executeHttpGet(GlobalVariables.getCustomerPageURL(app))).getJSONObject("data").getJSONObject("customerPage")
        assertEquals("open", page.getString("openAppoint"))

        activity.findViewById<View>(R.id.custom_duration_row).performClick()
        // Here the flag is awaited in preferences, and the server's copy is read through the
        // device-setting URL for u-owner.
        waitFor { GlobalVariables.getSharedPreference(app).getBoolean("customDuration", false) }
        val setting = JSONObject(CustomHttpClient.executeHttpGet(GlobalVariables.getDeviceSettingByUserKeyURL(app, "u-owner")))
        assertTrue(setting.getJSONObject("data").getJSONObject("setting").getBoolean("customDuration"))
    }

    @Test
    fun aNewUserGetsTheDefaultDeviceSettingAndADeviceOneRegistration() {
        logIn()
        // As a new user, u-owner gets a default setting; its key is stored locally and must equal
        // the key that the server returns.
        CreateNewUtility().getDeviceSetting(app, "u-owner")
        val key = GlobalVariables.getSharedPreference(app).getString(GlobalVariables.SM_SETTING_KEY, "")!!
        assertNotEquals("", key)
        assertTrue(GlobalVariables.getSharedPreference(app).getBoolean(GlobalVariables.GOOGLE_EVENT_ENABLED, false))
        val stored = JSONObject(CustomHttpClient.executeHttpGet(GlobalVariables.getDeviceSettingByUserKeyURL(app, "u-owner")))
        assertEquals(key, stored.getJSONObject("data").getJSONObject("setting").getString("key"))

        // The deviceToken of each item stored under the legacy device path, in order.
        fun tokens() = AppServer.items("/api/legacy/device").map { it.asJsonObject.str("deviceToken") }
        AppHelper(app).registerPushToken("token-1")
        waitFor { tokens() == listOf("token-1") }
        // The second registration replaces the first, so the list holds only token-2.
        AppHelper(app).registerPushToken("token-2")
        waitFor { tokens() == listOf("token-2") }
    }

    @Test
    fun anEmailInUseCantSignUpAndAnotherCompanysAddressIsRefused() {
        // Signs up through SignUpService directly, without the screen, and parses the reply as
        // JSON.
        fun signUp(email: String) = JSONObject(SignUpService(app).signUp(app, ApiRequest().apply {
            setBody(JSONObject(mapOf("login" to email, "password" to "abcdefgh", "accountName" to "Ann's Salon", "firstName" to "Ann")).toString())
        }, email).response)
        // The owner's address in capitals is still reported as alreadyCreated, so the check
        // ignores case.
        assertTrue(signUp("OWNER@brightcuts.example").getBoolean("alreadyCreated"))

        logIn()
        // The owner takes acme2 first, so the new account's attempt at it must be refused.
        saveAddress("Your URL is https://acme2.bookingpage.example")
        assertTrue(signUp("ann@salon.example").getBoolean("success"))
        // Clears the owner's keys so the new account logs in on its own; its save of acme2 must
        // then show "in use".
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        logIn("ann@salon.example", "abcdefgh")
        saveAddress("in use")
    }
}
