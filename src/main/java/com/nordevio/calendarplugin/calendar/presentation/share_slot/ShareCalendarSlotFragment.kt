/*
 * Shows a dialog where the user picks time slots on a one-day calendar and then shares them. On
 * phones it appears as an expanded bottom sheet that cannot be dragged; on tablets it is a plain
 * dialog. Two Compose areas, the header and the info box, read `viewModel.uiState`. The day view,
 * the week strip and the month picker send date changes, new slots and rescheduled slots to the
 * view model. Observer objects launched in the view lifecycle scope get the view model and this
 * fragment and push results back. While the fragment is started, a minute-tick receiver redraws
 * the day view.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.fragment.app.DialogFragment
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.presentation.mapper.EventTimeFormatter
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.action.SharedSlotsAction
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.ShareSlotsState
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.databinding.FragmentShareCalendarSlotBinding
import com.nordevio.calendarplugin.utils.CalendarDateProvider
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.EventBorder
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.listeners.DayViewListener
import com.nordevio.calendarview.listeners.EventsCallback
import com.nordevio.calendarview.listeners.MonthChangeListener
import com.nordevio.calendarview.listeners.WorkingHoursCallback
import com.nordevio.calendarview.utils.Utils
import com.nordevio.calendarview.view.CalendarSlotPicker
import com.nordevio.calendarview.view.DayCalendarView
import com.nordevio.datepicker.datePickerLegacy.WeekDatePicker
import com.nordevio.datepicker.datePickerLegacy.WeekDatePickerColor
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

@AndroidEntryPoint(DialogFragment::class)
internal class ShareCalendarSlotFragment : Hilt_ShareCalendarSlotFragment() {

    private val viewModel: ShareSlotsViewModel by viewModels()

    @Inject
    lateinit var helper: CalendarHelper

    @Inject
    lateinit var commonsHelper: Helper

    /**
     * This is lazy because `requireContext` throws before attach. It is worked out once and then
     * reused by `onCreateDialog`, the header and the info box.
     */
    private val isTablet by lazy {
        commonsHelper.isTablet(requireContext())
    }

    @Inject
    lateinit var eventTimeFormatter: EventTimeFormatter

    @Inject
    lateinit var configProvider: CalendarConfigProvider

    @Inject
    lateinit var dateProvider: CalendarDateProvider

    /**
     * The binding is only valid from `onCreateView` to `onDestroyView`. Outside that window the
     * `binding` getter throws `IllegalStateException`, which is why late callers such as the time
     * receiver read `_binding` instead.
     */
    internal var _binding: FragmentShareCalendarSlotBinding? = null
    internal val binding: FragmentShareCalendarSlotBinding
        get() = checkNotNull(_binding)

    /**
     * These fields hold the latest callbacks from the day view's `MonthChangeListener`. Each new
     * request from the day view replaces them, so only the newest range's callback is kept.
     */
    internal var workingHoursCallback: WorkingHoursCallback? = null
    internal var eventsCallback: EventsCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (isTablet) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(
                requireContext(),
                com.nordevio.androiddesignsystem.R.style.RoundedBottomSheetTheme
            ).apply {
                // Fitting to content, starting expanded and turning off dragging mean a vertical
                // swipe inside the calendar cannot collapse or dismiss the sheet.
                behavior.isFitToContents = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `attachToParent` is false because the dialog fragment adds the root view itself.
        _binding = FragmentShareCalendarSlotBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are configured before the collectors start, so listeners and the slot picker
        // already exist when the first state arrives.
        setContent(binding)
        observeViewModel()
    }

    private fun setContent(binding: FragmentShareCalendarSlotBinding) {

        // The header recomposes on every `uiState` emission. Its month text uses the visible month
        // first, then the selected date, then today.
        binding.topBar.setContent {
            val state by viewModel.uiState.collectAsState()
            val findNavController = findNavController()

            ShareSlotHeader(
                state = state,
                monthPickerHeaderText = helper.getStyledMonthAndYearTextForCompose(
                    state.currentVisibleMonth
                        ?: state.selectedDate ?: LocalDate.now(),
                    ViewMode.SINGLEDAY,
                    binding.datePickerActions.isShown,
                    LanguagePreference.selectedLanguage
                ),
                isCompact = !isTablet,
                onMonthDropdownClick = remember(viewModel) { viewModel.toggleMonthPickerAction },
                onBackClick = remember(findNavController) { findNavController.navigateUpAction },
                onShareClick = remember(viewModel) { viewModel.shareAction }
            )
        }

        binding.infoBox.setContent {
            val state by viewModel.uiState.collectAsState()

            ShareSlotInfoBox(
                modifier = Modifier.padding(
                    bottom = if (isTablet) 16.dp else 32.dp
                ),
                text = when (val label = state.bottomLabel) {
                    ShareSlotsState.BottomLabel.OnlyFutureAllowed ->
                        stringResource(R.string.calendar_share_slot_only_future_hint)

                    ShareSlotsState.BottomLabel.NoSlotsSelected ->
                        stringResource(R.string.calendar_share_slot_select_hint)

                    is ShareSlotsState.BottomLabel.SlotsSelected ->
                        pluralStringResource(
                            R.plurals.calendar_share_slot_selected_hint,
                            label.count,
                            label.count
                        )
                }
            )
        }

        // All three calendar widgets are set up again each time the view is created, because the
        // previous binding was dropped in `onDestroyView`.
        binding.dayView.setup()
        binding.datePicker.setup()
        binding.datePickerActions.setup()
    }

    private fun observeViewModel() {
        val fragment = this
        // Seven independent coroutines run on the view lifecycle scope. They are cancelled at
        // `onDestroyView`, so none of them outlive the binding. The order they are launched in
        // does not fix the order they emit in.
        viewLifecycleOwner.lifecycleScope.launch { collectShareSlotsState(viewModel, fragment) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.uiState.collect(MonthPickerVisibilityCollector(fragment)) }
        viewLifecycleOwner.lifecycleScope.launch { EventsObserver(viewModel, fragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { WorkingHoursObserver(viewModel, fragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { UiActionsObserver(viewModel, fragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { SelectedDateObserver(viewModel, fragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { CalendarPreferencesObserver(viewModel, fragment).observe() }
    }

    private fun DayCalendarView.setup() {
        noOfVisibleDays = 1
        // The day view shows one day and scrolls to the current hour with the minutes cut off. For
        // example, 14:37 scrolls to 14:00.
        dateProvider.getCurrentTime().withMinute(0)
            .let { goToTime(it, true) }

        monthChangeListener = object : MonthChangeListener {
            override fun getWorkingHours(
                startTime: LocalDate,
                endTime: LocalDate,
                callback: WorkingHoursCallback
            ) {
                // The working-hours callback is only stored here. Nothing in this listener answers
                // it.
                workingHoursCallback = callback
            }

            override fun getEvents(
                startTime: LocalDate,
                endTime: LocalDate,
                callback: EventsCallback
            ) {
                // The callback is stored first, then the view model is told the first visible
                // date. The stored callback is the only way results for this range can be handed
                // back later.
                eventsCallback = callback

                viewModel.onDateChanged(firstVisibleDate)
            }
        }

        eventClickListener = viewModel.eventClickAction

        // Tapping empty time creates a slot from the selected range. The highlight is then cleared
        // so the next tap starts a new selection.
        emptyViewClickListener = { selectedTimeRange, _, _ ->
            viewModel.createSlot(selectedTimeRange)

            clearSelectedTimeFrame()
        }

        eventDragListener = object : DayViewListener.EventDragListener {
            override fun onDragStarted(firstVisibleDate: LocalDate) {
                // Not needed for shared slots
            }

            // Only `newEvent` is sent on. The double-booking and off-hour flags are ignored.
            override fun onEventTimeChanged(
                oldEvent: Event,
                newEvent: Event,
                isDoubleBooking: Boolean,
                isOffhour: Boolean
            ) {
                viewModel.rescheduleSlot(newEvent)
            }
        }

        val typefaceFont = ResourcesCompat.getFont(
            this.context,
            com.nordevio.androiddesignsystem.R.font.inter_regular
        )

        // 12sp is converted to pixels using the display's scaling. At a scale of 2.0 this gives
        // 24px.
        val textSize = Utils.spToPx(this.context, 12f)
        val stripesBorder = context.getColor(R.color.shared_slot_border_light)
        val stripesBorderDark = context.getColor(R.color.shared_slot_border_dark)
        // Shared slots are drawn with a striped border that has separate light and dark colours.
        val eventBorder: EventBorder = EventBorder.Stripes(
            lightColor = stripesBorder,
            darkColor = stripesBorderDark
        )

        slotPicker = CalendarSlotPicker.SlotSharing(
            font = typefaceFont,
            fontSize = textSize,
            border = eventBorder,
            eventTimeFormatter = eventTimeFormatter
        )
    }

    private fun WeekDatePicker.setup() {
        // Both listeners receive nullable dates, and a null date is ignored. A week change updates
        // the view model the same way a date tap does.
        setLocale(TimeZoneHelper.getAtZone())
        setOnDateSelectedListener {
            it?.let { viewModel.onDateChanged(it) }
        }
        setOnWeekChangedListener {
            it?.let { viewModel.onDateChanged(it) }
        }

        // The colours are passed by position, so their order must match the parameter order of the
        // `WeekDatePickerColor` constructor.
        setColor(
            WeekDatePickerColor(
                Theme.color.text.primary.toArgb(),
                Theme.color.text.onPrimary.toArgb(),
                Theme.color.text.primary.toArgb(),
                Theme.color.background.inverse.toArgb(),
                Theme.color.background.neutralSecondary.toArgb(),
                Theme.color.pressState.primary.toArgb(),
                Theme.color.background.canvas.toArgb()
            )
        )
    }

    private fun CompactCalendarView.setup() {

        // The threeten zone id is turned into a `java.util.TimeZone`. The language is always
        // English, whatever the device's language is.
        val timezone = TimeZone.getTimeZone(TimeZoneHelper.getAtZone().id)
        val deviceLang = Locale.ENGLISH

        this.setLocale(timezone, deviceLang)

        this.setListener(
            object : CompactCalendarView.CompactCalendarViewListener {
                override fun onDayClick(dateClicked: Date) {
                    // The clicked `Date` becomes a `LocalDate` through the helper and then
                    // round-trips through its epoch day. If the conversion returns null, no view
                    // model update happens, but the calendar still moves to the clicked date.
                    val localDate =
                        helper.convertDateToLocalDate(dateClicked)?.toEpochDay()
                            ?.let { LocalDate.ofEpochDay(it) }

                    localDate?.let {
                        viewModel.onDateChanged(it)

                        // The date and the month are both updated and the week strip is moved, so
                        // the day view, the week strip and the month picker all show the same
                        // date.
                        viewModel.onMonthScroll(it)
                        binding.datePicker.selectParticularDate(it)
                    }

                    setCurrentDate(dateClicked, false)

                    // The month picker is closed only if it is showing. Toggling it when hidden
                    // would open it instead.
                    if (visibility == View.VISIBLE) {
                        viewModel.toggleMonthPickerVisibility()
                    }
                }

                override fun onMonthScroll(firstDayOfNewMonth: Date) {
                    val date = helper.convertDateToLocalDate(firstDayOfNewMonth)

                    date?.also {
                        viewModel.onMonthScroll(date)
                    }
                }
            }
        )

        setCalendarBackgroundColor(Theme.color.background.canvas.toArgb())
        setCurrentSelectedDayBackgroundColor(Theme.color.background.inverse.toArgb())
        setCurrentSelectedDayTextColor(Theme.color.text.onPrimary.toArgb())
        setCalenderTextColor(Theme.color.text.primary.toArgb())
        setCurrentDayTextColor(Theme.color.text.primary.toArgb())
        setCurrentDayBackgroundColor(Theme.color.background.neutralSecondary.toArgb())
        setOtherMonthDayTextColor(Theme.color.text.disabled.toArgb())
    }

    /**
     * `ACTION_TIME_TICK` arrives once a minute and is only delivered to receivers registered in
     * code. It triggers a redraw so anything the day view draws from the current time stays
     * current. `_binding` is used because a tick can arrive after the view has been destroyed.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_TIME_TICK) { _binding?.dayView?.invalidate() }
        }
    }

    internal fun openIntentChooser(event: SharedSlotsAction.ShowIntentChooser) {

        // The chooser offers both HTML and plain-text versions of the slots under the `text/html`
        // type, so each receiving app can use the form it supports.
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_HTML_TEXT, event.richText)
            putExtra(Intent.EXTRA_TEXT, event.plainText)
            type = "text/html"
        }

        // A null title lets the system use its default chooser heading.
        val title = null
        val chooser = Intent.createChooser(intent, title)

        // When no activity can handle the intent, the user sees a toast and the
        // `ActivityNotFoundException` is reported to Sentry with the `share_slots` tag.
        try {
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            context?.let { it.showToast(getString(R.string.calendar_share_slot_no_app)) }

            SentryHelper.captureMessageForCalendar(
                message = "ShareSlotsFragment - No app to share the slot",
                featureTag = "share_slots",
                exception = e
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in `onStart` and unregistering in `onStop` keep the two calls paired, so the
        // receiver is active only while the fragment is started.
        context?.registerReceiver(timeChangeReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    override fun onStop() {
        super.onStop()
        context?.unregisterReceiver(timeChangeReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The dismiss event is tracked before `super.onDismiss` runs.
        viewModel.trackAnalytics("specificslots_view_dismiss")
        super.onDismiss(dialog)
    }
}
