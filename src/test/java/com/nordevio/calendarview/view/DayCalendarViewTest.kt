/*
 * Drives a DayCalendarView by hand. setUp installs a listener that answers inside the request with
 * one hour-long event and a 9 to 17 working window for the test day, gives the view a fixed size,
 * and shows that day scrolled to 08:00. tapAt turns a time of day into a pixel row and sends a
 * down and up pair at that row. Each test then checks the lines the click listeners append to
 * taps, or the days the view asks its listener for.
 */
package com.nordevio.calendarview.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.SelectedTimeRange
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.calendarview.listeners.DayViewListener
import com.nordevio.calendarview.listeners.EventsCallback
import com.nordevio.calendarview.listeners.MonthChangeListener
import com.nordevio.calendarview.listeners.WorkingHoursCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The day view and the share-slots picker draw on this grid: it loads the shown day's
 * events and working hours from its listener and turns taps into a slot or an event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DayCalendarViewTest {

    private val day = LocalDate.of(2024, 3, 4)
    private val haircut = Event(id = "e1", startTime = day.atTime(10, 0), endTime = day.atTime(11, 0), title = "Haircut")
    private lateinit var view: DayCalendarView
    private val taps = mutableListOf<String>()

    @Before
    fun setUp() {
        view = DayCalendarView(RuntimeEnvironment.getApplication())
        view.monthChangeListener = object : MonthChangeListener {
            override fun getEvents(startTime: LocalDate, endTime: LocalDate, callback: EventsCallback) {
                // The listener answers inside the request rather than later, so the event is in
                // place without idling a looper.
                callback.getEvents(mutableListOf(haircut), mutableListOf(haircut))
            }

            override fun getWorkingHours(startTime: LocalDate, endTime: LocalDate, callback: WorkingHoursCallback) {
                callback.getWorkingHours(mapOf(day to listOf(WorkingHour(LocalTime.of(9, 0), LocalTime.of(17, 0)))))
            }
        }
        // Both listeners append to the same list, so one assertion checks which kind of tap fired
        // and in what order.
        view.emptyViewClickListener = { range, offHours, doubleBooking -> taps += "slot ${range.startTime}-${range.endTime} off=$offHours double=$doubleBooking" }
        view.eventClickListener = DayViewListener.EventClickListener { event: Event, _: SelectedTimeRange -> taps += "event ${event.id}" }
        // Measuring and laying out at 1080 by 600 gives the view a real size; the pixel rows that
        // tapAt computes assume this layout.
        view.measure(exactly(1080), exactly(600))
        view.layout(0, 0, 1080, 600)
        view.goToDate(day)
        // tapAt's arithmetic takes the top of the grid to be 08:00, which this scroll sets.
        view.goToTime(LocalTime.of(8, 0))
    }

    private fun exactly(px: Int) = android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY)

    private fun tapAt(time: LocalTime) {
        val density = view.resources.displayMetrics.density
        // The grid starts under the 40dp date row; one hour is 60dp, and the top shows 08:00.
        val y = 40 * density + (time.toSecondOfDay() / 60 - 8 * 60) * density
        val x = 600f
        val downTime = SystemClock.uptimeMillis()
        // Both events share the same down time and the up comes 50 ms later, a short press at one
        // point rather than a drag.
        view.onTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0))
        view.onTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aTapOnAFreeTimeGivesItsSlotAndWhetherItIsOffHours() {
        // With 30-minute slots, 08:10 falls in 08:00-08:30 and 09:40 in 09:30-10:00; the first
        // lies before the 09:00 working start, hence off=true, and the second is inside working
        // hours.
        view.slotTime = 30
        tapAt(LocalTime.of(8, 10))
        tapAt(LocalTime.of(9, 40))

        assertEquals(listOf("slot 08:00-08:30 off=true double=false", "slot 09:30-10:00 off=false double=false"), taps)
    }

    @Test
    fun aTapOnAnEventGivesTheEvent() {
        // 10:20 lies inside the 10:00-11:00 haircut, so the event listener fires and no slot line
        // is added.
        tapAt(LocalTime.of(10, 20))

        assertEquals(listOf("event e1"), taps)
    }

    @Test
    fun aHiddenCalendarAsksForItsDaysWhenItIsShownAgain() {
        val asked = mutableListOf<LocalDate>()
        // This listener only records each requested start day and never answers, so the test
        // counts requests without the view receiving data.
        view.monthChangeListener = object : MonthChangeListener {
            override fun getEvents(startTime: LocalDate, endTime: LocalDate, callback: EventsCallback) { asked += startTime }
            override fun getWorkingHours(startTime: LocalDate, endTime: LocalDate, callback: WorkingHoursCallback) {}
        }
        // Attaching the view to an activity's window puts it in a live view tree, where the
        // visibility changes below take effect.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        view.visibility = View.GONE
        view.goToDate(day.plusDays(7))
        // Hidden behind the schedule (All staff), it tells the screen no days of its own.
        assertEquals(emptyList<LocalDate>(), asked)

        view.visibility = View.VISIBLE
        // Showing the view again brings exactly one request, starting at the day chosen while it
        // was hidden.
        assertEquals(listOf(day.plusDays(7)), asked)
    }
}
