/*
 * Checks the per-day cache records kept by checkAndCacheEventForProvider, which fetches only days
 * that have no record for the given staff key and records them afterwards. The queries on the fake
 * API show what was fetched. The key all_staff means a fetch without a provider filter, and its
 * records are kept apart from those of single members.
 */
package com.nordevio.schedulingengine.repository

import android.app.Application
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.EventCacheInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/**
 * The calendar's event cache (which the app's sync fills): the days fetched for a staff
 * member or for all staff are recorded, so a later look at them makes no new fetch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventCacheRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * 16 December 2026; the ranges below run to 18 or 19 December.
     */
    private val day = LocalDate.of(2026, 12, 16)

    /**
     * An appointment from 10:00 to 10:30 on the given date in the SDK's zone, so it falls inside
     * that day's range.
     */
    private fun haircut(id: String, date: LocalDate) = Event(
        id = id, brand = TEST_BRAND, type = "APPOINTMENT", provider = hashSetOf("u-sam"), isDeleted = "false",
        startTime = date.atTime(10, 0).atZone(ScheduleEngineSDK.getZoneId()).toInstant().toEpochMilli(),
        endTime = date.atTime(10, 30).atZone(ScheduleEngineSDK.getZoneId()).toInstant().toEpochMilli(),
    )

    @Test
    fun aStaffMembersDaysAreFetchedOnceAndTheCalendarSeesThemCached() = runBlocking {
        val api = TestEventsApi(fetch = { page(listOf(haircut("ev-1", day))) })
        val events = eventsRepository(app, api)

        events.checkAndCacheEventForProvider(day, day.plusDays(2), listOf("u-sam"), false)
        events.checkAndCacheEventForProvider(day, day.plusDays(2), listOf("u-sam"), false)
        // The third range adds 19 December, one day past what the first call recorded.
        events.checkAndCacheEventForProvider(day, day.plusDays(3), listOf("u-sam"), false)

        // The second look fetches nothing, the third only the day that was missing.
        assertEquals(2, api.queries.size)
        assertEquals(listOf("u-sam"), api.queries[1].providerIds)
        // The second fetch starts at the beginning of 19 December, the only day without a record.
        assertEquals(day.plusDays(3).atStartOfDay(ScheduleEngineSDK.getZoneId()).toInstant().toEpochMilli(), api.queries[1].startTime)
        val days = arrayListOf("2026-12-16", "2026-12-17", "2026-12-18", "2026-12-19")
        // Records exist for all four days under u-sam.
        assertEquals(days, events.dataObserverForSelectedDate(days, "u-sam").first().map { it.date }.sorted())
        assertEquals(listOf("ev-1"), events.getEventsBetweenDates(day, day, listOf("u-sam")).first().map { it.id })

        // Days fetched for one member are not all staff's: All staff fetches everyone's events for them.
        events.checkAndCacheEventForProvider(day, day.plusDays(2), listOf("all_staff"), false)
        assertEquals(3, api.queries.size)
        // A null provider list means the fetch covers all staff.
        assertNull(api.queries[2].providerIds)
    }

    @Test
    fun moreThanTenStaffAreFetchedAsAllStaffOnceAndOtherCachedDaysStay() = runBlocking {
        val api = TestEventsApi(fetch = { page(emptyList()) })
        val events = eventsRepository(app, api)
        // A record for 20 December under u-sam, outside the range fetched below.
        events.insertEventCacheInfo(listOf(EventCacheInfo("2026-12-20", "u-sam")))
        // Eleven staff, one more than ten.
        val staff = (1..11).map { "u-$it" }

        events.checkAndCacheEventForProvider(day, day.plusDays(1), staff, false)
        events.checkAndCacheEventForProvider(day, day.plusDays(1), staff, false)

        assertEquals(1, api.queries.size)
        // With more than ten staff the fetch goes out once and unfiltered, and the repeated call
        // finds the days already recorded.
        assertNull(api.queries[0].providerIds)
        // False means no fetch is needed, because the days are recorded under all_staff.
        assertFalse(events.getApiFetchRequirementStatus(day, day.plusDays(1), listOf("all_staff")))
        // day plus 4 is 20 December, so the earlier record for u-sam survives the all-staff fetch.
        assertFalse(events.getApiFetchRequirementStatus(day.plusDays(4), day.plusDays(4), listOf("u-sam")))
    }
}
