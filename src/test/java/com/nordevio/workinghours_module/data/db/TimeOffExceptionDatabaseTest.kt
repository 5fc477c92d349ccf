package com.nordevio.workinghours_module.data.db

import android.app.Application
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Time off kept on the device: the database whose implementation Room's processor writes
 * opens, and its DAO keeps a row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeOffExceptionDatabaseTest {

    @Test
    fun aStoredTimeOffIsReadBackForItsUser() = runBlocking {
        val dao = TimeOffExceptionDatabase.getDatabase(RuntimeEnvironment.getApplication()).timeOffExceptionDao()
        dao.clearDatabase() // the database is kept once opened, and other tests sync time off into it
        dao.insertTimeOffException(ExceptionResponse(id = "t-1", userId = "u-owner", description = "Dentist", startsAt = 1798804800000))

        assertEquals("Dentist", dao.getTimeOffById("t-1")!!.description)
        assertEquals(listOf("t-1"), dao.getTimeOffsForUser("u-owner").first().map { it.id })
    }
}
