/*
 * TimeSlotRepository runs over a TimeSlotApi that records the date of each request and answers one
 * of three cases. The test checks which days are requested when the chosen day is empty, both when
 * the server names a next day and when it names none.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.repository

import android.app.Application
import com.nordevio.schedulingengine.time_slot_selection.data.api.TimeSlotApi
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.TimeSlotRequest
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.Data
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.NextAvailability
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotData
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotResponse
import com.nordevio.schedulingengine.utils.SEPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import retrofit2.Response

/**
 * The booking's time slot step: with no free slot on the chosen day, the next free day is the one the
 * server points to; the search gives up after three months that have none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NextAvailableSlotTest {

    /**
     * Requested dates in call order, cleared between the two searches.
     */
    private val asked = mutableListOf<String>()

    /**
     * Puts the slots under the key "day" and derives each number from the digits of the time, so
     * "10:30" becomes 1030. The next availability is passed on unchanged.
     */
    private fun day(slots: List<String>, next: NextAvailability?) = Response.success(TimeSlotResponse(
        Data("Europe/London", hashMapOf("day" to slots.map { TimeSlotData("u-sam", "", it, it.replace(":", "").toLong(), true) }), next),
        true,
    ))

    private val api = object : TimeSlotApi {
        override suspend fun getTimeSlot(brandId: String, accountId: String, providerId: String, request: TimeSlotRequest): Response<TimeSlotResponse> {
            // The request must carry a range. Its first ten characters are the yyyy-MM-dd date.
            val date = request.range!!.start.take(10).also { asked += it }
            // 2026-12-16 is empty and points to 2027-01-05. That day holds 11:00 and 10:30 out of
            // order. Every other date is empty and has no next day.
            return when (date) {
                "2026-12-16" -> day(emptyList(), NextAvailability(true, "2027-01-05"))
                "2027-01-05" -> day(listOf("11:00", "10:30"), null)
                else -> day(emptyList(), NextAvailability(false, ""))
            }
        }
    }

    @Test
    fun theNextFreeDayFollowsTheServerAndTheSearchStopsAfterThreeEmptyMonths() = runBlocking {
        SEPreferences.init(RuntimeEnvironment.getApplication())
        SEPreferences.brand = "b-brightcuts"
        SEPreferences.accountId = "a-brightcuts"
        val slots = TimeSlotRepository(api)

        val found = slots.getNextAvailableTimeSlotForDate(TimeSlotRequest(duration = 30), "u-sam", LocalDate.of(2026, 12, 16))
        // Slots come back sorted by time, and only two days are asked for.
        assertEquals(listOf("10:30", "11:00"), found!!.map { it.time })
        assertEquals(listOf("2026-12-16", "2027-01-05"), asked)

        asked.clear()
        // From 2027-03-10 every reply is empty with no next day. The search asks for that day,
        // then the first of April, then the first of May, and then gives up with null.
        assertNull(slots.getNextAvailableTimeSlotForDate(TimeSlotRequest(duration = 30), "u-sam", LocalDate.of(2027, 3, 10)))
        assertEquals(listOf("2027-03-10", "2027-04-01", "2027-05-01"), asked)
    }
}
