/*
 * Robolectric tests of the older app's working hours and breaks, for staff and for the company,
 * run against AppServer. AppServer stores each week under /api/v1/awhours as a weekDayConfig with
 * two-letter day keys whose hours and breaks arrays hold minutes. Before each test the server
 * starts, preferences are cleared and the legacy login runs; after each test the server stops.
 * Saves go through CreateAccountUtility or the hours and breaks screens. The device sync brings
 * the weeks back into local tables, whose day rows read
 * "dayIndex,startText,startMinutes,endText,endMinutes", with "::" between entries of one day.
 */
package com.obmelin.setmore.util

import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.braledor.library.jdo.TimePickerJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.StaffBreakActivity
import com.obmelin.setmore.ui.WorkingHoursActivity
import com.obmelin.setmore.ui.WorkingHoursActivityLandscape
import android.widget.CompoundButton
import android.os.Looper
import appserver.AppServer
import com.google.gson.JsonObject
import com.obmelin.setmore.database.CompanyWorkingHourTable
import com.obmelin.setmore.database.StaffBreakTable
import com.obmelin.setmore.database.StaffBusinessHourTable
import com.obmelin.setmore.dto.BusinessHoursDTO
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import utils.LoginService

/** The older app's working hours and breaks of staff and company against the server stand-in, which keeps them as the newer app's weeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class BusinessHoursServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // The server starts first, because the login that follows talks to it.
        AppServer.start()
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        LegacyLogIn.logIn(app)
    }

    @After
    fun stopServer() = AppServer.stop()

    /** The hours screen's week: the days in [open] open from [start] to [end], Sunday first. */
    private fun week(open: Set<Int>, start: String, end: String) = ArrayList((0..6).map { day ->
        hashMapOf<String, Any>("open_closed" to (day in open), "starttime" to start, "endtime" to end, "weekdaysShort" to listOf("su", "mo", "tu", "we", "th", "fr", "sa")[day])
    })

    /** The newer app's week of [userId] (the company's where null), as the stand-in keeps it. */
    private fun newerWeek(userId: String?): JsonObject = AppServer.items("/api/v1/awhours").map { it.asJsonObject }
        .single { if (userId == null) it.get("accountId").asString == "a-brightcuts" && it.get("type").asString == "ACCOUNT" else it.get("userId")?.asString == userId }.getAsJsonObject("weekDayConfig")

    /** Runs the device sync until [done] holds and the device has cleared what it fetched (in the background). */
    private fun syncUntil(done: () -> Boolean): Boolean {
        // The same device-specific updates URL is fetched for the first sync and for every later
        // check.
        val url = GlobalVariables.getSyncUpdatesURL() + "/" + GlobalVariables.getDeviceUniqueID(app)
        SyncUtility().parseSetmoreSyncData(CustomHttpClient.executeHttpGet(url), app)
        // The staff marker is matched with escaped quotes, so the staff list sits as a JSON string
        // inside the reply. An empty list means the device has cleared what it fetched.
        return waitFor { done() && CustomHttpClient.executeHttpGet(url).contains("\\\"staff\\\":[]") }
    }

    @Test
    fun aStaffMembersSavedWeekIsTheNewerAppsAndComesBackWithTheSync() {
        // Mia works the company's week until she gets her own: Tuesday to Thursday, 11:00 to 19:30.
        assertEquals("1,9:00 AM,540,6:00 PM,1080", StaffBusinessHourTable(app).getBussinessHourByResourceKey("u-mia")["monday"])
        // The company week shows in Monday's row "1,9:00 AM,540,6:00 PM,1080" (9 × 60 = 540, 18 ×
        // 60 = 1080). The open set {2, 3, 4} is Tuesday to Thursday, because index 0 is Sunday.
        val param = CreateNewUtility().constructSaveBusinessHoursParamter(week(setOf(2, 3, 4), "11:00 AM", "7:30 PM"), app, "u-mia", "")
        assertEquals("Success", CommonUtilities().parseJsonReturnHashMap(CreateAccountUtility().updateStaffBusinessHour(param, app))["Response"])
        val tuesday = newerWeek("u-mia").getAsJsonObject("TU").getAsJsonArray("hours")[0].asJsonObject
        // 11:00 AM is 660 minutes and 7:30 PM is 19 × 60 + 30 = 1170.
        assertEquals(660 to 1170, tuesday.get("start").asInt to tuesday.get("end").asInt)
        // A Monday that is absent or has an empty hours array both count as closed.
        assertTrue(newerWeek("u-mia").getAsJsonObject("MO")?.getAsJsonArray("hours")?.isEmpty ?: true)
        // Emptying the local table means only the sync can bring the row back.
        StaffBusinessHourTable(app).deleteAllRecords()
        // workingDays joins the open day indexes, so Tuesday to Thursday reads "234".
        assertTrue(syncUntil { StaffBusinessHourTable(app).getBussinessHourByResourceKey("u-mia")["workingDays"] == "234" })
        assertEquals("2,11:00 AM,660,7:30 PM,1170", StaffBusinessHourTable(app).getBussinessHourByResourceKey("u-mia")["tuesday"])
    }

    @Test
    fun theWorkingHoursScreenShowsAStaffMembersWeekAndSavesAPickedTime() {
        val intent = Intent(app, WorkingHoursActivity::class.java).putExtra("lKey", "u-mia").putExtra("actionType", "Resource").putExtra("name", "Mia Chen")
        val screen = Robolectric.buildActivity(WorkingHoursActivity::class.java, intent).setup().get()
        val monday = screen.findViewById<TextView>(R.id.m_start_text)
        // Mia works the company's week: Monday from 9:00.
        assertTrue(waitFor { monday.text.toString() == "9:00 AM" })
        // Index 2 goes with Tuesday, and the times run 660 to 1170 minutes.
        screen.onTimeSelected(TimePickerJDO().apply { setDaySelected("Tuesday"); setStartTimeString("11:00 AM"); setEndTimeString("7:30 PM"); setStartTimeInMinute("660"); setEndTimeInMinute("1170") }, 2)
        screen.findViewById<TextView>(R.id.save_button).performClick()
        // The chain yields null until the staff member's own week exists with Tuesday hours.
        fun tuesday() = AppServer.items("/api/v1/awhours").map { it.asJsonObject }.firstOrNull { it.get("userId")?.asString == "u-mia" }
            ?.getAsJsonObject("weekDayConfig")?.getAsJsonObject("TU")?.getAsJsonArray("hours")?.firstOrNull()?.asJsonObject
        assertTrue(waitFor { tuesday()?.get("end")?.asInt == 1170 })
        assertEquals(660, tuesday()!!.get("start").asInt)
        // Monday, not picked, keeps its loaded 9:00 to 18:00.
        assertEquals(540, newerWeek("u-mia").getAsJsonObject("MO").getAsJsonArray("hours")[0].asJsonObject.get("start").asInt)
    }

    @Test
    fun theLandscapeWorkingHoursScreenKeepsTheLoadedHoursOfTheDaysItLeaves() {
        // The landscape screen uses its own view ids for the same fields.
        val intent = Intent(app, WorkingHoursActivityLandscape::class.java).putExtra("lKey", "u-mia").putExtra("actionType", "Resource").putExtra("name", "Mia Chen")
        val screen = Robolectric.buildActivity(WorkingHoursActivityLandscape::class.java, intent).setup().get()
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.mondayStartText).text.toString() == "9:00 AM" })
        screen.findViewById<CompoundButton>(R.id.sundaySwitch).isChecked = true
        screen.findViewById<TextView>(R.id.saveButton).performClick()
        // Sunday switched on is the only change; Mia's own week is saved once it has a modifiedAt.
        assertTrue(waitFor { AppServer.items("/api/v1/awhours").any { it.asJsonObject.get("userId")?.asString == "u-mia" && it.asJsonObject.has("modifiedAt") } })
        assertEquals(540, newerWeek("u-mia").getAsJsonObject("MO").getAsJsonArray("hours")[0].asJsonObject.get("start").asInt)
    }

    @Test
    fun theSignUpsBusinessHoursScreenSavesTheCompanysWeekAndItsTimeZoneKeepingItsBreaks() {
        // The stored time zone id is what the company save must send along.
        GlobalVariables.getSharedPreference(app).edit().putString("timeZoneId", "America/New_York").commit()
        val intent = Intent(app, WorkingHoursActivity::class.java).putExtra("lKey", "a-brightcuts").putExtra("actionType", "Company").putExtra("signup", true)
        val screen = Robolectric.buildActivity(WorkingHoursActivity::class.java, intent).setup().get()
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.m_start_text).text.toString() == "9:00 AM" })
        // 7:00 AM is 420 minutes and 3:00 PM is 15 × 60 = 900.
        screen.onTimeSelected(TimePickerJDO().apply { setDaySelected("Monday"); setStartTimeString("7:00 AM"); setEndTimeString("3:00 PM"); setStartTimeInMinute("420"); setEndTimeInMinute("900") }, 1)
        screen.findViewById<TextView>(R.id.save_button).performClick()
        fun company() = AppServer.items("/api/v1/awhours").map { it.asJsonObject }.single { it.get("type").asString == "ACCOUNT" && it.get("accountId").asString == "a-brightcuts" }
        fun monday() = company().getAsJsonObject("weekDayConfig").getAsJsonObject("MO")
        assertTrue(waitFor { monday().getAsJsonArray("hours")[0].asJsonObject.get("start").asInt == 420 })
        assertEquals(900, monday().getAsJsonArray("hours")[0].asJsonObject.get("end").asInt)
        // Monday's existing break starting at 780 (1:00 PM) is kept through the hours save.
        assertEquals(780, monday().getAsJsonArray("breaks")[0].asJsonObject.get("start").asInt)
        assertEquals("America/New_York", company().get("timezone").asString)
    }

    /**
     * Idles the looper and sleeps 50 ms per round for up to 10 seconds. It returns done()
     * evaluated once more, so callers can assert on the result.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return done()
    }

    @Test
    fun aStaffMembersBreaksAreKeptInTheirWeekAndComeBackWithTheSync() {
        // Tuesday's row holds two breaks joined by "::": 12:00–12:30 PM is 720–750 and 4:00–4:15
        // PM is 960–975. Wednesday is empty.
        val breaks = CommonUtilities().constructJson(hashMapOf<String, Any>("key" to "u-sam", "ResourceKey" to "u-sam", "CompanyKey" to "a-brightcuts",
            "WorkingDays" to "2", "tu" to "2,12:00 PM,720,12:30 PM,750::2,4:00 PM,960,4:15 PM,975", "we" to "", "restrictiontype" to "Week"))
        val saved = CommonUtilities().parseJsonReturnHashMap(CreateAccountUtility().updateBreakTime(breaks, app))
        // The breaks reply carries a Boolean under the lowercase key "response", unlike the hours
        // reply's "Response" with "Success".
        assertEquals(true, saved["response"])
        assertEquals(listOf(720 to 750, 960 to 975), newerWeek("u-sam").getAsJsonObject("TU").getAsJsonArray("breaks").map { it.asJsonObject.get("start").asInt to it.asJsonObject.get("end").asInt })
        StaffBreakTable(app).deleteAllRecords()
        assertTrue(syncUntil { StaffBreakTable(app).isStaffBreakExists("u-sam") })
        val stored = StaffBreakTable(app).getStaffBreakByResourceKey("u-sam")
        assertEquals("2,12:00 PM,720,12:30 PM,750::2,4:00 PM,960,4:15 PM,975", stored["tuesday"])
        // After the sync, workingDays comes back as "2" and Wednesday as an empty string.
        assertEquals("2" to "", stored["workingDays"] to stored["wednesday"])
    }

    @Test
    fun theCompanysWeekIsSyncedAndUpdatingAllStaffGivesItToThem() {
        // The company's week saved alone: Sam keeps his own (Tuesday to Saturday from 10:00).
        val param = CreateNewUtility().constructSaveBusinessHoursParamter(week(setOf(1, 2, 3, 4, 5, 6), "8:00 AM", "4:00 PM"), app, "", "")
        // Passing false leaves staff weeks alone, and the reply confirms it with
        // isAllStaffHoursUpdated false.
        val reply = CommonUtilities().parseJsonReturnHashMap(CreateAccountUtility().updateCompanyBusinessHour(param, app, false, GlobalVariables.BUSINESS_HOUR_KEY))
        assertEquals(false, (reply["data"] as Map<*, *>)["isAllStaffHoursUpdated"])
        // Saturday, index 6, opens at 8:00 AM, which is 480 minutes.
        assertEquals(480, newerWeek(null).getAsJsonObject("SA").getAsJsonArray("hours")[0].asJsonObject.get("start").asInt)
        CompanyWorkingHourTable(app).deleteAllRecords()
        // Days 1 to 6 are open, so workingDays reads "123456".
        assertTrue(syncUntil { CompanyWorkingHourTable(app).getCompanyBusinessHour("a-brightcuts")["workingDays"] == "123456" })
        assertEquals("1,8:00 AM,480,4:00 PM,960", CompanyWorkingHourTable(app).getCompanyBusinessHour("a-brightcuts")["monday"])
        // No Monday in the staff member's week shows that his own week was not replaced.
        assertEquals(null, newerWeek("u-sam").get("MO"))
        // Updating all staff as well gives Sam the company's week.
        CreateAccountUtility().updateCompanyBusinessHour(param, app, true, GlobalVariables.BUSINESS_HOUR_KEY)
        assertEquals(480, newerWeek("u-sam").getAsJsonObject("MO").getAsJsonArray("hours")[0].asJsonObject.get("start").asInt)
    }

    @Test
    fun hoursAndBreaksOfSomeoneWhoIsNotTheCompanysStaffAreRefused() {
        // This key is not one of the company's staff, so both the hours save and the breaks save
        // are refused.
        val param = CreateNewUtility().constructSaveBusinessHoursParamter(week(setOf(1), "9:00 AM", "5:00 PM"), app, "cu-ava", "")
        assertEquals("Failure", CommonUtilities().parseJsonReturnHashMap(CreateAccountUtility().updateStaffBusinessHour(param, app))["Response"])
        val breaks = CommonUtilities().constructJson(hashMapOf<String, Any>("ResourceKey" to "cu-ava", "mo" to "1,12:00 PM,720,1:00 PM,780"))
        assertEquals(false, CommonUtilities().parseJsonReturnHashMap(CreateAccountUtility().updateBreakTime(breaks, app))["response"])
        // Nothing at all is stored for the refused user.
        assertTrue(AppServer.items("/api/v1/awhours").none { it.asJsonObject.get("userId")?.asString == "cu-ava" })
    }

    @Test
    fun theBreaksScreenDoesNotHangWhenItsBreaksCannotBeFetched() {
        StaffBreakTable(app).deleteAllRecords()
        // The server is stopped after the local breaks are deleted, so the screen's fetch fails.
        AppServer.stop()
        val intent = Intent(app, StaffBreakActivity::class.java).putExtra("lKey", "u-sam").putExtra("name", "Sam Patel")
        Robolectric.buildActivity(StaffBreakActivity::class.java, intent).setup()
        // The test passes once the latest dialog is no longer showing, that is, the screen did not
        // hang.
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun theBreaksScreenDoesNotHangOnAStoredBreakItCannotRead() {
        StaffBreakTable(app).deleteAllRecords()
        // Tuesday's row has only three of the five fields, so the screen cannot read it.
        StaffBreakTable(app).insertStaffBreak(listOf(BusinessHoursDTO().apply { setKey("u-sam"); setResourceKey("u-sam"); setTuesday("2,12:00 PM,720") }))
        val intent = Intent(app, StaffBreakActivity::class.java).putExtra("lKey", "u-sam").putExtra("name", "Sam Patel")
        Robolectric.buildActivity(StaffBreakActivity::class.java, intent).setup()
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun theBreaksScreenRefusesABreakThatCoversOneOfTheSameDay() {
        val intent = Intent(app, StaffBreakActivity::class.java).putExtra("lKey", "u-sam").putExtra("name", "Sam Patel")
        val screen = Robolectric.buildActivity(StaffBreakActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { list.adapter != null })
        fun add(start: String, end: String, from: Int, to: Int) = screen.onTimeSelected(TimePickerJDO().apply {
            // Breaks are passed with index -1, not a day index.
            setDaySelected("Tuesday"); setStartTimeString(start); setEndTimeString(end); setStartTimeInMinute("$from"); setEndTimeInMinute("$to") }, -1)
        add("12:00 PM", "12:30 PM", 720, 750)
        // Records the row count after the first 12:00–12:30 PM break (720–750) is added.
        val rows = list.adapter!!.itemCount
        // 11:00 to 13:00 holds the whole 12:00 to 12:30 break.
        add("11:00 AM", "1:00 PM", 660, 780)
        // An unchanged row count means the covering 660–780 break was refused.
        assertEquals(rows, list.adapter!!.itemCount)
    }
}
