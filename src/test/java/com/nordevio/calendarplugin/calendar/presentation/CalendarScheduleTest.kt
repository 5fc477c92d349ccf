package com.nordevio.calendarplugin.calendar.presentation

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.FiniteScrollScheduleViewFragment
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.common.adapter.viewholders.HeaderViewHolder
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.SelectedTimeRange
import com.nordevio.calendarview.view.DayCalendarView
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView
import com.nordevio.globalactionmodal.fragment.GlobalActionModalFragment
import com.nordevio.globalactionmodal.fragment.GlobalActionModalFragmentArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import start.Host
import java.time.Duration
import java.util.Date

/**
 * The calendar's schedule, for the seed's owner (u-owner: ev-3 on 17 December; Sam's ev-1 and Mia's ev-2 on the
 * 16th), on the start's screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class, qualifiers = "w360dp-h740dp-port-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalendarScheduleTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun theScheduleOpensOnToday() {
        AppHost.start()
        val main = AppHost.openMain()
        val model = model(main)
        settle()
        // the list's layout after the first fetch leaves the date that the calendar opened on
        val today = LocalDate.now(TimeZoneHelper.getAtZone())
        assertEquals(today, model.selectedDate ?: today)
        // and the list's first row is that date, not the row that its index held among the placeholders
        val schedule = schedule(AppHost.shown(main))
        val first = schedule.scheduleAdapter.getItem(schedule.smoothFirst())
        assertEquals(today, first.startTime.toLocalDate())
    }

    @Test
    fun afterAllStaffTheDayViewsOwnerIsWhomTheScheduleLists() {
        AppHost.start()
        val main = AppHost.openMain()
        val model = model(main)
        settle()
        // as a user taps them: the drawer, All staff; the drawer, Day (which falls back to the owner); the drawer, Schedule
        listOf(R.id.all_staff, R.id.single_day_view, R.id.schedule_view).forEach {
            tap(main.findViewById(R.id.menu))
            tap(main.findViewById(it))
        }
        assertEquals("u-owner", model.selectedProvider)
        assertEquals(listOf("ev-3"), model.events.value.map { it.id }.filter { it.startsWith("ev-") })
    }

    @Test
    fun theDayViewGetsItsDaysWorkingHours() {
        AppHost.start()
        val main = AppHost.openMain()
        val model = model(main)
        settle()
        tap(main.findViewById(R.id.menu))
        tap(main.findViewById(R.id.single_day_view))
        // the Day view asks for its hours as the other views do: its day is in the range, the owner's hours spread over it
        val today = LocalDate.now(TimeZoneHelper.getAtZone())
        assertTrue(model.workingHours.value.run { today in keys && values.any { it.isNotEmpty() } })
    }

    @Test
    fun afterAJumpInTheMonthGridTheStickyHeaderNamesThatDay() {
        AppHost.start()
        val main = AppHost.openMain()
        settle()
        // as a user jumps: the month bar opens the grid, a day of next week is picked, the grid closes
        val jump = pickInMonthGrid(main, LocalDate.now(TimeZoneHelper.getAtZone()).plusDays(5))
        // the sticky header names the day of the rows under it, not the day before (whose end row had no height)
        assertEquals(jump, schedule(AppHost.shown(main)).binding.sectionHeader.tvScheduleHeaderTitle.tag)
    }

    @Test
    fun afterAllStaffWithALaterDayPickedTheStickyHeaderNamesTheDayUnderIt() {
        AppHost.start()
        val main = AppHost.openMain()
        settle()
        // as a user picks them: the month grid's next day, then the drawer's All staff, whose week is too short to put that day at the top
        pickInMonthGrid(main, LocalDate.now(TimeZoneHelper.getAtZone()).plusDays(1))
        tap(main.findViewById(R.id.menu))
        tap(main.findViewById(R.id.all_staff))
        // the sticky header names the day of the first row that it doesn't wholly cover (not the day before's end row under it)
        val schedule = schedule(AppHost.shown(main))
        val list = schedule.binding.recyclerView
        val shown = list.children.filter { it.bottom > schedule.binding.sectionHeader.root.bottom - list.top }.minOf { list.getChildAdapterPosition(it) }
        assertEquals(schedule.scheduleAdapter.getItem(shown).startTime.toLocalDate(), schedule.binding.sectionHeader.tvScheduleHeaderTitle.tag)
    }

    @Test
    fun theHeadersAddButtonsOpenThePlusSheetOnTheirDay() {
        AppHost.start()
        val main = AppHost.openMain()
        settle()
        // the sticky header's add button and that of a day's header in the list below it, each touched where it shows
        val schedule = schedule(AppHost.shown(main))
        val list = schedule.binding.recyclerView
        val sticky = schedule.binding.sectionHeader
        val row = list.children.first { it.top > sticky.root.bottom - list.top && list.getChildViewHolder(it) is HeaderViewHolder }
        val buttons = mapOf(sticky.btnScheduleHeaderAddEvent to sticky.tvScheduleHeaderTitle.tag,
            row.findViewById<View>(R.id.btnScheduleHeaderAddEvent) to schedule.scheduleAdapter.getItem(list.getChildAdapterPosition(row)).startTime.toLocalDate())
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        buttons.forEach { (button, day) ->
            touch(button)
            // the "+" sheet opens on the header's day
            val sheet = host.childFragmentManager.fragments.filterIsInstance<GlobalActionModalFragment>().single()
            val data = GlobalActionModalFragmentArgs.fromBundle(sheet.requireArguments()).sheetDataJson
            assertTrue(data, "\"time\":\"$day" in data)
            sheet.dismiss()
            settle()
        }
    }

    @Test
    fun anOffHoursQuestionClosedWithBackAsksAgainAtTheNextTouch() {
        AppHost.start()
        val main = AppHost.openMain()
        settle()
        tap(main.findViewById(R.id.menu))
        tap(main.findViewById(R.id.single_day_view))
        // as a user touches them: an off-hours slot (after every day's hours), its question closed with the back key (a cancel), then the next slot
        val grid = main.findViewById<DayCalendarView>(R.id.dayview)
        val touch = { hour: Int -> grid.emptyViewClickListener!!(SelectedTimeRange(LocalDate.now(TimeZoneHelper.getAtZone()), LocalTime.of(hour, 30), LocalTime.of(hour + 1, 0)), true, false); settle() }
        touch(21)
        val question = ShadowAlertDialog.getLatestAlertDialog()
        question.cancel()
        settle()
        touch(22)
        // the next slot asks its own question; the cancelled slot's "+" sheet does not open instead
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().let { it !== question && it.isShowing })
    }

    @Test
    fun anOffHoursYesOnADoubleBookedSlotAsksAboutTheDoubleBookingNext() {
        AppHost.start()
        val main = AppHost.openMain()
        settle()
        tap(main.findViewById(R.id.menu))
        tap(main.findViewById(R.id.single_day_view))
        // as a user picks it: a slot after the day's hours that is also double-booked, its off-hours question answered yes
        val grid = main.findViewById<DayCalendarView>(R.id.dayview)
        grid.emptyViewClickListener!!(SelectedTimeRange(LocalDate.now(TimeZoneHelper.getAtZone()), LocalTime.of(21, 30), LocalTime.of(22, 0)), true, true)
        settle()
        val question = ShadowAlertDialog.getLatestAlertDialog()
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // the double-booking question follows
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().let { it !== question && it.isShowing })
    }

    /** Opens the month grid from the month bar and picks [day] there, as a user does. */
    private fun pickInMonthGrid(main: MainActivity, day: LocalDate): LocalDate {
        tap(main.findViewById(R.id.month_layout))
        main.findViewById<CompactCalendarView>(R.id.date_picker_actions).listener
            .onDayClick(Date(day.atTime(12, 0).atZone(TimeZoneHelper.getAtZone()).toInstant().toEpochMilli()))
        settle()
        return day
    }

    private fun schedule(screen: Fragment): FiniteScrollScheduleViewFragment =
        screen as? FiniteScrollScheduleViewFragment ?: screen.childFragmentManager.fragments.firstNotNullOf { runCatching { schedule(it) }.getOrNull() }

    private fun FiniteScrollScheduleViewFragment.smoothFirst() =
        (binding.recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    /** A finger's tap at the middle of [view], through its window. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        settle()
    }

    private fun model(main: MainActivity) =
        ViewModelProvider(AppHost.shown(main).findNavController().getBackStackEntry(R.id.calendar_navigation))[CalendarViewModel::class.java]

    /** The looper as the start runs it (the device's network told to the app's callbacks): the clock's frames, then the app's threads at work. */
    private fun settle() = repeat(50) {
        Host.tellNetworkCallbacks(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(40)
    }
}
