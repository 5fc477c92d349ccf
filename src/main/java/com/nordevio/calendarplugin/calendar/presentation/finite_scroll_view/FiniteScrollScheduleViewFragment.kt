/*
 * Shows a scrollable schedule list backed by a FiniteScheduleViewAdapter, keeps a sticky day
 * header in step with the row beneath it, and turns scrolling into requests for more weeks and
 * into selected-date changes. Host calls such as selectDate, selectProvider and gotoCurrentTime
 * either scroll the loaded rows or ask CalendarViewModel to fetch. Observers set up in
 * observeViewModel then drive the header, the income widget, the loaders and the current-time
 * scroll. The binding lives from onCreateView to onDestroyView. setupRecyclerView must run before
 * anything reads scheduleAdapter or smoothLinearLayoutManager, because both cast the list's
 * current adapter and layout manager.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.fragment.app.Fragment
import com.nordevio.calendarplugin.ScheduleView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.common.adapter.FiniteScheduleViewAdapter
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarplugin.common.firebase.FirebaseAnalyticsEventLabel
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.databinding.ScheduleFragmentBinding
import com.nordevio.calendarplugin.utils.SmoothLinearLayoutManager
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import com.nordevio.calendarview.utils.Utils
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.util.GlobalActionDeeplink
import com.nordevio.schedulingcommons.helper.capitalized
import com.nordevio.schedulingengine.utils.SEPreferences
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

private const val MAX_FLING_VELOCITY = 5000

@AndroidEntryPoint(ScheduleView::class)
class FiniteScrollScheduleViewFragment : Hilt_FiniteScrollScheduleViewFragment() {
    /**
     * Backing field for binding: set in onCreateView and cleared in onDestroyView. selectDate
     * checks it directly, so a call that arrives without a view does nothing.
     */
    internal var _binding: ScheduleFragmentBinding? = null
    private val TAG = javaClass.simpleName
    /**
     * Uses the default locale with a pattern that matches LocalDate.toString output. It only turns
     * a LocalDate into a Date for the localized formats below, and callers fall back to the
     * current time if parsing fails.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * The weekday, month-name and day-number formats use the selected app language; being lazy,
     * each reads that language once, on first use, for this fragment instance.
     */
    private val dayFormat by lazy {
        SimpleDateFormat(
            "EEEE",
            Locale(LanguagePreference.selectedLanguage)
        )
    }
    private val monthFormat by lazy {
        SimpleDateFormat("MMMM", Locale(LanguagePreference.selectedLanguage))
    }
    private val dateFormat by lazy {
        SimpleDateFormat(
            "d",
            Locale(LanguagePreference.selectedLanguage)
        )
    }
    private var isDatePickerExpanded = false

    /**
     * Week start whose booking stats are shown. Each posted date's week start is compared with it,
     * so stats are recomputed only on a week change. It starts as today rather than a week start,
     * so the first posted date recomputes unless today is itself the week start.
     */
    private var currentWeekStartDate = LocalDate.now(TimeZoneHelper.getAtZone())

    @Inject
    lateinit var calendarHelper: CalendarHelper

    @Inject
    lateinit var commonsHelper: Helper

    /**
     * Activity-scoped, so the transparent loader state is shared with the host activity.
     */
    private val sharedUIViewModel: SharedUIViewModel by activityViewModels()

    /**
     * Scoped to the calendar_navigation graph's back stack entry, so screens in that graph share
     * this instance.
     */
    internal val viewModel: CalendarViewModel by hiltNavGraphViewModels(R.id.calendar_navigation)

    /**
     * True while the list is being dragged or is settling, false once idle. It is left unchanged
     * while the list is empty or the device is offline.
     */
    internal var isScrollInProgress: Boolean = false

    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    internal val binding: ScheduleFragmentBinding get() = _binding!!

    internal val scheduleAdapter get() = binding.recyclerView.adapter as FiniteScheduleViewAdapter
    private val smoothLinearLayoutManager: SmoothLinearLayoutManager
        get() {
            return binding.recyclerView.layoutManager as SmoothLinearLayoutManager
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScheduleFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * If the date already has loaded rows, jumps there and refreshes the week's booking stats.
     * Otherwise it shows the list and progress bar and asks the view model to fetch events around
     * that date.
     */
    override fun selectDate(date: LocalDate) {
        if (_binding == null) return
            viewModel.agendaViewVisibleEventDate = date
            if (!scrollToDate(date)) {
                showAndHideShimmerEffect(false)
                showProgressBar()
                viewModel.getEventsForScheduleView(
                    isInternetAvailable(),
                    date
                )
            } else {
                if (scheduleAdapter.getEvents().isNotEmpty()) {
                    viewModel.calculateBookingStatsDate(scheduleAdapter.getEvents(), date)
                    currentWeekStartDate = calendarHelper.getStartDateOfWeek(date)
                }
            }

    }

    /**
     * Only acts while all schedules or the agenda view is selected. It clears the cached date
     * window and the current-time flag, so the next load for this provider can scroll to the time
     * line again.
     */
    override fun selectProvider(providerKey: String) {
        val validSelection = viewModel.isAllScheduleSelected || viewModel.isAgendaViewSelected
        val selectedProviderKey = if (validSelection) providerKey else null
        if (selectedProviderKey != null) {
            showAndHideShimmerEffect(false)
            viewModel.scrolledToCurrentTimeLine=false
            viewModel.cacheEventsAvailableFromDate = null
            viewModel.cacheEventsAvailableUntilDate = null
            showProgressBar()
            viewModel.getEventsForScheduleView(
                isInternetAvailable(),
                providerKey = selectedProviderKey
            )
        }
    }

    /**
     * Only the collapse path touches the list: isDatePickerExpanded is false there, so layout is
     * resumed. Expanding just records the state.
     */
    override fun setDatePickerState(expanded: Boolean) {
        isDatePickerExpanded = expanded
        if (!expanded) {
            binding.recyclerView.suppressLayout(isDatePickerExpanded)
        }
    }

    /**
     * Posting false re-arms the goToCurrentTimeForToday observer, which scrolls to the time line
     * without delay once today's rows are loaded.
     */
    override fun gotoCurrentTime() {
        if (viewModel.isTodaySelected()) {
            SentryLogcatAdapter.e(
                "currentTimeLine",
                "goToCurrentTime"
            )
            viewModel.scrolledToCurrentTimeLine=false
            viewModel.goToCurrentTimeForToday.postValue(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the listener and observers read scheduleAdapter and the layout manager,
        // and those exist only after setupRecyclerView.
        setupRecyclerView()
        setupListener()
        observeViewModel()
        // With no rows yet, the header shows just the weekday of the selected date, or of today
        // when none is selected.
        if (scheduleAdapter.getEvents().isEmpty()) {
            val date = runCatching { formatter.parse(selectedDate().toString()) }.getOrDefault(Date())
            binding.sectionHeader.tvScheduleHeaderTitle.text =
                dayFormat.format(date)
            SentryHelper.addBreadcrumbWithCategory(
                "add empty date list when view load",
                SentryLevel.INFO
            )
        }
        setStickyHeaderFontStyleAndAction()
        binding.stickyIncomeStatsLayout.isVisible = viewModel.isIncomeStatsVisible.value == true
    }

    /**
     * When shouldHideCalendarPlus holds, the whole header adds an event at the selected date with
     * the current clock time. Otherwise the header's add button is shown and handled in
     * setupListener.
     */
    private fun setStickyHeaderFontStyleAndAction() {
        val font = ResourcesCompat.getFont(requireContext(), com.nordevio.androiddesignsystem.R.font.inter_semi_bold)
        binding.sectionHeader.tvScheduleHeaderTitle.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.header_text_sticky_text
            )
        )
        binding.sectionHeader.tvScheduleHeaderTitle.typeface = font
        if (viewModel.shouldHideCalendarPlus()){
            binding.sectionHeader.scheduleHeaderView.onClickWithDebounce {
                viewModel.sendAnalytics("cal_schview_dayheader", "schedule_view")
                onAddEvent(LocalDateTime.of(selectedDate(), LocalTime.now()))
            }
        } else
            binding.sectionHeader.btnScheduleHeaderAddEvent.visibility = View.VISIBLE
    }

    /**
     * TOP is recorded when dy > 0, moving toward later rows; BOTTOM is recorded when dy < 0,
     * moving toward earlier rows.
     */
    enum class ScrollDirection {
        NONE,
        TOP,
        BOTTOM
    }

    private fun createScrollListener():RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            /**
             * These counters are filled only while dragging or settling. currentVisibleDate
             * remembers the header's last date so the header is rebuilt only on a change.
             */
            var totalItems: Int = 0
            var scrolledItems: Int = 0
            var currentItems: Int = 0
            var currentVisibleDate: LocalDate? = null

            /**
             * Updated only in onScrolled when the header date changes, so it reflects the last
             * scroll that crossed a day boundary.
             */
            var scrollDirection: ScrollDirection = ScrollDirection.NONE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Neither an empty list nor being offline triggers loads or changes
                // isScrollInProgress.
                if (scheduleAdapter.itemCount == 0 || !isInternetAvailable()) return
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        isScrollInProgress = true
                        scrolledItems = smoothLinearLayoutManager.findFirstVisibleItemPosition()
                        if (scrolledItems >= 0) {
                            totalItems = smoothLinearLayoutManager.itemCount
                            currentItems = smoothLinearLayoutManager.childCount
                            // All-schedule mode never pages by week here.
                            if (viewModel.isAllScheduleSelected) return

                            // Load further weeks when the list nears either end
                            if (scrollDirection == ScrollDirection.TOP) {
                                // Worked example: 200 rows, 10 on screen, first visible row 155.
                                // Since 200 - 40 = 160 < 165, the next week is requested.
                                if (totalItems - 40 < currentItems + scrolledItems) {
                                    viewModel.getNextWeekAppointments()
                                }
                            } else {
                                // Past weeks load only during a finger drag toward earlier rows
                                // with the first visible row under 40, never while a fling
                                // settles.
                                if (scrolledItems < 40 && scrollDirection == ScrollDirection.BOTTOM && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    viewModel.getPastWeekAppointments()
                                }
                            }

                        }
                    }

                    else -> {
                        isScrollInProgress = false
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scheduleAdapter.itemCount == 0) return
                // The sticky header overlays the list's top (both in parentLayout): its day is the
                // row's laid out under its bottom edge (where a moving row ends up), not the first
                // whole row's, which can lie under it (the day before's 8 dp end row). Where no row
                // lies there, the first whole row.
                val headerBottom = binding.sectionHeader.root.bottom - recyclerView.top
                // getChildAdapterPosition gives -1 for a child with no adapter position, and such
                // children are skipped.
                val firstVisibleItemPosition = recyclerView.children
                    .filter { it.top <= headerBottom && it.bottom > headerBottom }
                    .map { recyclerView.getChildAdapterPosition(it) }.firstOrNull { it >= 0 }
                    ?: smoothLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstVisibleItemPosition >= 0) {
                    scheduleAdapter.getEvents().getOrNull(
                        firstVisibleItemPosition
                    )
                        ?.startTime?.toLocalDate()
                        ?.let {
                            // The header is only rebuilt when the item under it falls on a new
                            // date. This keeps text, tag and date posts from repeating on
                            // every pixel of scroll.
                            if (currentVisibleDate == null || it != currentVisibleDate) {
                                currentVisibleDate = it
                                // LocalDate.toString is yyyy-MM-dd, so it parses with formatter;
                                // on failure the header shows the current date.
                                val date = runCatching { formatter.parse(it.toString()) }.getOrDefault(Date())
                                // Builds "Weekday, d Month", with the weekday and month names
                                // capitalized, in the selected language.
                                binding.sectionHeader.tvScheduleHeaderTitle.text =
                                    (dayFormat.format(date).capitalized()
                                            + ", " + dateFormat.format(date) + " " + monthFormat.format(
                                            date
                                        ).capitalized())

                                // The header add button reads this tag to know which day to add
                                // to.
                                binding.sectionHeader.tvScheduleHeaderTitle.tag =
                                    scheduleAdapter.getItem(firstVisibleItemPosition).startTime?.toLocalDate()


                                when {
                                    dy > 0 -> scrollDirection =
                                        ScrollDirection.TOP
                                    dy < 0 -> scrollDirection =
                                        ScrollDirection.BOTTOM
                                }

                                // currentVisibleDate is already updated by this point. A date
                                // skipped here during an all-schedule fetch is not posted later
                                // unless the header changes date again.
                                if (viewModel.isAllScheduleSelected && viewModel.scheduleViewEventsFetchStatus.value == CalendarViewModel.FetchStatus.FETCHING) return
                                // Only a scroll (dy != 0) picks a date: a layout's call (dy 0) shows where the
                                // new rows fell, not a date that the user chose.
                                if (dy != 0 && viewModel.selectedDate != it) {
                                    viewModel.agendaViewVisibleEventDate = it
                                    viewModel.scheduleViewDateChange.postValue(it)
                                }

                            }

                        }
                }
            }
        }
    }

    /**
     * Finds the first row whose start, in the TimeZoneHelper zone, falls on the date and pins it
     * to the top with offset 0. It returns false when no loaded row matches, and selectDate then
     * fetches.
     */
    internal fun scrollToDate(date: LocalDate): Boolean {
        val itemIndex = scheduleAdapter.getEvents().indexOfFirst{
            it.startTime.atZone(TimeZoneHelper.getAtZone())?.toLocalDate() == date
        }
        return if (itemIndex > -1) {
            smoothLinearLayoutManager.scrollToPositionWithOffset(itemIndex, 0)
            true
        } else {
            false
        }
    }

    /**
     * Falls back to today in the TimeZoneHelper zone when no date is selected.
     */
    internal fun selectedDate(): LocalDate = viewModel.selectedDate ?: LocalDate.now(
        TimeZoneHelper.getAtZone())

    /**
     * true clears the rows, hides the list while keeping its layout space, and shows the progress
     * bar and the shared loader once. false shows the list and hides the shared loader, but the
     * progress bar stays as it is.
     */
    internal fun showAndHideShimmerEffect(visible: Boolean) {
        if (visible) {
            scheduleAdapter.setData(emptyList())
            binding.recyclerView.visibility = View.INVISIBLE
            showProgressBar()
            if (!sharedUIViewModel.uiState.value.isLoaderVisible) {
                sharedUIViewModel.showTransparentLoader()
            }
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            sharedUIViewModel.hideLoader()
        }
    }

    /**
     * Needs both a selected provider key and a non-empty logged-in user id; if either is missing,
     * it reports a message instead of navigating. In all-schedule mode the user id is the key,
     * otherwise the provider key is.
     */
    private fun onAddEvent(date: LocalDateTime) {
        SEPreferences.getSelectedProviderKey()?.let { selectedKey ->
            viewModel.loggedInUserId.takeIf { it.isNotEmpty() }?.let {
                val key = if (viewModel.isAllScheduleSelected) it else selectedKey
                val action = GlobalActionSheetData(key, "schedule_view", time = date.toString())
                findNavController().navigate(GlobalActionDeeplink.getGlobalActionModalUri(data = action))
            } ?: SentryHelper.captureMessageForCalendar("AgendaView - Add event issue", "agenda_view")
        } ?: SentryHelper.captureMessageForCalendar("AgendaView - Add event issue", "agenda_view")
    }

    /**
     * Runs at most once per arming: every path that gives up, whether already done, not today, not
     * visible, or an exception, marks scrolledToCurrentTimeLine true. The delay lets the list lay
     * out first.
     */
    private fun scrollToCurrentTimeLine(delay: Long = 500) {
        try {
            if (!viewModel.scrolledToCurrentTimeLine && viewModel.isTodaySelected()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAgendaViewIsVisible()) {
                        // Leaves the flag unset, so a later trigger can try again after the smooth
                        // scroll ends.
                        if (smoothLinearLayoutManager.isSmoothScrolling) return@postDelayed
                        val timeLineIndex = scheduleAdapter.getTimelineIndex()
                        // If the time line row is already on screen, nothing scrolls.
                        if (timeLineIndex >= smoothLinearLayoutManager.findFirstVisibleItemPosition() && timeLineIndex <= smoothLinearLayoutManager.findLastVisibleItemPosition()) {
                            viewModel.scrolledToCurrentTimeLine=true
                            SentryLogcatAdapter.e(
                                "currentTimeLine",
                                "visible"
                            )
                        } else {
                            viewModel.scrolledToCurrentTimeLine=true
                            // The 35 dp offset leaves the target row a little below the list's top
                            // instead of flush against it.
                            smoothLinearLayoutManager.scrollToPositionWithOffset(
                                findScrollingPosition(timeLineIndex),
                                Utils.dpToPx(requireContext(), 35)
                            )
                            SentryLogcatAdapter.e(
                                "currentTimeLine",
                                "scrolled"
                            )
                        }
                    }else viewModel.scrolledToCurrentTimeLine=true
                }, delay)
            } else {
                viewModel.scrolledToCurrentTimeLine=true
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageForCalendar(
                "AgendaView - Current timeline scroll issue",
                "agenda_view",
                e
            )
            viewModel.scrolledToCurrentTimeLine=true
        }
    }

    /**
     * Aims slightly above the time line. It steps back over a padding row and, if the row before
     * is a real event of today, targets that event. Example: index 5 is padding, so it checks 4;
     * if row 3 is today's event, 3 is returned. An index past the end gives the last index.
     */
    private fun findScrollingPosition(timelineIndex: Int): Int {
        if(timelineIndex >= scheduleAdapter.getEvents().size) return scheduleAdapter.getEvents().size - 1
        var startIndex = timelineIndex
        if (startIndex > 0 && scheduleAdapter.list[startIndex].type == EventType.PADDINGVIEW) {
            startIndex--
        }

        return if (startIndex > 0 && scheduleAdapter.list[startIndex - 1].startTime.atZone(TimeZoneHelper.getAtZone())?.toLocalDate() == LocalDate.now(
                TimeZoneHelper.getAtZone()) && (scheduleAdapter.list[startIndex - 1].type != EventType.HEADER && scheduleAdapter.list[startIndex - 1].type != EventType.EMPTY && scheduleAdapter.list[startIndex - 1].type != EventType.PADDINGVIEW && scheduleAdapter.list[startIndex - 1].type != EventType.PROGRESSBAR)
        ) {
            startIndex - 1
        } else {
            startIndex
        }
    }

    /**
     * Scrolling to the time line needs the agenda view, today selected, and at least one real row
     * for today.
     */
    private fun checkValidListForCurrentTimeLineScroll(): Boolean =
        (viewModel.isAgendaViewSelected && viewModel.isTodaySelected() && isCurrentDateDataFetched())


    /**
     * Header, empty, padding and progress-bar rows do not count as data for today.
     */
    private fun isCurrentDateDataFetched(): Boolean {
        if (scheduleAdapter.list.isEmpty()) return false
        return scheduleAdapter.list.any {
            it.startTime.atZone(TimeZoneHelper.getAtZone())?.toLocalDate() == LocalDate.now(TimeZoneHelper.getAtZone()) && it.type != EventType.HEADER && it.type != EventType.EMPTY && it.type != EventType.PADDINGVIEW && it.type != EventType.PROGRESSBAR
        }
    }

    internal fun showProgressBar() {
        // Offline, the progress bar is left as it is.
        if (isInternetAvailable()) binding.progressBar.visibility = View.VISIBLE
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        layoutManager = SmoothLinearLayoutManager(context)
        adapter = FiniteScheduleViewAdapter(
            arrayListOf(),
            viewModel.isAllScheduleSelected, viewModel.shouldHideCalendarPlus()
        ).apply {
            // Stable ids and PREVENT_WHEN_EMPTY mean saved scroll state is restored only once the
            // adapter has rows.
            setHasStableIds(true)
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(event: Event) {
                    // The click strips days from the event's id in place, on the clicked object
                    // itself, before tracking and fetching.
                    event.id = calendarHelper.removeDaysFromId(event.id)
                    trackEventClicked(event)
                    viewModel.fetchAndOpenEvent(eventId = event.id, eventType = event.type)
                }

                // Day headers and "nothing planned" rows log different labels, then both open
                // add-event at the header's time.
                override fun onHeaderClicked(date: LocalDateTime, isDayHeader: Boolean) {
                    if (isDayHeader)
                        viewModel.sendAnalytics("cal_schview_dayheader", "schedule_view")
                    else viewModel.sendAnalytics("cal_schview_nothingplanned", "schedule_view")
                    onAddEvent(date)
                }
            })
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        }

        addOnScrollListener(createScrollListener())

        // Caps the fling velocity in both directions
        setOnFlingListener(object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // Example: velocityY 8000 is re-flung at 5000 and true swallows the original
                // fling; 3000 returns false and flings normally.
                when {
                    velocityY > 5000 -> {
                        binding.recyclerView.fling(velocityX, 5000)
                        return true
                    }
                    velocityY < -5000 -> {
                        binding.recyclerView.fling(velocityX, -5000)
                        return true
                    }
                }
                return false
            }
        })
    }

    private fun trackEventClicked(event: Event) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "schedule_view",
                event = FirebaseAnalyticsEventLabel.getEventTypeLogForFirebaseLog(event.type),
            )
        )
    }

    private fun setupListener() {
        binding.sectionHeader.btnScheduleHeaderAddEvent.onClickWithDebounce {
            // The tag is set only when a scroll rebuilds the header, so before that the button
            // does nothing. Today uses the current moment; any other day uses that day with the
            // current clock time.
            binding.sectionHeader.tvScheduleHeaderTitle.tag.let { date ->
                if (date is LocalDate) {
                    onAddEvent(
                        if (date.isEqual(LocalDate.now())) LocalDateTime.now() else LocalDateTime.of(
                            date, LocalTime.now()
                        )
                    )
                }
            }
        }
        binding.stickyIncomeStatsLayout.onClickWithDebounce {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "schedule_view",
                    event = "cal_schview_statswidgetopen",
                )
            )
            viewModel.showBookingStatsBottomSheet.postValue(true)
        }
    }

    private fun observeViewModel() {
        // Reads the delegated view model once so every observer below uses the same instance.
        val viewModel = viewModel
        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow collection stops when the view drops below STARTED and restarts from
            // scratch when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeEvents(viewModel)
            }
        }
        // After a successful retry, the list is shown again and the view model's retry state is
        // reset.
        viewModel.retryFailedFlag.observe(viewLifecycleOwner) {
            if (it) {
                showAndHideShimmerEffect(false)
                viewModel.resetRetryElements()
            }
        }
        // Reacts only to false, with rows loaded, the agenda conditions met, and no scroll done
        // yet; scrolling then runs immediately.
        viewModel.goToCurrentTimeForToday.observe(viewLifecycleOwner) {
            if (!it && scheduleAdapter.getEvents().isNotEmpty() && checkValidListForCurrentTimeLineScroll() && !viewModel.scrolledToCurrentTimeLine) {
                SentryLogcatAdapter.e(
                    "currentTimeLine",
                    "goToCurrentTime"
                )
                scrollToCurrentTimeLine(0)
            }
        }
        viewModel.agendaViewBookingStats.observe(viewLifecycleOwner) {
            // Shows projected plus confirmed payment, with nulls counted as 0: projected null and
            // confirmed 120.0 give 120.0.
            binding.confirmedIncome.text = it.second.run {
                calendarHelper.generateCurrencyText(
                    (projectedPayment
                        ?: 0.0) + (confirmedPayment ?: 0.0)
                )
            }
        }
        viewModel.scheduleViewDateChange.observe(viewLifecycleOwner) { date ->
            date?.let {
                // Scrolling within one week posts many dates but recomputes stats only when the
                // week start changes.
                val weekDate = calendarHelper.getStartDateOfWeek(it)
                if (currentWeekStartDate != weekDate) {
                    viewModel.calculateBookingStatsDate(scheduleAdapter.getEvents(), it)
                    currentWeekStartDate = weekDate
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observePlaceholderEvents()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeScheduleProgressBar(viewModel)
            }
        }

            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Keeps the adapter's all-schedule mode and the booking stats in step with the
                    // shared calendar state.
                    ScheduleSelectionSync(viewModel, this@FiniteScrollScheduleViewFragment).run()
                }
            }

        viewModel.isIncomeStatsVisible.observe(viewLifecycleOwner){
            isVisible->
            binding.stickyIncomeStatsLayout.isVisible = isVisible
        }
    }

    private fun isAgendaViewIsVisible(): Boolean {
        // True only while the fragment is both added and visible; a posted scroll checks this
        // before touching the view.
        return isVisible && isAdded
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the binding is gone once the view is destroyed; binding throws
        // from here on.
        _binding = null
    }
    /**
     * requireContext throws if the fragment is detached, so this is only called while attached.
     */
    private fun isInternetAvailable(): Boolean = commonsHelper.isInternetAvailable(requireContext())

}
