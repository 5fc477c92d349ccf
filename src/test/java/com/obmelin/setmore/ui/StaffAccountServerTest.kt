package com.obmelin.setmore.ui

import com.obmelin.setmore.util.LegacyLogIn.waitFor
import com.obmelin.setmore.util.LegacyLogIn
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import api.AccountApiClient
import api.ApiRequestFactory
import api.RequestBuilder
import appserver.AppServer
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.util.CreateNewUtility
import com.obmelin.setmore.util.GlobalVariables
import contract.StaffTimeOffView
import helpers.SmsSettingsService
import kotlinx.coroutines.Dispatchers
import views.AccountDeletionView
import network.ApiRequest
import presenters.AccountDeletionPresenter
import org.json.JSONObject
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
import presenter.IntegrationPresenterImpl
import presenter.StaffTimeOffPresenterImpl
import service.StaffApi
import utils.JobIds
import utils.LoginService
import utils.ScheduleStore

/** The older app's staff and time off, profile, password, language, support, reminder, SMS sender, video meeting and account deletion calls against the app's server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class StaffAccountServerTest {

    /**
     * The single Application that every client, activity, presenter and preference lookup in these
     * tests receives.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Order matters: the server must be up before the log-in at the end, and the preferences are
     * cleared in between so no stored token or flag from an earlier test is carried in.
     */
    @Before
    fun logIn() {
        AppServer.start()
        // commit() writes synchronously, so the cleared preferences are in place before the log-in
        // starts.
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        logIn("owner@brightcuts.example", "Bright#2026")
    }

    @After
    fun stopServer() = AppServer.stop()

    /**
     * Tests call this again after changing e-mail, password or account state, to show those
     * credentials are still accepted.
     */
    private fun logIn(email: String, password: String) {
        LegacyLogIn.logIn(app, email, password)
    }


    /** A staff member's time off list, as the list screen's presenter loads it. */
    private inner class TimeOffList(private val staffKey: String) : StaffTimeOffView {
        /**
         * Null until the presenter delivers a list through onTimeOffListLoaded; load resets it so
         * that each wait covers one new delivery.
         */
        var loaded: List<CustomEventJDO>? = null
        /**
         * Built with this object as its view, so the presenter's results come back through the
         * overrides below.
         */
        val presenter = StaffTimeOffPresenterImpl(app, this, Dispatchers.Main)
        override fun onTimeOffListLoaded(timeOffJDOList: List<CustomEventJDO>) { loaded = timeOffJDOList }
        override fun setActivityResult() {}
        override fun getStaffKey() = staffKey
        override fun showMessage(message: String) {}
        /**
         * Always reports a network, so the presenter is never held back by the test's
         * connectivity.
         */
        override fun isNetworkAvailable() = true
        override fun hideLoader() {}
        override fun showAlert(message: String, status: String?, extra: String?) {}
        /**
         * Clearing loaded before the call is what makes this wait for the new list; without it a
         * second load would return the earlier list at once, including items since deleted.
         */
        fun load(): List<CustomEventJDO> { loaded = null; presenter.loadTimeOffs(); waitFor { loaded != null }; return loaded!! }
    }

    /** Adds all-day time off for u-sam on the editor, as titled. */
    private fun addTimeOff(title: String) {
        // The "staff_key" extra opens the editor for a new entry for that staff member, whereas
        // the tests that open an existing entry pass its id as "key".
        val editor = Robolectric.buildActivity(StaffTimeOffActivity::class.java, Intent(app, StaffTimeOffActivity::class.java).putExtra("staff_key", "u-sam")).setup().get()
        editor.findViewById<EditText>(R.id.et_title).setText(title)
        editor.findViewById<android.view.View>(R.id.rl_update).performClick()
        // RESULT_OK on the editor is taken as the sign that the save has finished.
        waitFor { shadowOf(editor).resultCode == android.app.Activity.RESULT_OK }
    }

    @Test
    fun timeOffAddedOnTheEditorIsListedUntilDeleted() {
        addTimeOff("Dentist")
        val list = TimeOffList("u-sam")
        val timeOff = list.load().single { it.title == "Dentist" }
        assertEquals(listOf("u-sam"), timeOff.provider)
        // 24 × 3,600,000 ms is 86,400,000; less 1,000 gives 86,399,000, an all-day entry that ends
        // one second before the next midnight.
        assertEquals(24 * 3_600_000L - 1000, timeOff.endTime - timeOff.startTime)
        // A second list for another staff member must not include the entry, so time off stays
        // with the staff key it was added for.
        assertTrue(TimeOffList("u-mia").load().none { it.id == timeOff.id })
        list.presenter.deleteTimeOff(timeOff)
        // Waits on the existing list's loaded value without reloading it, so it passes only once
        // the delete delivers a new list that lacks the entry.
        waitFor { list.loaded?.none { it.id == timeOff.id } == true }
        // The editor's other form (the newer app's time off fields) is kept the same way.
        com.braledor.library.util.PreferenceHelper.getSharedPreference(app).edit().putBoolean("isVersion2", true).commit()
        // The same helper now saves through the newer form, and the same all-day length is
        // expected.
        addTimeOff("Training")
        assertEquals(24 * 3_600_000L - 1000, list.load().single { it.title == "Training" }.let { it.endTime - it.startTime })
    }

    @Test
    fun timeOffOpenedOnTheEditorIsShownChangedAndDeleted() {
        addTimeOff("Dentist")
        val list = TimeOffList("u-sam")
        val timeOff = list.load().single { it.title == "Dentist" }
        // Opening the editor with "key" loads the existing record; the title appears only once
        // that load has completed.
        val editor = Robolectric.buildActivity(StaffTimeOffActivity::class.java, Intent(app, StaffTimeOffActivity::class.java).putExtra("key", timeOff.id)).setup().get()
        waitFor { editor.findViewById<EditText>(R.id.et_title).text.toString() == "Dentist" }
        // Unchanged, the editor offers delete rather than update.
        assertEquals(android.view.View.VISIBLE, editor.findViewById<android.view.View>(R.id.rl_update_time_off).visibility)
        editor.findViewById<EditText>(R.id.et_title).setText("Dentist visit")
        editor.findViewById<android.view.View>(R.id.rl_update).performClick()
        waitFor { shadowOf(editor).resultCode == android.app.Activity.RESULT_OK }
        val changed = list.load().single { it.id == timeOff.id }
        assertEquals("Dentist visit", changed.title)
        // Only the title was edited, so the span must be unchanged from the first save.
        assertEquals(timeOff.endTime - timeOff.startTime, changed.endTime - changed.startTime)
        // Confirms the editor's own delete prompt directly instead of tapping through a dialog.
        StaffTimeOffActivity.onConfirmAction(android.app.Dialog(editor), editor, "delete")
        // Reloads on every poll because nothing else refreshes this list after the delete.
        waitFor { list.load().none { it.id == timeOff.id } }
    }

    /**
     * The first save is attempted with no network, and the second, once the network is restored,
     * must still store a full day.
     */
    @Test
    fun allDayTimeOffSavedAgainAfterASaveWithoutNetworkKeepsItsDay() {
        val editor = Robolectric.buildActivity(StaffTimeOffActivity::class.java, Intent(app, StaffTimeOffActivity::class.java).putExtra("staff_key", "u-sam")).setup().get()
        editor.findViewById<EditText>(R.id.et_title).setText("Dentist")
        val network = app.getSystemService(android.net.ConnectivityManager::class.java)
        val info = network.activeNetworkInfo
        // Keeps the current network info so it can be put back after the offline click.
        shadowOf(network).setActiveNetworkInfo(null)
        editor.findViewById<android.view.View>(R.id.rl_update).performClick()
        shadowOf(network).setActiveNetworkInfo(info)
        editor.findViewById<android.view.View>(R.id.rl_update).performClick()
        waitFor { shadowOf(editor).resultCode == android.app.Activity.RESULT_OK }
        assertEquals(24 * 3_600_000L - 1000, TimeOffList("u-sam").load().single { it.title == "Dentist" }.let { it.endTime - it.startTime })
    }

    @Test
    fun timeOffEditorWhoseRecordFailsToLoadStaysOpenOnTypingAndDelete() {
        // An id the server has no record of, so the editor's load fails.
        val editor = Robolectric.buildActivity(StaffTimeOffActivity::class.java, Intent(app, StaffTimeOffActivity::class.java).putExtra("key", "t-missing")).setup().get()
        editor.findViewById<EditText>(R.id.et_title).setText("Dentist")
        StaffTimeOffActivity.onConfirmAction(android.app.Dialog(editor), editor, "delete")
        // After typing and a confirmed delete the editor has not finished with a result, and its
        // update button is hidden.
        assertEquals(android.view.View.INVISIBLE, editor.findViewById<android.view.View>(R.id.rl_update).visibility)
    }

    @Test
    fun yearlyTimeOffForSoManyTimesKeepsItsRuleWhenSavedOnTheNewerForm() {
        addTimeOff("Holiday")
        val list = TimeOffList("u-sam")
        val timeOff = list.load().single { it.title == "Holiday" }
        // Edits the stored item on the server directly, adding a yearly rule limited to three
        // occurrences that the editor cannot set up itself.
        AppServer.items("/api/v1/exceptions").map { it.asJsonObject }.single { it.get("id").asString == timeOff.id }
            .addProperty("recurring", "RRULE:FREQ=YEARLY;INTERVAL=1;WKST=SU;COUNT=3")
        com.braledor.library.util.PreferenceHelper.getSharedPreference(app).edit().putBoolean("isVersion2", true).commit()
        val editor = Robolectric.buildActivity(StaffTimeOffActivity::class.java, Intent(app, StaffTimeOffActivity::class.java).putExtra("key", timeOff.id)).setup().get()
        waitFor { editor.findViewById<EditText>(R.id.et_title).text.toString() == "Holiday" }
        editor.findViewById<EditText>(R.id.et_title).setText("Holidays")
        editor.findViewById<android.view.View>(R.id.rl_update).performClick()
        waitFor { shadowOf(editor).resultCode == android.app.Activity.RESULT_OK }
        // The rule comes back without its "RRULE:" prefix and with every part kept, after being
        // saved through the newer form.
        assertEquals("FREQ=YEARLY;INTERVAL=1;WKST=SU;COUNT=3", list.load().single { it.id == timeOff.id }.rRule)
    }

    @Test
    fun timeOffAddedOnADayOfTheOtherClockStartsAtThatDaysMidnight() {
        // Today's offset in London, to be compared with the offset at midnight on the test day.
        val london = java.time.ZoneId.of("Europe/London")
        val now = london.rules.getOffset(java.time.Instant.now())
        // Takes 15 January or 15 July of next year, whichever has a London offset different from
        // today's; London changes its clocks, so one of the two always differs, e.g. in summer
        // (+01:00) January (+00:00) is chosen.
        val day = listOf(1, 7).map { java.time.LocalDate.of(java.time.LocalDate.now().year + 1, it, 15) }
            .first { london.rules.getOffset(it.atStartOfDay(london).toInstant()) != now }
        val editor = Robolectric.buildActivity(StaffTimeOffActivity::class.java, Intent(app, StaffTimeOffActivity::class.java).putExtra("staff_key", "u-sam")).setup().get()
        editor.findViewById<EditText>(R.id.et_title).setText("Away")
        // The end date is set first and then the start; each onDateSet call applies to whichever
        // picker was last shown.
        StaffTimeOffActivity.showEndDatePicker(editor)
        // DatePicker months are zero-based, so the month value is reduced by one.
        editor.onDateSet(null, day.year, day.monthValue - 1, day.dayOfMonth)
        StaffTimeOffActivity.showStartDatePicker(editor)
        editor.onDateSet(null, day.year, day.monthValue - 1, day.dayOfMonth)
        editor.findViewById<android.view.View>(R.id.rl_update).performClick()
        waitFor { shadowOf(editor).resultCode == android.app.Activity.RESULT_OK }
        // Expected start is midnight of that day in London, in epoch milliseconds, not shifted by
        // the hour of difference between today's offset and that day's.
        assertEquals(day.atStartOfDay(london).toInstant().toEpochMilli(), TimeOffList("u-sam").load().single { it.title == "Away" }.startTime)
    }

    @Test
    fun staffAndOwnerProfileChangesComeWithTheNextLogIn() {
        // Updates a staff member's name and comment through the staff API; the boolean "response"
        // field reports whether it was accepted.
        val staff = StaffApi(app).updateStaff(ApiRequest().apply { setBody("""{"key":"u-sam","FirstName":"Samuel","LastName":"Hart","comment":"Colour expert"}""") }, "u-sam")
        assertTrue(JSONObject(staff.response).getBoolean("response"))
        // Updates the owner through the user URL; the changed first name is returned in the
        // response's company object.
        val owner = AccountApiClient(app, 1).send(JobIds.updateUserUrl + "u-owner", """{"FirstName":"Liv","LastName":"Reed","LoginId":"liv@brightcuts.example"}""")
        assertEquals("Liv", JSONObject(owner.response).getJSONObject("data").getJSONObject("company").getString("FirstName"))
        // The owner's log-in follows the new e-mail; another's e-mail is refused.
        logIn("liv@brightcuts.example", "Bright#2026")
        // LOGIN_RESPONSE holds the body of the last log-in, so the staff change must come back in
        // the new session's staff list.
        val staffs = JSONObject(GlobalVariables.LOGIN_RESPONSE).getJSONObject("data").getJSONArray("staffs")
        assertTrue((0 until staffs.length()).map { staffs.getJSONObject(it) }.any { it.getString("key") == "u-sam" && it.getString("FirstName") == "Samuel" })
        val taken = AccountApiClient(app, 1).send(JobIds.updateUserUrl + "u-owner", """{"FirstName":"Liv","LoginId":"sam@brightcuts.example"}""")
        // Giving the owner an e-mail another user already has is refused with this message.
        assertEquals("User Already Exists!", JSONObject(taken.response).getString("msg"))
    }

    @Test
    fun aChangedPasswordLogsInAndAWrongCurrentOneIsRefused() {
        // A wrong current password is refused and must leave the old one in force, as the accepted
        // change on the next line relies on it.
        val wrong = AccountApiClient(app, 1).changePassword("""{"oldPassword":"nope","newPassword":"New#2027"}""")
        assertFalse(JSONObject(wrong.response).getBoolean("response"))
        val changed = AccountApiClient(app, 1).changePassword("""{"oldPassword":"Bright#2026","newPassword":"New#2027"}""")
        assertTrue(JSONObject(changed.response).getBoolean("response"))
        // The old password is now refused by a direct log-in check.
        assertEquals(LoginService.REFUSED, LoginService().loginWithCredentials(app, "owner@brightcuts.example", "Bright#2026", false))
        // The session ends logged in with the new password.
        logIn("owner@brightcuts.example", "New#2027")
    }

    @Test
    fun theOwnerDeletesTheAccountWhichIsThenInactive() {
        var deleted = false
        // The presenter's context, preferences and view are set before deleteAccount is called;
        // the view only records success.
        val presenter = AccountDeletionPresenter().apply {
            context = app
            sharedPreferences = GlobalVariables.getSharedPreference(app)
            view = object : AccountDeletionView {
                override fun onAccountDeleted() { deleted = true }
                override fun onDeleteFailed(errorCode: String?, errorMessage: String?) {}
                override fun showLoader(setLoadingVisible: Boolean) {}
            }
        }
        presenter.deleteAccount("Closing the shop")
        waitFor { deleted }
        // The owner can still log in after deletion, and the account is then read back as INACTIVE
        // instead of being gone.
        logIn("owner@brightcuts.example", "Bright#2026")
        val account = com.obmelin.setmore.util.CustomHttpClient.executeHttpGet(GlobalVariables.SETMORE_API + "/api/v1/account/a-brightcuts")
        assertEquals("INACTIVE", JSONObject(account).getJSONObject("data").getJSONObject("account").getString("status"))
    }

    @Test
    fun languageAndSupportTicketAreTaken() {
        // The server answers a language change with a message and the stored language.
        val language = JSONObject(AccountApiClient(app, 1).updateLanguage("Spanish")!!.response)
        assertEquals("Language updated successfully", language.getString("msg"))
        assertEquals("Spanish", language.getJSONObject("data").getString("language"))
        // A new support ticket comes back with the status OPEN.
        val ticket = JSONObject(AccountApiClient(app, 1).submitTicket("""{"comments":"The calendar is slow","source":"Booking Android"}""").response)
        assertEquals("OPEN", ticket.getJSONObject("data").getString("status"))
    }

    @Test
    fun remindersSmsSenderAndVideoMeetingSettingsAreKept() {
        // Reminder settings are posted and then read back with a GET through the same factory.
        ApiRequestFactory(app).postRequest("""{"enabled":true,"reminderTimes":[30],"staffKeys":["u-sam"]}""").send()
        val reminders = JSONObject(ApiRequestFactory(app).getRequest().send()).getJSONObject("reminderSettings")
        assertEquals(30, reminders.getJSONArray("reminderTimes").getInt(0))
        assertEquals("u-sam", reminders.getJSONArray("staffKeys").getString(0))
        // The sender name: none at first, created once, then read back.
        val sms = SmsSettingsService(app)
        // Each response is passed through fetchConfig, which returns a short outcome string: no
        // config yet, created, already existing for a second create, then found.
        assertEquals("no config found", sms.fetchConfig(RequestBuilder(app).fetchSmsConfigRequest().send()))
        assertEquals("success", sms.fetchConfig(RequestBuilder(app).createSmsConfigRequest("""{"country":"GB","senderId":"BrightCuts"}""").send()))
        // The second create, with a different sender name, is refused; the read that follows still
        // returns the first name.
        assertEquals("config exists", sms.fetchConfig(RequestBuilder(app).createSmsConfigRequest("""{"country":"GB","senderId":"Other"}""").send()))
        assertEquals("success", sms.fetchConfig(RequestBuilder(app).fetchSmsConfigRequest().send()))
        // Reading the config stores the sender name in preferences under SmsSenderName.
        assertEquals("BrightCuts", utils.PreferenceStore.getPreferences(app).getString("SmsSenderName", ""))
        var accepted = false
        // Reports the video meeting integration as active; the callback receives whether the
        // server accepted it.
        IntegrationPresenterImpl.sendStatus(app, "active", "teleport") { accepted = it }
        waitFor { accepted }
        // Acceptance is also kept as a flag in the app's "com.obmelin.setmore" preferences.
        assertTrue(app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).getBoolean("isVideoMeetingEnabled", false))
    }

    @Test
    fun theIndustriesGiveTheScheduleANewCompanyStartsWith() {
        // The industry list from the server is stored as the schedule source, and saveDefaults
        // then builds the default schedule from it.
        ScheduleStore(app).saveSchedule(app, AccountApiClient(app, 1).industryRequest.send())
        ScheduleStore(app).saveDefaults()
        // The default schedule is stored as text, so the check only looks for the WorkingDays
        // part.
        assertTrue(utils.PreferenceStore.getPreferences(app).getString("defaultSchedule", "")!!.contains("WorkingDays"))
    }
}
