/*
 * Builds a WorkingHoursRepository from three parts: a Retrofit service made by ApiFactory with the
 * signed-in AppServerSession, the DAO of the app's Room database, and that same session. The calls
 * run inside runBlocking. Each test signs in and builds its own repository, and stopServer shuts
 * the server down after each one.
 */
package com.nordevio.workinghours_module.data.api.repo

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.scheduling.Constants
import com.nordevio.workinghours_module.ApiFactory
import com.nordevio.workinghours_module.data.api.service.HoursAPIService
import com.nordevio.workinghours_module.data.db.WorkingHoursDatabase
import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Working hours against the app's server stand-in: a staff member's hours come from the
 * server, and hours saved for another staff member are what the server hands back next;
 * hours stored without a week read back without one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkingHoursServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun staffHoursAreReadAndSavedHoursComeBack() = runBlocking {
        val session = AppServerSession.signIn(app)
        val repository = WorkingHoursRepository(ApiFactory.retrofit(Constants.WORKING_HOURS_URL, session).create(HoursAPIService::class.java),
            WorkingHoursDatabase.getDatabase(app).workingHoursDao(), session)

        // first() takes only the first value the flow emits, so that value must already carry
        // Tuesday's hours; each `!!` fails the test if a level is missing.
        assertEquals(listOf(Hour(1140, 600)), repository.getBusinessHoursFromDb("u-sam", false).first()!!.weekDayConfig!!.TU!!.hours)

        val mondays = AwHours(type = "USER", userId = "u-mia", timezone = "Europe/London", weekDayConfig = WeekDayConfig(MO = WeekDay(hours = listOf(Hour(960, 480)))))
        // The update reports success as a Boolean, and the map supplies the userId for the
        // request.
        assertTrue(repository.updateWorkingHoursInApi(mondays, mutableMapOf("userId" to "u-mia"), false))
        // The fetch keyed by type and userId returns an hours object; its Monday must match what
        // was just sent, which shows the save reached the server.
        val saved = repository.fetchTimeZoneFromApi(mutableMapOf("type" to "USER", "userId" to "u-mia"))!!
        assertEquals(listOf(Hour(960, 480)), saved.weekDayConfig!!.MO!!.hours)
    }

    @Test
    fun hoursStoredWithoutAWeekReadBackWithoutOne() = runBlocking {
        val session = AppServerSession.signIn(app)
        val repository = WorkingHoursRepository(ApiFactory.retrofit(Constants.WORKING_HOURS_URL, session).create(HoursAPIService::class.java),
            WorkingHoursDatabase.getDatabase(app).workingHoursDao(), session)

        // No weekDayConfig is given, so the row is stored without a week.
        repository.insertWorkingHoursIntoDB(AwHours(id = "h-zoe", type = "USER", userId = "u-zoe"))
        // Reading it back gives null rather than an empty week.
        assertNull(repository.getBusinessHoursFromDb("u-zoe", false).first()!!.weekDayConfig)
    }
}
