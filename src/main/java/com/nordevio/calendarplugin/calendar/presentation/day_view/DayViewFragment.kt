/*
 * Drives a multi-day calendar grid showing 1, 3 or 7 visible days: it turns the grid's date-range,
 * tap and drag callbacks into calls on a navigation-graph-scoped CalendarViewModel, and observes
 * that model to redraw. When the grid asks for a range, cached events from eventMap are returned
 * at once, and a wider fetch is started whose result is merged into eventMap, filtered by external
 * calendar visibility and pushed back through the stored EventsCallback. Taps on empty slots and
 * drag-reschedules pass through off-hours and double-booking dialogs before the global action
 * modal opens or a reschedule is sent. These steps run through actionQueue: dialogs are only
 * enqueued and shown when something polls, and dialog callbacks clear the queue first. The flags
 * isFragmentStarted and isFragmentPaused, reset in onCreateView and set by onPause, onResume and
 * observers, decide whether selectDate, onResume and the today observer move the grid.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.fragment.app.Fragment
import com.nordevio.calendarplugin.DayView
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.DayViewViewModel
import com.nordevio.calendarplugin.common.firebase.FirebaseAnalyticsEventAction
import com.nordevio.calendarplugin.common.firebase.FirebaseAnalyticsEventLabel
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.schedulingengine.Resource
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.databinding.DayFragmentBinding
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.SelectedTimeRange
import com.nordevio.calendarview.listeners.DayViewListener
import com.nordevio.calendarview.listeners.EventsCallback
import com.nordevio.calendarview.listeners.MonthChangeListener
import com.nordevio.calendarview.listeners.WorkingHoursCallback
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.calendarview.utils.CalendarViewTimeZoneHelper
import com.nordevio.calendarview.utils.EventType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.util.GlobalActionDeeplink
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import com.nordevio.androiddesignsystem.R as DesignSystemRes
import com.nordevio.calendarplugin.R as CalRes
import com.nordevio.globalactionmodal.R as GlobalActionModalRes

@AndroidEntryPoint(DayView::class)
class DayViewFragment : Hilt_DayViewFragment() {

    /**
     * Holds the inflated layout; onDestroyView does not null it, so a recreated view gets the same
     * inflated root back from onCreateView.
     */
    private var _binding: DayFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has inflated the layout.
     */
    internal val binding get() = _binding!!

    /**
     * Scoped to the calendar navigation graph, so eventMap, selectedProvider and the view-mode
     * state are shared with the other screens in that graph, while DayViewViewModel is per
     * fragment and SharedUIViewModel is per activity.
     */
    private val viewModel: CalendarViewModel by hiltNavGraphViewModels(CalRes.id.calendar_navigation)
    private val dayViewViewModel by viewModels<DayViewViewModel>()
    private val sharedUIViewModel : SharedUIViewModel by activityViewModels()
    /**
     * Mirrors notifyWeekStartDayChanged; when true on a non-paused resume in week view, onResume
     * recomputes the week's start date instead of reusing weekViewFirstDate.
     */
    private var isWeekPreferenceChanged: Boolean = false
    private var isViewCreated: Boolean = false
    /**
     * False from onCreateView until onPause; the goToCurrentTimeForToday observer also sets it, so
     * only later posts of false scroll to the current hour.
     */
    private var isFragmentPaused: Boolean = false
    /**
     * The first selectDate after onCreateView only sets this and does not move the grid; onResume
     * also sets it, after which selectDate navigates.
     */
    private var isFragmentStarted: Boolean = false
    @Inject
    lateinit var configProvider: CalendarConfigProvider
    private var isDatePickerExpanded: Boolean = false
    private var nativeAlertDialog: AlertDialog? = null
    private var bottomSheet: BottomSheetDialog? = null
    /**
     * Replaced on every getEvents request from the grid; filterExternalEventsForDayView later
     * pushes filtered events through whichever callback was stored last, and does nothing while it
     * is null.
     */
    var callback: EventsCallback? = null
    /**
     * Replaced on each getWorkingHours request from the grid before the view model is asked for
     * that range.
     */
    var workingHoursCallback: WorkingHoursCallback? = null

    @Inject
    lateinit var calendarHelper: CalendarHelper
    /**
     * Set to the first visible date when a drag starts, so cancelling the reschedule dialog
     * scrolls the grid back to where the drag began.
     */
    private var dateToScroll: LocalDate = LocalDate.now(TimeZoneHelper.getAtZone())
    /**
     * FIFO of pending UI steps (dialogs, modal navigation, reschedules). showDialog only enqueues;
     * the step runs when some caller polls, and polling takes the oldest entry, which may not be
     * the one just added.
     */
    private var actionQueue: Queue<() -> Unit> = LinkedList()

    val TAG: String = this.javaClass.name

    private fun isInternetAvailable(): Boolean = context.isInternetAvailable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isFragmentPaused = false
        isFragmentStarted = false
        // Inflates only on first creation or when the binding is missing; otherwise the layout
        // inflated earlier is returned again with its current state.
        if (!isViewCreated || _binding == null) {
            isViewCreated = true
            _binding = DayFragmentBinding.inflate(inflater, container, false)
            // the layout also holds the legacy screens' confirm dialog (by number): its views are not the day view's
            binding.root.findViewById<View>(CalRes.id.dialog_content).visibility = View.GONE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFragmentResult()
        observeViewModel()
        setupDayViewListener()
    }

    private fun observeFragmentResult() {
        // Without a current back-stack entry there is nothing to observe, so no close listener is
        // set up.
        val navBackStackEntry = findNavController().currentBackStackEntry ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            observeGlobalActionSheetClosed(navBackStackEntry, this@DayViewFragment)
        }
    }

    /**
     * for day,3day,7day view
     */
    override fun selectDate(date: LocalDate) {
        CalendarLog.errorLog(
            "ZAC",
            "   Daystarttime        Selected date  from dayviewfragment    $date      ${viewModel.dayStartTime.value} "
        )
        // Skipped on the first call after view creation; every later call, or any call after
        // onResume, moves the grid.
        if (isFragmentStarted) {
            if (viewModel.isWeekViewSelected) {
                // Week view always lands on the first day of the week containing the date, and the
                // week-start flag is reset to false.
                val startDate = calendarHelper.getStartDateOfWeek(date)
                binding.dayview.goToDate(startDate)
                viewModel.notifyWeekStartDayChanged.postValue(false)
            } else {
                binding.dayview.goToDate(date)
            }
            if (viewModel.isTodaySelected()) {
                // Scrolls to the start of the current hour in the plugin's zone, e.g. a local time
                // of 14:37 yields 14:00.
                binding.dayview.goToTime(
                    LocalTime.of(LocalTime.now(TimeZoneHelper.getAtZone()).hour, 0),
                    true
                )
            }
        }
        isFragmentStarted = true
    }

    override fun gotoCurrentTime() {
        // Does nothing unless today is the selected date.
        if (viewModel.isTodaySelected()) {
            binding.dayview.goToTime(
                LocalTime.of(LocalTime.now(TimeZoneHelper.getAtZone()).hour, 0),
                true
            )
        }
    }

    /*
     * Hides the horizontal progressbar
     */
    internal fun hideProgressbar() {
        toggleProgressBar(false)
    }

    internal fun showProgressbar() {
        /* The progressbar is not shown in agenda and all schedule view modes */
        if (viewModel.isAgendaViewSelected || viewModel.isAllScheduleSelected) {
            return
        }
        toggleProgressBar(true)
    }

    private fun toggleProgressBar(isVisible: Boolean) {
        // Only any of the day-grid modes own this bar, so other modes leave it untouched.
        if (!viewModel.isAnyDayViewSelected) {
            return
        }
        // INVISIBLE, not GONE, so the bar keeps its space and the grid does not shift when it
        // toggles.
        binding.horizontalProgressBar.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }
    override fun showSevenDayView() {
        // Same grid widget for all three modes; only the number of visible day columns changes.
        binding.dayview.setNoOfVisibleDays(7)
    }

    override fun showDailyView() {
        binding.dayview.setNoOfVisibleDays(1)
    }

    override fun showThreeDayView() {
        binding.dayview.setNoOfVisibleDays(3)
    }

    override fun systemTimeUpdate() {
        binding.dayview.invalidate()
    }

    override fun selectProvider(providerKey: String) {
        // Dropping the cached date bounds and all events forces the next range request to fetch
        // again for the new provider instead of reusing the old provider's events.
        viewModel.cacheEventsAvailableFromDate = null
        viewModel.cacheEventsAvailableUntilDate = null
        viewModel.eventMap.clear()
        binding.dayview.notifyCalendar()

        // If day view has focus on today, then day view should go to current given today time hour
        if (!viewModel.isAgendaViewSelected && !viewModel.isAllScheduleSelected && viewModel.isTodaySelected()
        ) {
            // Posting false triggers the goToCurrentTimeForToday observer, which scrolls to the
            // current hour once the fragment has been paused or handled a previous post.
            viewModel.goToCurrentTimeForToday.postValue(false)
        }
    }

    override fun setDatePickerState(expanded: Boolean) {
        isDatePickerExpanded = expanded
    }

    private fun setupDayViewListener() {
        binding.dayview.setMonthChangeListener(object : MonthChangeListener {

            override fun getWorkingHours(startDate: LocalDate, endDate: LocalDate, callback: WorkingHoursCallback) {
                // The callback is only stored here; the working hours are requested from the view
                // model for the same date range.
                workingHoursCallback = callback
                viewModel.getWorkingHoursForDateRange(startDate, endDate)
            }

            override fun getEvents(
                startTime: LocalDate,
                endTime: LocalDate,
                callback: EventsCallback
            ) {
                this@DayViewFragment.callback = callback


                // The grid gets the cached events and the last computed filter list at once, so it
                // draws immediately while the buffered fetch runs.
                callback.getEvents(
                    events = viewModel.eventMap.values.flatten().toMutableList(),
                    filterEvent = viewModel.dayViewFilterExternalCalendarList
                )
                if (viewModel.isWeekViewSelected) {
                    // In week view the shown date only changes after a horizontal swipe; the flag
                    // is cleared so the next request without a swipe posts nothing.
                    if (binding.dayview.isScrolledHorizontally) {
                        viewModel.dayViewDateChange.postValue(binding.dayview.firstVisibleDate)
                    }
                    binding.dayview.isScrolledHorizontally = false
                } else {
                    viewModel.dayViewDateChange.postValue(binding.dayview.firstVisibleDate)
                }

                // Agenda and all-schedule modes get the cached events and date update but start no
                // fetch.
                if (viewModel.isAgendaViewSelected || viewModel.isAllScheduleSelected) {
                    return
                }
                SentryHelper.addBreadcrumbWithCategory("DayView : Event fetch process started")
                fetchEventsForDayViews(startTime, endTime)
            }
        })

        binding.dayview.setEmptyViewClickListener(object : DayViewListener.EmptyViewClickListener {
            override fun onEmptyViewClicked(
                selectedTimeRange: SelectedTimeRange,
                isOffHours: Boolean,
                isDoubleBooking: Boolean
            ) {
                onEmptyDayViewClicked(selectedTimeRange, isOffHours, isDoubleBooking)
            }

        })


        binding.dayview.setEventClickListener(object : DayViewListener.EventClickListener {

            override fun onEventClick(
                event: Event,
                selectedTimeRange: SelectedTimeRange
            ) {
                val eventId = calendarHelper.removeDaysFromId(event.id)
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = FirebaseAnalyticsEventAction.getSelectedDayViewForFirebaseLog(
                            viewModel.visibleViewMode.value
                        ),
                        event = FirebaseAnalyticsEventLabel.getEventTypeLogForFirebaseLog(event.type)
                    )
                )

                viewModel.fetchAndOpenEvent(eventId, event.type)

            }
        })

        binding.dayview.setEventDragListener(object : DayViewListener.EventDragListener {
            override fun onEventTimeChanged(
                oldEvent: Event,
                newEvent: Event,
                isDoubleBooking: Boolean,
                isOffhour: Boolean
            ) {

                // Called with false once the drop is reported, after onDragStarted passed true.
                sharedUIViewModel.changeFabButtonVisibility(false)

                // The title pattern prints weekday, day, month, year and time; the message pattern
                // prints only the time, such as 9:30 AM.
                val titleFormat = DateTimeFormatter.ofPattern("eee d MMM yyyy · h:mm a", Locale.ENGLISH)
                val messageFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
                // When the old start day equals the new end day both lines use time only, e.g.
                // "From:\n9:00 AM - 10:00 AM", with the localized label; otherwise the start also
                // shows its date.
                val oldDateTime = if (oldEvent.startTime.toLocalDate().isEqual(newEvent.endTime.toLocalDate()))
                    "${getString(CalRes.string.calendar_commons_from)}:\n${messageFormat.format(oldEvent.startTime)} - ${messageFormat.format(oldEvent.endTime)}  \n" else
                    "${getString(CalRes.string.calendar_commons_from)}:\n${titleFormat.format(oldEvent.startTime)} - ${messageFormat.format(oldEvent.endTime)}  \n"

                val newDateTime =
                    if (oldEvent.startTime.toLocalDate().isEqual(newEvent.endTime.toLocalDate())) "\n${getString(CalRes.string.calendar_commons_to)}:\n${messageFormat.format(newEvent.startTime)} - ${messageFormat.format(newEvent.endTime)}  \n"
                    else "\n${getString(CalRes.string.calendar_commons_to)}:\n${titleFormat.format(newEvent.startTime)} - ${messageFormat.format(newEvent.endTime)}  \n"

                SentryHelper.addBreadcrumbWithCategory("DayView: onEventTimeChanged: OffHours -> $isOffhour, Double Booking -> $isDoubleBooking")


                // A warning dialog is only needed when the slot is off-hours or double-booked and
                // that kind of booking is not already enabled in the view model.
                val enableOffHourDialog = isOffhour && !viewModel.isOffhourBookingEnabled()
                val enableDoubleBookingDialog =
                    isDoubleBooking && !viewModel.isDoubleBookingEnabled()

                // The reschedule dialog is only enqueued; the poll that follows shows it.
                showEventRescheduleDialog(
                    oldEvent,
                    newEvent,
                    oldDateTime,
                    newDateTime,
                    enableOffHourDialog, enableDoubleBookingDialog
                )
                // shows the queued reschedule dialog
                actionQueue.poll()?.invoke()
            }

            override fun onDragStarted(firstVisibleDate: LocalDate) {
                sharedUIViewModel.changeFabButtonVisibility(true)
                // Remembered so a cancelled reschedule can return the grid to this date.
                dateToScroll = firstVisibleDate
            }
        })


    }


    /**
     * To fetch List of events for day views. Events are fetched for the visible dates plus a buffer of days
     * on both sides to avoid delay on next swipe:
     *  SINGLEDAY : 2 days, THREEDAY : 4 days, SEVENDAY : 8 days
     */
    private fun fetchEventsForDayViews(
        startTime: LocalDate,
        endTime: LocalDate
    ) {
        val provider = viewModel.selectedProvider
        // Without a selected provider nothing can be fetched, so the issue is reported and the
        // request ends.
        if (provider == null) {
            SentryHelper.captureMessageForCalendar("DayView - Event render issue", "day_view")
            return
        }

        if (isInternetAvailable()) {
            // The buffer is added on each side; e.g. a three-day view for days D to D+2 fetches
            // D-4 to D+6. Other view modes return without fetching, and nothing is fetched while
            // offline.
            val additionalDays = when (viewModel.visibleViewMode.value) {
                ViewMode.SINGLEDAY -> 2L
                ViewMode.THREEDAY -> 4L
                ViewMode.SEVENDAY -> 8L
                else -> return
            }
            val fetchStartDate: LocalDate = startTime.minusDays(additionalDays)
            val fetchEndDate: LocalDate = endTime.plusDays(additionalDays)

            fetchAndCacheEvents(fetchStartDate, fetchEndDate, provider)
        }
    }

    private fun fetchAndCacheEvents(
        startTime: LocalDate,
        endTime: LocalDate,
        providerId: String
    ) {
        // Progress is set up for the same range and provider before the fetch starts; results come
        // back through dayViewEventMutableLiveData.
        viewModel.showProgressBasedOnFetchEvent(startTime, endTime, providerId)
        viewModel.fetchAndCacheEventsForDayView(startTime, endTime, providerId)
    }

    /**
     * Handling of empty view clicks in day views: shows the off-hours and double booking dialogs
     * when needed, then the global action sheet
     */

    private fun onEmptyDayViewClicked(
        selectedRange: SelectedTimeRange,
        isOffHours: Boolean,
        isDoubleBooking: Boolean
    ) {
        SentryHelper.addBreadcrumbWithCategory("DayView: onEmptyViewClicked: OffHours -> $isOffHours, Double Booking -> $isDoubleBooking")
        // Computed once here and captured by the dialog callbacks, so they reflect the settings at
        // tap time.
        val enableOffHourDialog = isOffHours && !viewModel.isOffhourBookingEnabled()
        val enableDoubleBookingDialog =
            isDoubleBooking && !viewModel.isDoubleBookingEnabled()
        // All steps are enqueued before any runs: with both flags the queue is [off-hours dialog,
        // double-booking dialog, modal], and the poll inside showGlobalBottomSheet shows only the
        // head. The admin dialog's positive button clears the queue, then this callback enqueues
        // and polls the next step itself.
        if(enableOffHourDialog){
            showOffHoursDialog(isEmptyViewClicked = true, selectedRange = selectedRange) {
                if (isInternetAvailable()) {
                    dayViewViewModel.enableOffHoursBooking()
                }
                if (enableDoubleBookingDialog) {
                    showDoubleBookingDialog(selectedRange, isEmptyViewClicked = true)
                    actionQueue.poll()?.invoke()
                } else {
                    showGlobalBottomSheet(selectedRange)
                }

            }
        }
        // Without the off-hours warning this dialog is the queue head, so the poll in
        // showGlobalBottomSheet shows it instead of opening the modal.
        if (enableDoubleBookingDialog) {
            showDoubleBookingDialog(selectedRange, isEmptyViewClicked = true)
        }
        // With no warnings needed the modal step is the only queue entry and runs at once.
        showGlobalBottomSheet(selectedRange)

    }

    private fun filterExternalEventsForDayView(showGoogleCalendar: Boolean, showOutlookCalendar: Boolean) {
        try {
            // Rebuilt from scratch on each call, so it always matches the latest eventMap and
            // visibility flags.
            viewModel.dayViewFilterExternalCalendarList.clear()
            // External calendars are only filtered when events exist and the selected provider is
            // the signed-in user; for other providers every event is passed through.
            if (viewModel.eventMap.values.isNotEmpty() && viewModel.selectedProvider == SessionAppPreferences.userId) {
                val filteredList = viewModel.eventMap.values.flatten()
                    .filterNot {
                        // Removes external events whose calendar is hidden: both flags false drop
                        // GOOGLE and OUTLOOK; only Outlook shown drops GOOGLE; only Google shown
                        // drops OUTLOOK; both shown drop nothing.
                        if (!showGoogleCalendar && !showOutlookCalendar) {
                            it.type == EventType.GOOGLE || it.type == EventType.OUTLOOK
                        } else if (!showGoogleCalendar && showOutlookCalendar) {
                            it.type == EventType.GOOGLE
                        } else if (showGoogleCalendar && !showOutlookCalendar) {
                            it.type == EventType.OUTLOOK
                        } else {
                            false
                        }
                    }

                viewModel.dayViewFilterExternalCalendarList.addAll(filteredList)

                // The full event list and the visible subset are both handed to the grid's latest
                // callback.
                callback?.getEvents(
                    events = viewModel.eventMap.values.flatten().toMutableList(),
                    filterEvent = filteredList.toMutableList()
                )
            } else {
                viewModel.dayViewFilterExternalCalendarList.addAll(viewModel.eventMap.values.flatten())
                callback?.getEvents(
                    events = viewModel.eventMap.values.flatten().toMutableList(),
                    filterEvent = viewModel.eventMap.values.flatten().toMutableList()
                )
            }
        } catch (e: Exception) {
            // On any failure the error is reported and the grid still gets every event unfiltered,
            // so nothing disappears.
            SentryHelper.captureMessageForCalendar("DayView - Filter event issue", "day_view", e)
            callback?.getEvents(
                events = viewModel.eventMap.values.flatten().toMutableList(),
                filterEvent = viewModel.eventMap.values.flatten().toMutableList()
            )
        }
    }

    private fun getEventTypeText(eventType: EventType): String {
        // Appends a question mark to the localized type name for the reschedule title; other types
        // give an empty string.
        return when (eventType) {
            EventType.APPOINTMENT -> "${getString(CalRes.string.calendar_commons_appointment)}?"
            EventType.SESSION -> "${getString(CalRes.string.calendar_commons_session)}?"
            EventType.EVENT -> "${getString(CalRes.string.calendar_commons_event)}?"
            else -> ""
        }
    }

    override fun onResume() {
        super.onResume()
        // The zone is reapplied on every resume, so a zone change made while paused shows up.
        binding.dayview.setTimeZoneId(TimeZoneHelper.getAtZone())
        val currentDate = LocalDateTime.now(TimeZoneHelper.getAtZone())
        // Paused with today selected: return to the stored selected date or week start without
        // restoring the hour.
        if (viewModel.isTodaySelected() && isFragmentPaused) {
            dayViewGoToDate()
        } else if (isFragmentPaused.not()) {
            when {
                // First resume after view creation (not paused): move to the right date, then
                // restore the saved hour in selectedHour.
                viewModel.isWeekViewSelected && isWeekPreferenceChanged -> {
                    val date = viewModel.selectedDate ?: currentDate.toLocalDate()
                    val startDate = calendarHelper.getStartDateOfWeek(date)
                    binding.dayview.goToDate(startDate)
                    viewModel.notifyWeekStartDayChanged.postValue(false)
                }
                viewModel.isWeekViewSelected -> {
                    viewModel.weekViewFirstDate.value?.let { binding.dayview.goToDate(it) }
                }
                else -> {
                    viewModel.selectedDate?.let { binding.dayview.goToDate(it) }
                }
            }
            // selectedHour is saved from the grid in onPause, so a recreated view reopens at the
            // same scroll hour.
            binding.dayview.goToTime(viewModel.selectedHour)
        } else if (viewModel.todayDate != currentDate.toLocalDate()) {
            /**
             * if app is kept open for long duration and date changes from the current date then
             * date picker will highlight the changed date after the selected date.
             */
            viewModel.todayDate = currentDate.toLocalDate()
            dayViewGoToDate()
        }
        // After any resume, selectDate calls move the grid.
        isFragmentStarted = true

        // With this config flag the selection highlight is always cleared; otherwise only when a
        // bottom sheet exists and is no longer showing.
        if (configProvider.get<Boolean>(IsHipaaAccountReference.property)) {
            binding.dayview.clearSelectedTimeFrame()
            binding.dayview.invalidate()
        } else
            if (bottomSheet != null) {
                if (!bottomSheet!!.isShowing) {
                    binding.dayview.clearSelectedTimeFrame()
                    binding.dayview.invalidate()
                }
            }
    }

    private fun dayViewGoToDate() {
        // Week view goes to the stored first day of the week; other modes go to the selected date.
        // A null value leaves the grid where it is.
        if (viewModel.isWeekViewSelected) {
            viewModel.weekViewFirstDate.value?.let { binding.dayview.goToDate(it) }
        } else {
            viewModel.selectedDate?.let { binding.dayview.goToDate(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentPaused = true
        // Saved so onResume can restore the same scroll position.
        viewModel.selectedHour = binding.dayview.firstVisibleTime
    }

    private fun observeViewModel(): Job {

        viewModel.goToCurrentTimeForToday.apply {
            observe(viewLifecycleOwner) { isReset ->
                // If day view has focus on today, then day view should go to current given today time hour.
                if (isReset != null && !isReset) {
                    if (!viewModel.isAgendaViewSelected && !viewModel.isAllScheduleSelected && viewModel.isTodaySelected()) {
                        if (isFragmentPaused) {
                            val time = LocalTime.of(LocalTime.now(TimeZoneHelper.getAtZone()).hour, 0)
                            binding.dayview.goToTime(time, true)
                        }
                        isFragmentPaused = true
                    }
                }
            }
        }

        viewModel.dayViewEventMutableLiveData.apply {
            observe(viewLifecycleOwner) { eventsMap ->
                if (viewModel.isAnyDayViewSelected) {
                    when (eventsMap) {
                        is Resource.Success -> {
                            if (eventsMap.data != null) {
                                // putAll overwrites entries with the same key, so refetched ranges
                                // replace earlier data and other ranges stay cached.
                                viewModel.eventMap.putAll(eventsMap.data)
                                // A null visibility counts as both calendars hidden, so the
                                // signed-in user's external events are filtered out until
                                // visibility is known.
                                val visibility = viewModel.externalCalendarVisibility.value
                                filterExternalEventsForDayView(
                                    visibility?.showGoogleCalendar ?: false,
                                    visibility?.showOutlookCalendar ?: false
                                )
                            } else {
                                SentryHelper.captureMessageForCalendar("DayView - Event render issue", "day_view")
                            }
                        }

                        is Resource.Error -> {
                            // On failure only the bar is hidden; the cached events on screen stay.
                            hideProgressbar()
                        }

                        is Resource.Loading -> {
                        }
                    }
                } else {
                    // Results arriving while no day-grid mode is selected are dropped and only
                    // logged.
                    SentryHelper.captureMessageForCalendar("DayView - Event render restricted", "day_view", sentryLevel = SentryLevel.INFO)
                }
            }
        }

        // Started in the view lifecycle scope so collection stops with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            observeWorkingHours(viewModel, this@DayViewFragment)
        }

        viewModel.visibleViewMode.apply {
            observe(viewLifecycleOwner) { viewMode ->
                when (viewMode) {
                    ViewMode.SINGLEDAY -> {
                        showDailyView()
                    }

                    ViewMode.THREEDAY -> {
                        showThreeDayView()
                    }

                    ViewMode.SEVENDAY -> {
                        showSevenDayView()
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }

        viewModel.showMessage.apply {
            observe(viewLifecycleOwner) { message ->
                message?.let {
                    //to show message in snackbar
                    view?.let {
                        Snackbar.make(
                            it,
                            message,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                    // Resetting to null consumes the message, so re-observing after view
                    // recreation does not show it again; the null is skipped by the let.
                    viewModel.showMessage.postValue(null)
                }
            }
        }

        // Each new visibility value refilters the current eventMap and pushes it to the grid
        // without fetching.
        viewModel.externalCalendarVisibility
            .filterNotNull()
            .onEach { visibility ->
                filterExternalEventsForDayView(visibility.showGoogleCalendar, visibility.showOutlookCalendar)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dayViewprogressBar.collect(
                ProgressbarCollector(
                    this@DayViewFragment
                )
            )
        }


        viewModel.timeZoneMutableLiveData.apply {
            observe(viewLifecycleOwner) { timeZone ->
                if (timeZone != null) {
                    // The global calendar-view zone and the grid's own zone are both updated from
                    // the same value.
                    CalendarViewTimeZoneHelper.setTimeZone(timeZone)
                    binding.dayview.setTimeZone(TimezoneUtil.getZoneId(timeZone))
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            dayViewViewModel.calendarPreferences.collect(CalendarPreferencesCollector(this@DayViewFragment))
        }

        // Uses !!, so a posted null throws here.
        viewModel.notifyWeekStartDayChanged.apply {
            observe(viewLifecycleOwner) { notify ->
                isWeekPreferenceChanged = notify!!
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeShowGetProButton(viewModel, this@DayViewFragment)
        }
        // The returned job is the reschedule observer; the other collectors run on their own in
        // the same scope.
        return viewLifecycleOwner.lifecycleScope.launch {
            observeRescheduleEvent(viewModel, this@DayViewFragment)
        }
    }

    private fun showOffHoursDialog(
        newEvent: Event = Event(),
        oldEvent: Event = Event(),
        isEmptyViewClicked: Boolean = false,
        selectedRange: SelectedTimeRange,
        onPositiveClick: (() -> Unit)
    ) {
        // Users who are neither admin nor owner never get the admin dialog, so the onPositiveClick
        // passed in is not run for them.
        val cfg = if (ContactAppPreferences.accessType != AccessType.ADMIN && ContactAppPreferences.accessType != AccessType.OWNER) {
            if (ContactAppPreferences.accountId == "SEN42") {
                // For this one account value the user can switch off-hours booking on directly
                // from the dialog.
                DialogConfig(
                    title = getString(CalRes.string.calendar_dialog_switch_on_off_hours_booking),
                    description = getString(CalRes.string.calendar_dialog_switch_on_off_hours_booking_description),
                    positiveButtonTitle = getString(CalRes.string.calendar_dialog_yes_switch_on),
                    negativeButtonTitle = getString(CalRes.string.calendar_commons_cancel),
                    onPositiveClick = dayViewViewModel::enableOffHoursBooking,
                    onNegativeClick = {
                        viewModel.sendAnalytics("cal_offhours_cancel")
                        clearSelection()
                    },
                    onTouchOutside = this::clearSelection,
                    isNeutralButtonEnabled = true,
                    onNeutralClick = this::clearSelection
                )
            }else{
                // Other non-admin users get an information dialog with a single okay button that
                // clears the selection.
                DialogConfig(
                    title = getString(CalRes.string.calendar_dialog_switch_on_off_hours_booking),
                    description = getString(CalRes.string.calendar_preference_access_restriction_msg),
                    positiveButtonTitle = getString(CalRes.string.calendar_alert_okay),
                    negativeButtonTitle = "",
                    onPositiveClick = this::clearSelection,
                    onNegativeClick = {},
                    onTouchOutside = this::clearSelection,
                    isCancelable = true
                )
            }
        } else {
            // Admin or owner: enabling clears the queue and runs the caller's callback; the
            // one-time checkbox is hidden for recurring events.
            DialogConfig(
                title = getString(DesignSystemRes.string.android_design_system_enable_off_hours_booking_title),
                description = getString(DesignSystemRes.string.android_design_system_enable_off_hours_booking_description),
                positiveButtonTitle = getString(DesignSystemRes.string.android_design_system_yes_enable),
                negativeButtonTitle = getString(DesignSystemRes.string.android_design_system_no_cancel),
                onPositiveClick = {
                    clearSelection()
                    onPositiveClick.invoke()
                },
                onNegativeClick = {
                    viewModel.sendAnalytics("cal_offhours_cancel")
                    clearSelection()
                },
                onTouchOutside = this::clearSelection,
                isTitleBold = true,
                onNeutralClick = this::clearSelection,
                showCheckBox = !newEvent.isRecurringEvent,
                checkBoxMsg = getString(DesignSystemRes.string.android_design_system_this_time_only),
                checkboxAction = {
                    clearSelection()
                    if (isInternetAvailable()) {
                        // The one-time option bypasses the off-hours check for this booking only,
                        // without enabling off-hours booking; nothing happens offline.
                        viewModel.sendAnalytics("cal_offhours_allowthistime")
                        if (isEmptyViewClicked) {
                            showGlobalBottomSheet(
                                selectedRange,
                                ByPassBookingType.OFF_HOURS
                            )   // Skipping off-hours
                        } else {
                            // Any "_duplicate" text in the old event's id is removed before the id
                            // is sent with the reschedule.
                            viewModel.rescheduleEvent(
                                newEvent,
                                oldEvent.id.replace("_duplicate", ""), ByPassBookingType.OFF_HOURS
                            )
                        }
                    }
                }
            )
        }
        showDialog(cfg)
    }

    private fun showDoubleBookingDialog(
        selectedRange: SelectedTimeRange,
        newEvent: Event = Event(),
        oldEvent: Event = Event(),
        isEmptyViewClicked: Boolean = false
    ) {
        val cfg =
            if (ContactAppPreferences.accessType != AccessType.ADMIN && ContactAppPreferences.accessType != AccessType.OWNER) {
                if (ContactAppPreferences.accountId == "SEN42") {
                    DialogConfig(
                        title = getString(CalRes.string.double_booking_dialog_title),
                        description = getString(CalRes.string.double_booking_dialog_msg),
                        positiveButtonTitle = getString(CalRes.string.calendar_dialog_yes_switch_on),
                        negativeButtonTitle = getString(CalRes.string.calendar_commons_cancel),
                        onPositiveClick = dayViewViewModel::enableDoubleBooking,
                        onNegativeClick = {
                            viewModel.sendAnalytics("cal_doublbook_cancel")
                            clearSelection()
                        },
                        onTouchOutside = this::clearSelection,
                        isNeutralButtonEnabled = true,
                        onNeutralClick = this::clearSelection
                    )
                } else {
                    DialogConfig(
                        title = getString(CalRes.string.double_booking_dialog_title),
                        description = getString(CalRes.string.calendar_preference_access_restriction_msg),
                        positiveButtonTitle = getString(CalRes.string.calendar_alert_okay),
                        negativeButtonTitle = "",
                        onPositiveClick = this::clearSelection,
                        onNegativeClick = {},
                        onTouchOutside = this::clearSelection,
                        isCancelable = true
                    )
                }
            } else {
                DialogConfig(
                    title = getString(DesignSystemRes.string.android_design_system_enable_double_booking_title),
                    description = getString(DesignSystemRes.string.android_design_system_enable_double_booking_description),
                    positiveButtonTitle = getString(DesignSystemRes.string.android_design_system_yes_enable),
                    negativeButtonTitle = getString(DesignSystemRes.string.android_design_system_no_cancel),
                    onPositiveClick = {
                        clearSelection()
                        if (isInternetAvailable()) {
                            // Enabling happens before the follow-up step, and only when online;
                            // offline the click only clears the selection.
                            dayViewViewModel.enableDoubleBooking()
                            if (isEmptyViewClicked) {
                                showGlobalBottomSheet(selectedRange)
                            } else {
                                // The reschedule is queued and then polled straight away, so it
                                // runs now.
                                actionQueue.add {
                                    viewModel.rescheduleEvent(
                                        newEvent,
                                        oldEvent.id.replace("_duplicate", "")
                                    )
                                }
                                actionQueue.poll()?.invoke()
                            }
                        }
                    },
                    onNegativeClick = {
                        viewModel.sendAnalytics("cal_doublbook_cancel")
                        clearSelection()
                    },
                    onTouchOutside = this::clearSelection,
                    isTitleBold = true,
                    onNeutralClick = this::clearSelection,
                    showCheckBox = !newEvent.isRecurringEvent,
                    checkBoxMsg = getString(DesignSystemRes.string.android_design_system_this_time_only),
                    checkboxAction = {
                        clearSelection()
                        if (isInternetAvailable()) {
                            // Bypasses the double-booking check for this booking only; an
                            // empty-slot tap opens the modal, a drag reschedules directly.
                            viewModel.sendAnalytics("cal_doublbook_allowthistime")
                            if (isEmptyViewClicked) {
                                showGlobalBottomSheet(
                                    selectedRange,
                                    ByPassBookingType.DOUBLE_BOOKING
                                )   // Skipping double booking
                            } else
                                viewModel.rescheduleEvent(
                                    newEvent,
                                    oldEvent.id.replace("_duplicate", ""),
                                    ByPassBookingType.DOUBLE_BOOKING
                                )
                        }
                    }
                )
            }
        showDialog(cfg)
    }


    private fun showEventRescheduleDialog(
        oldEvent: Event,
        newEvent: Event,
        oldTime: String,
        newTime: String,
        isOffHours: Boolean,
        isDoubleBooking: Boolean
    ) {


        // Empty for event types other than appointment, session or event.
        val eventType = getEventTypeText(newEvent.type)
        // Built from the new event's start day with its start and end times, so it matches the
        // slot the event was dropped on.
        val selectedTimeRange = SelectedTimeRange(newEvent.startTime.toLocalDate(), newEvent.startTime.toLocalTime(),newEvent.endTime.toLocalTime())
        val cfg = DialogConfig(
            title = getString(CalRes.string.calendar_dialog_reschedule_event, eventType),
            description = oldTime + newTime,
            positiveButtonTitle = getString(CalRes.string.calendar_dialog_yes_reschedule),
            negativeButtonTitle = getString(CalRes.string.calendar_dialog_not_reschedule),
            onPositiveClick = {
                // off-hours and double booking dialogs are shown before rescheduling
                when{
                    isOffHours -> {
                        // Only enqueued here; the poll below shows it. The callback runs after the
                        // admin positive button has cleared the queue.
                        showOffHoursDialog(
                            newEvent =  oldEvent.let { newEvent },
                            oldEvent = oldEvent,
                            isEmptyViewClicked = false,
                            selectedRange = selectedTimeRange
                        ) {
                            if (isInternetAvailable()) {
                                // The off-hours setting is enabled before a double-booking dialog
                                // or reschedule is enqueued, and only when online.
                                dayViewViewModel.enableOffHoursBooking()
                                if (isDoubleBooking) {
                                    showDoubleBookingDialog(selectedTimeRange, newEvent, oldEvent, false)
                                } else {
                                    actionQueue.add {
                                            viewModel.rescheduleEvent(
                                                newEvent,
                                                oldEvent.id.replace("_duplicate", "")
                                            )
                                        }
                                }
                                // Runs whichever step was just enqueued: the double-booking dialog
                                // or the queued reschedule.
                                actionQueue.poll()?.invoke()
                            }
                        }
                        // Shows the off-hours dialog just queued. Its positive callback then
                        // either shows the double-booking dialog or runs the reschedule itself.
                        actionQueue.poll()?.invoke()
                    }
                    isDoubleBooking ->{
                        // Enqueued then polled right away, which shows it when the queue holds
                        // nothing older.
                        showDoubleBookingDialog(selectedTimeRange, newEvent, oldEvent, false)
                        actionQueue.poll()?.invoke()
                    }
                    else -> {
                        if (isInternetAvailable()) {
                            // With no conflicts the reschedule is sent straight away, and only
                            // when online.
                            viewModel.rescheduleEvent(
                                newEvent,
                                oldEvent.id.replace("_duplicate", "")
                            )
                        }
                    }
                }
            },
            onNegativeClick = {
                resetDayViewToDate(dateToScroll)
            },
            onNeutralClick = {
                resetDayViewToDate(dateToScroll)
            },
            isNeutralButtonEnabled = true
        )
    showDialog(cfg)
    }

    private fun showDialog(config: DialogConfig) {
        // The dialog is built when the step is polled, not when enqueued, so strings and callbacks
        // are fixed at call time.
        actionQueue.add {
            // While another dialog is showing, the polled step is dropped, so dialogs never stack.
            if (nativeAlertDialog?.isShowing == true) return@add
            // The reference is kept so onDestroyView can dismiss it and this guard can see it.
            nativeAlertDialog = requireContext().createNativeDialog(config)?.apply { show() }
        }
    }

    internal fun clearSelection() {
        // Dropping queued steps first means a cancelled flow cannot show a later dialog or open
        // the modal on a later poll.
        actionQueue.clear()
        binding.dayview.clearSelectedTimeFrame()
        binding.dayview.notifyCalendar()
    }

    private fun resetDayViewToDate(date: LocalDate) {
        // Scrolls back to the date saved at drag start and asks the grid to refresh, then drops
        // any queued steps.
        binding.dayview.goToDate(date)
        binding.dayview.notifyCalendar()
        actionQueue.clear()
    }

    /**
     * Navigates to the Global action modal for the selected time range
     * @param selectedRange - selected time range of the event
     * @param byPassBooking - booking check to skip, e.g. [ByPassBookingType.OFF_HOURS] or [ByPassBookingType.DOUBLE_BOOKING]
     */
    @SuppressLint("RestrictedApi")
    private fun showGlobalBottomSheet(
        selectedRange: SelectedTimeRange,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ) {
        actionQueue.add {
            findNavController().run {
                // When the global action modal is already the current destination, the step does
                // nothing, so repeated taps do not push it twice.
                if (currentDestination?.id == GlobalActionModalRes.id.globalActionModalFragment) return@add
                val providerId = viewModel.selectedProvider
                if (providerId != null) {
                    // Duration is sent in whole minutes, e.g. 9:00 to 9:45 gives 45; the bypass
                    // type is sent by its enum name.
                    val data = GlobalActionSheetData(
                        providerKey = providerId,
                        time = selectedRange.startDateTime.toString(),
                        duration = selectedRange.duration.toMinutes(),
                        source = FirebaseAnalyticsEventAction.getSelectedDayViewForFirebaseLog(
                            viewModel.visibleViewMode.value
                        ),
                        bypassBooking = byPassBooking.name,
                        skipTimeSlotSelection = true,
                        isFromExpandedSlotPicker = selectedRange.isExpandedSelection
                    )
                    val uri = GlobalActionDeeplink.getGlobalActionModalUri(data)
                    navigate(uri)
                } else {
                    SentryHelper.captureMessageForCalendar("DayView - Opening event creation bottom sheet issue", "day_view")
                }
            }
        }
        // Polls the queue head, which is this step only when nothing older is queued; in
        // onEmptyDayViewClicked a pending dialog runs first.
        actionQueue.poll()?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed so it does not outlive the view, and cleared so showDialog's
        // guard sees no dialog showing.
        nativeAlertDialog?.dismiss()
        nativeAlertDialog = null
    }

}
