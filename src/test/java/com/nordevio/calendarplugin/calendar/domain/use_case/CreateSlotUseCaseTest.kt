/*
 * Exercises CreateSlotUseCase against the shared-slots repository from the scheduling engine's
 * service locator. The engine is registered first, then the repository is emptied, so the stored
 * count starts at zero. The result for a past slot depends on order. With nothing picked it is
 * SHOW_ERROR; once future slots exist it is NOT_CREATED. In neither case is the slot stored.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import android.app.Application
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.utils.SchedulingEngineAPIConfiguration
import com.nordevio.calendarplugin.utils.CalendarDateProvider
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Free slots picked on the day view are kept for sharing; only future slots are taken. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateSlotUseCaseTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun futureSlotsAreKeptAndAPastOneIsRefused() = runBlocking {
        SessionAppPreferences.init(app)
        ScheduleEngineSDK.providerInstance(app, SessionManager(AuthHelper(AppMode.STAGING, {})), AppMode.STAGING, SchedulingEngineAPIConfiguration("https://schedule.example/"))
        val slots = SchedulingEngineServiceLocator.provideSharedSlotsRepository(app)
        // Removes slots left by earlier runs in the same store, so the count of 2 below counts
        // only this test's inserts.
        slots.deleteAllSlots()
        val dates = CalendarDateProvider()
        val createSlot = CreateSlotUseCase(slots, dates)
        // Hour and minute are set, but seconds and nanos of now stay. The list comparison at the
        // end holds only if the repository keeps each start exactly.
        val tomorrow = dates.getNow().plusDays(1).withHour(10).withMinute(0)
        // A whole day back, so the slot is past whenever the test runs.
        val yesterday = dates.getNow().minusDays(1)

        // A past slot with none picked yet: the screen shows the "only future" hint.
        assertEquals(CreateSlotResult.SHOW_ERROR, createSlot(yesterday, yesterday.plusMinutes(30)))
        assertEquals(CreateSlotResult.CREATED, createSlot(tomorrow, tomorrow.plusMinutes(30)))
        // 11:00 to 12:00, clear of the first slot's 10:00 to 10:30.
        assertEquals(CreateSlotResult.CREATED, createSlot(tomorrow.plusHours(1), tomorrow.plusHours(2)))
        // Once slots are picked, a past one is just not added.
        assertEquals(CreateSlotResult.NOT_CREATED, createSlot(yesterday, yesterday.plusMinutes(30)))

        // Four calls, two stored: both past attempts were dropped.
        assertEquals(2, slots.getSlotsCount().first())
        // Sorted before comparing because the query's order is not asserted; a one-date query
        // covers both slots, since each starts tomorrow.
        assertEquals(listOf(tomorrow, tomorrow.plusHours(1)),
            slots.getAllSlots(tomorrow.toLocalDate(), tomorrow.toLocalDate()).first().map { it.start }.sorted())
    }
}
