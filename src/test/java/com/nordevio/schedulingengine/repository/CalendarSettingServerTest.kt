package com.nordevio.schedulingengine.repository

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.api.jdo.CalendarSettingApi
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.common_datastore.calendarDataStore
import com.nordevio.schedulingengine.externalcalendar.RetrofitBuilder
import com.nordevio.schedulingengine.utils.SEPreferences
import flavour.Constants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The booking rules of a staff member's calendar (double booking, booking off hours), which the
 * booking screens pass on with each booking: read from the server stand-in at sync, changed
 * and kept for the screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarSettingServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aStaffMembersBookingRulesAreFetchedChangedAndKept() = runBlocking {
        val session = AppServerSession.signIn(app)
        // what ScheduleEngineSDK.initSDK keeps from the session
        SEPreferences.init(app)
        SEPreferences.brand = AppServerSession.BRAND
        SEPreferences.accountId = AppServerSession.ACCOUNT
        SEPreferences.userId = "u-owner"
        val api = RetrofitBuilder.getRetrofit(Constants.SCHEDULING_BASE_URL, "device", true, session).create(CalendarSettingApi::class.java)
        val settings = CalendarSettingRepository(api, app.calendarDataStore)
        // the store outlives a test in this JVM: emptied, the wait below is for this fetch alone
        app.calendarDataStore.updateData { CalendarDataStore() }

        settings.getCalenderSettingDetails()
        val fetched = withTimeout(20_000) { settings.getCalendarDataStore().first { it.id == "cal-u-owner" } }
        assertEquals(false, fetched.viewSetting?.doubleBooking)

        val changed = CalendarResponse(brand = AppServerSession.BRAND, providerId = "u-owner",
            viewSetting = ViewSetting(doubleBooking = true, offHoursBooking = true, weekStartDay = "SUNDAY"))
        assertTrue(settings.saveCalendarSetting(changed, isAccountUpdate = false))
        val kept = settings.getCalendarDataStore().first().viewSetting!!
        assertEquals(listOf(true, true, "SUNDAY"), listOf(kept.doubleBooking, kept.offHoursBooking, kept.weekStartDay))
        assertEquals(true, api.fetchCalendarSettingDetails(AppServerSession.ACCOUNT, AppServerSession.BRAND, "u-owner")
            .body()?.data?.calendars?.single()?.viewSetting?.doubleBooking)
    }
}
