/*
 * Lets the user pick a date and then a time slot for an appointment, combining an XML layout with
 * two Compose areas (the header in topView and the slot list in slotsView) and two date pickers: a
 * week strip (weekViewDatePicker) and a month calendar (datePickerActions). Any date change from
 * either picker or the Today button becomes DateChanged, MonthHeaderChanged and RefreshSlots
 * events on TimeSlotSelectionViewModel, whose state flow drives both Compose areas. The provider,
 * service duration and any earlier chosen time are read from the shared AppointmentSharedViewModel
 * in initialise. The chosen slot's time is written back there on selection and on pause. onCreate
 * requests working hours; onCreateView inflates the binding, colours the pickers, runs initialise
 * and sets the Compose content; onViewCreated then attaches the picker listeners.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.datepicker.datePickerLegacy.WeekDatePicker
import com.nordevio.datepicker.datePickerLegacy.WeekDatePickerColor
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.common_composables.MonthYearDropDownButton
import com.nordevio.eventplugin.common_composables.SlotListingLayout
import com.nordevio.eventplugin.common_composables.TodayButton
import com.nordevio.eventplugin.databinding.SlotsFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Hilt entry point for the time slot screen; the Hilt integration supplies the factory that
 * viewModels() uses to build TimeSlotSelectionViewModel.
 */
@AndroidEntryPoint(Fragment::class)
class TimeSlotSelectionFragment : Hilt_TimeSlotSelectionFragment(R.layout.slots_fragment) {
    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: SlotsFragmentBinding? = null
    /**
     * Becomes true once the user taps a slot, which stops the slot list from re-applying
     * preSelectedTimeInMillis on recomposition; onResume, initialise and every switch to today
     * reset it.
     */
    private var slotSelectedByUser = false
    /**
     * Set by the placeholder's find-an-opening button and not cleared anywhere in this class, so
     * every later recomposition of slotsView moves both pickers to the state's selected date.
     */
    private var findNextAvlSlotClicked = false


    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Taken from getInstance() rather than scoped to this fragment, so its values carry across the
     * screens of the booking flow.
     */
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }
    /**
     * The default is replaced in initialise by the service duration plus any positive buffer, e.g.
     * 45 plus 15 gives 60.
     */
    private var serviceDuration = 30
    /**
     * Replaced in initialise() by the resolved provider id (as in onCreate) before it is sent to
     * the view model.
     */
    private var providerKey = EventPluginPreferences.userId!!

    // Update input according to the current selection for date fragment if user have previously selected the date
    private var selectedDate = LocalDate.now()
    /**
     * Zero means no time is preselected; it is later set from the shared selectedTime or from the
     * current moment.
     */
    private var preSelectedTimeInMillis: Long = 0
    /**
     * Its date is compared with the state's selected date to decide whether
     * preSelectedTimeInMillis should be applied to the loaded slots.
     */
    private var dateTime = LocalDateTime.now()

    /**
     * True while the week strip is shown and false while the month calendar is shown; it decides
     * whether header updates get the week's start day or the exact date.
     */
    private var datePickerCollapseState: Boolean = true

    /**
     * Fragment-scoped view model, kept across configuration changes and separate from the shared
     * view model.
     */
    private val viewModel: TimeSlotSelectionViewModel by viewModels()

    /**
     * Lazy because getString needs an attached context; keyed by DayOfWeek so
     * setWeekStartDayToView can label the header from any start day.
     */
    private val dayHeaders by lazy {
        mapOf(
            DayOfWeek.MONDAY to getString(R.string.event_widget_monday_initial),
            DayOfWeek.TUESDAY to getString(R.string.event_widget_tuesday_initial),
            DayOfWeek.WEDNESDAY to getString(R.string.event_widget_wednesday_initial),
            DayOfWeek.THURSDAY to getString(R.string.event_widget_thursday_initial),
            DayOfWeek.FRIDAY to getString(R.string.event_widget_friday_initial),
            DayOfWeek.SATURDAY to getString(R.string.event_widget_saturday_initial),
            DayOfWeek.SUNDAY to getString(R.string.event_widget_sunday_initial)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Provider lookup order: the selected provider's id, otherwise the shared providerId
        // unless it is empty, otherwise the stored user id; if that last one is null the method
        // returns without loading working hours.
        val providerId = appointmentSharedViewModel.eventVariableInfo.selectedProvider?.id
            ?: appointmentSharedViewModel.providerId.ifEmpty {
                EventPluginPreferences.userId
            } ?: return


        // Working hours are requested here, before any view exists, so loading can start as soon
        // as the fragment is created.
        viewModel.getWorkingHoursForSelectedProvider(providerId)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SlotsFragmentBinding.inflate(inflater, container, false)
        // Colours are set on the picker views before initialise moves them to the starting date.
        setDatePickerColors()

        // Must run after the binding is inflated, since it writes to the pickers, and before
        // setContent so the view model already holds the provider, duration and date when the
        // first composition reads state.
        initialise()
        binding.topView.setContent {

            // collectAsState makes the header recompose whenever the view model emits new state.
            val state = viewModel.state.collectAsState()
            Column(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .fillMaxWidth()
                    .background(Theme.color.background.canvas),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CommonHeader(title = stringResource(R.string.event_widget_select_date_and_time),
                    iconRes = com.nordevio.androiddesignsystem.R.drawable.ic_generic_back_arrow,
                    onBackClick = { findNavController().navigateUp() })
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Toggling the dropdown sends DatePickerExpansionChanged and then
                    // animateCalendar swaps the visible picker and sends a header update for the
                    // new mode.
                    MonthYearDropDownButton(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(top = 10.dp, bottom = 10.dp),
                        monthYearText = state.value.monthText, onMonthDropDownClicked = {
                            viewModel.onEvent(TimeSlotSelectionEvents.DatePickerExpansionChanged)
                            animateCalendar()
                        },
                        expanded = state.value.isDatePickerExpanded
                    )
                    // Shown only when the selected date is not today. A tap resets the
                    // user-selection flag, moves both pickers, sends the date and a header update
                    // (the week's start day while the week strip is shown), refreshes slots, and
                    // makes the current time the preselected time.
                    if (state.value.selectedDate != LocalDate.now()) {
                        TodayButton(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            onTodayClick = {
                                viewModel.sendAnalytics("aptwdgt_slotpicker_caltoday")
                                slotSelectedByUser = false
                                setDate(LocalDate.now())
                                viewModel.onEvent(
                                    TimeSlotSelectionEvents.DateChanged(
                                        LocalDate.now()
                                    )
                                )
                                viewModel.onEvent(
                                    TimeSlotSelectionEvents.MonthHeaderChanged(
                                        date =
                                        if (datePickerCollapseState) viewModel.getStartDayOfWeek(
                                            LocalDate.now()
                                        ) else LocalDate.now(),
                                        isCollapsedDate = datePickerCollapseState
                                    )
                                )
                                viewModel.onEvent(TimeSlotSelectionEvents.RefreshSlots)
                                setCurrentDateNearestTime()
                            }
                        )
                    }
                }
            }
        }

        binding.slotsView.setContent {
            val state = viewModel.state.collectAsState()
            val listState = rememberLazyListState()

            Box(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .fillMaxSize()
                    .background(Theme.color.background.canvas),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .background(Theme.color.background.canvas),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A tap clears any earlier selection, marks the new slot, then copies its time
                    // into the shared view model and navigates; updateSharedViewModel reads
                    // selectedSlot straight after onEvent, so this relies on onEvent updating
                    // state before returning.
                    SlotListingLayout(
                        slots = state.value.slots,
                        type = state.value.splitType,
                        onItemSelected = {
                            slotSelectedByUser = true
                            viewModel.unSelectAllTimeSlots()
                            Log.i(
                                "timeSlotSkip1",
                                "selectTimeSlot: from onItemSelected SelectTimeSlot called"
                            )
                            viewModel.onEvent(TimeSlotSelectionEvents.SlotSelected(it))
                            updateSharedViewModelAndNavigate()
                        },
                        verticalLazyListState = listState
                    )
                }

                // The placeholder is drawn over the slot list inside the same Box; its button sets
                // findNextAvlSlotClicked and asks the view model to move to a date that has free
                // slots.
                if (state.value.placeHolderVisibility) {
                    Column(
                        modifier = Modifier
                            .background(Theme.color.background.canvas)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        EmptyContentPlaceholder(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp),
                            model = PlaceHolderModel(
                                placeHolderTitle = stringResource(R.string.event_widget_no_slot_available),
                                placeHolderTitleTestTag = "no_slots_available",
                                placeHolderDescription = stringResource(R.string.event_widget_no_time_slot_place_holder_text),
                                placeHolderActionButtonText = stringResource(R.string.event_widget_find_an_opening),
                                placeHolderActionButtonTestTag =  "find_an_opening",
                                buttonColors = ButtonColors(
                                    backgroundColor = Theme.color.background.accent,
                                    contentColor = Theme.color.text.inverse
                                ),
                                placeHolderButtonAction = {
                                    findNextAvlSlotClicked = true
                                    viewModel.findAndMoveToAvailableSlot()
                                })
                        )
                    }
                }

                // Only the first value of the loaderVisibility pair is read here; when true the
                // spinner is drawn on top of the list and placeholder.
                if (state.value.loaderVisibility.first) {
                    ComposeProgressBar.CircularProgressBar()
                }
            }
            // Both conditions are needed: the remembered date must equal the selected date, and
            // the view model must confirm the loaded slots belong to that date, so a time is not
            // applied to slots still left over from the previous date.
            val isSameDate =
                dateTime.toLocalDate() == state.value.selectedDate && viewModel.checkWhetherSlotsAreForSelectedDate(
                    state.value.selectedDate
                )

            // A slot the user picked by hand is not overridden by the preselected time.
            val isDateSameAsSelectedDate = isSameDate && !slotSelectedByUser
            val selectedSlotRowIndex = state.value.selectedSlotRowIndex
            if (isDateSameAsSelectedDate) {
                // This call happens during composition, so it repeats on every recomposition while
                // the condition holds.
                viewModel.setSelectedTimeSlot(preSelectedTimeInMillis)
            }
            val density = LocalDensity.current
            // Converts 64 dp to pixels; at density 2.0 that is 128, and the negative scroll offset
            // leaves the selected row 128 px below the top of the list instead of flush with it.
            val offset = with(density) {
                64.dp.toPx().toInt()
            }
            // Null and -1 both mean no selected row; keying LaunchedEffect on the row index reruns
            // the scroll only when the index changes.
            if (isDateSameAsSelectedDate && selectedSlotRowIndex != null && selectedSlotRowIndex != -1) {
                LaunchedEffect(selectedSlotRowIndex) {
                    listState.scrollToItem(selectedSlotRowIndex, -offset)
                }
            }

            if (findNextAvlSlotClicked) {
                setDate(state.value.selectedDate)
            }
        }


        return binding.root
    }

    /**
     * Clearing the flag lets the preselected time apply again, and slots are reloaded whenever the
     * screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        slotSelectedByUser = false
        viewModel.onEvent(TimeSlotSelectionEvents.RefreshSlots)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Month calendar listener: a day tap updates date, header and slots, syncs both pickers,
        // and collapses back to the week strip if the calendar is open.
        binding.datePickerActions.listener =
            object : CompactCalendarView.CompactCalendarViewListener {
                @Deprecated("Deprecated in Java")
                override fun onDayClick(dateClicked: Date?) {
                    Log.i("CurrentMonth", "onDayClick: $dateClicked")

                    // A date that cannot be converted falls back to today.
                    val localDate = EventWidgetHelper.convertDateToLocalDate(dateClicked) ?: LocalDate.now()
                    viewModel.onEvent(
                        TimeSlotSelectionEvents.DateChanged(
                            localDate
                        )
                    )
                    viewModel.onEvent(
                        TimeSlotSelectionEvents.MonthHeaderChanged(
                            localDate,
                            datePickerCollapseState
                        )
                    )
                    viewModel.onEvent(TimeSlotSelectionEvents.RefreshSlots)
                    // Picking today makes the current moment the preselected time, so a slot is
                    // chosen for it once the slots for today load.
                    if (localDate == LocalDate.now()) {
                        setCurrentDateNearestTime()
                        slotSelectedByUser = false
                    }
                    binding.datePickerActions.setCurrentDate(dateClicked, false)
                    val date = LocalDate.ofEpochDay(localDate.toEpochDay())
                    date?.let { binding.weekViewDatePicker.selectParticularDate(it) }
                    // Runs the same toggle path as the dropdown, so state expansion, visibility
                    // and datePickerCollapseState stay in step.
                    if (binding.datePickerActions.visibility == View.VISIBLE) {
                        viewModel.onEvent(TimeSlotSelectionEvents.DatePickerExpansionChanged)
                        animateCalendar()
                    }
                }

                // Scrolling the month only changes the header text; the selected date and the
                // slots stay as they are.
                @Deprecated("Deprecated in Java")
                override fun onMonthScroll(firstDayOfNewMonth: Date?) {
                    val localDate = EventWidgetHelper.convertDateToLocalDate(firstDayOfNewMonth) ?: LocalDate.now()
                    Log.i("CurrentMonth", "localDate firstDayOfNewMonth: $localDate")
                    viewModel.onEvent(
                        TimeSlotSelectionEvents.MonthHeaderChanged(
                            localDate,
                            datePickerCollapseState
                        )
                    )
                }
            }

        // Week strip day tap: both pickers are synced first, then, for a non-null date, the view
        // model gets the date, a header built from that week's start day, and a slot refresh.
        binding.weekViewDatePicker.setOnDateSelectedListener(
            object : WeekDatePicker.OnDateSelected {
                override fun onDateSelected(date: LocalDate?) {
                    binding.weekViewDatePicker.selectParticularDate(date)
                    binding.datePickerActions.setCurrentDate(
                        if (date != null) EventWidgetHelper.convertLocalDateToDate(
                            date
                        ) else null,
                        false
                    )
                    date?.let {
                        viewModel.onEvent(TimeSlotSelectionEvents.DateChanged(date))
                        viewModel.onEvent(
                            TimeSlotSelectionEvents.MonthHeaderChanged(
                                viewModel.getStartDayOfWeek(date),
                                datePickerCollapseState
                            )
                        )
                        viewModel.onEvent(TimeSlotSelectionEvents.RefreshSlots)
                        if (it == LocalDate.now()) {
                            setCurrentDateNearestTime()
                            slotSelectedByUser = false
                        }
                    }
                    if (binding.datePickerActions.visibility == View.VISIBLE) {
                        viewModel.onEvent(TimeSlotSelectionEvents.DatePickerExpansionChanged)
                        animateCalendar()
                    }
                }
            })

        // Moving to another week selects that week's first day, as if the user had tapped it.
        binding.weekViewDatePicker.setOnWeekChangedListener(
            object : WeekDatePicker.OnWeekChanged {
                override fun onItemSelected(firstDay: LocalDate?) {
                    binding.weekViewDatePicker.selectParticularDate(firstDay)
                    binding.datePickerActions.setCurrentDate(
                        if (firstDay != null) EventWidgetHelper.convertLocalDateToDate(
                            firstDay
                        ) else null, false
                    )

                    firstDay?.let {
                        viewModel.onEvent(TimeSlotSelectionEvents.DateChanged(firstDay))
                        // firstDay is already the week's start, so it is passed without
                        // getStartDayOfWeek.
                        viewModel.onEvent(
                            TimeSlotSelectionEvents.MonthHeaderChanged(
                                firstDay,
                                datePickerCollapseState
                            )
                        )
                        viewModel.onEvent(TimeSlotSelectionEvents.RefreshSlots)
                        if (firstDay == LocalDate.now()) {
                            setCurrentDateNearestTime()
                            slotSelectedByUser = false
                        }
                    }
                }
            })

    }

    /**
     * Saves the current slot's time so the next initialise, for example after returning to this
     * screen, preselects it again.
     */
    override fun onPause() {
        super.onPause()
        updateSharedViewModel()
    }

    override fun onDestroyView() {
        // Clearing the binding drops references to views that are being destroyed while the
        // fragment instance lives on.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Moves only the two pickers to the date; it sends no view model events, so callers send
     * DateChanged themselves when the state must follow.
     */
    private fun setDate(date: LocalDate) {
        binding.datePickerActions.setCurrentDate(
            EventWidgetHelper.convertLocalDateToDate(
                date
            ), false
        )
        binding.weekViewDatePicker.selectParticularDate(date)
    }

    /**
     * Sets picker week start, resolves duration, provider and starting date from the shared view
     * model, moves the pickers, then sends provider, duration and date, the appointment id if
     * there is one, and a header update to the view model.
     */
    private fun initialise() {
        setWeekStartDayToView()
        val bufferDuration = appointmentSharedViewModel.eventVariableInfo.serviceBufferDuration
        serviceDuration = appointmentSharedViewModel.eventVariableInfo.serviceDuration
        slotSelectedByUser = false
        // The buffer is added only when positive: duration 30 with buffer 10 gives 40, while a
        // zero or negative buffer leaves 30.
        if (bufferDuration > 0)
            serviceDuration += bufferDuration
        // Same lookup order as onCreate, except that when every source is null the current
        // providerKey is kept instead of returning.
        providerKey = appointmentSharedViewModel.eventVariableInfo.selectedProvider?.id
            ?: appointmentSharedViewModel.providerId.ifEmpty {
                EventPluginPreferences.userId
            } ?: providerKey

        // A positive selectedTime means a slot was chosen earlier; its date becomes the starting
        // date, otherwise the starting date stays today.
        if (appointmentSharedViewModel.eventVariableInfo.selectedTime > 0) {
            preSelectedTimeInMillis = appointmentSharedViewModel.eventVariableInfo.selectedTime
            dateTime = EventWidgetHelper.convertMilliSecondsToLocalDateTime(preSelectedTimeInMillis)
            Log.i("timeSlotSkip", "dateTime: $dateTime")
            selectedDate = dateTime.toLocalDate()
        }

        // The time zone is applied before setDate so the month calendar places the date in the
        // SDK's zone.
        setTimeZoneToDatePicker()
        setDate(selectedDate)

        viewModel.onEvent(
            TimeSlotSelectionEvents.DataUpdatedFromSharedViewModel(
                providerKey,
                serviceDuration,
                selectedDate
            )
        )
        appointmentSharedViewModel.appointmentId?.let {
            viewModel.onEvent(TimeSlotSelectionEvents.AppointmentIdUpdated(it))
        }
        viewModel.onEvent(
            TimeSlotSelectionEvents.MonthHeaderChanged(
                date = if (datePickerCollapseState) viewModel.getStartDayOfWeek(
                    selectedDate
                )
                else selectedDate, isCollapsedDate = datePickerCollapseState
            )
        )
    }

    /**
     * The week strip takes the SDK time zone object directly; the month calendar gets a
     * java.util.TimeZone looked up by that object's string form, and getTimeZone yields GMT for an
     * id it does not recognise.
     */
    private fun setTimeZoneToDatePicker() {
        binding.weekViewDatePicker.setLocale(EventPluginSDK.getTimeZone())
        binding.datePickerActions.setLocale(
            TimeZone.getTimeZone(EventPluginSDK.getTimeZone().toString()),
            Locale.ENGLISH
        )
    }

    /**
     * Chooses the direction from the week strip's visibility: a visible strip opens the month
     * calendar with a header for the exact selected date, otherwise the strip returns with a
     * header for the selected date's week start.
     */
    private fun animateCalendar() {
        binding.weekViewDatePicker.let {
            if (it.visibility == View.VISIBLE) {
                binding.datePickerActions.visibility = View.VISIBLE
                binding.weekViewDatePicker.visibility = View.GONE
                datePickerCollapseState = false
                viewModel.onEvent(
                    TimeSlotSelectionEvents.MonthHeaderChanged(
                        viewModel.state.value.selectedDate, datePickerCollapseState, true
                    )
                )

            } else {
                binding.datePickerActions.visibility = View.GONE
                binding.weekViewDatePicker.visibility = View.VISIBLE
                datePickerCollapseState = true
                val date = viewModel.state.value.selectedDate
                val dayOfWeek = viewModel.getStartDayOfWeek(date)
                viewModel.onEvent(
                    TimeSlotSelectionEvents.MonthHeaderChanged(
                        dayOfWeek, datePickerCollapseState, true
                    )
                )
            }
        }
    }

    /**
     * Goes to the appointment summary when customers are already chosen, otherwise to guest
     * selection, using the shared deeplink animation options.
     */
    private fun updateSharedViewModelAndNavigate() {
        updateSharedViewModel()
        findNavController().navigate(
            if (appointmentSharedViewModel.selectedCustomersIds.isNotEmpty()) {
                AppointmentDeepLink.getAppointmentSummaryDeepLink()
            } else {
                AppointmentDeepLink.getSelectGuestsDeepLink()
            }, DeeplinkAnimation.navOptions
        )
    }

    private fun updateSharedViewModel() {

        // Writes only when a slot is selected; copy keeps every other field of eventVariableInfo
        // unchanged.
        viewModel.state.value.selectedSlot?.let {
            appointmentSharedViewModel.eventVariableInfo =
                appointmentSharedViewModel.eventVariableInfo.copy(selectedTime = it.timeInMillis)
        }
    }

    /**
     * Labels the header cells from the SDK start day; with SUNDAY, index 0 is SUNDAY and index 1
     * MONDAY, and DayOfWeek.plus wraps so index 6 is SATURDAY. Only TextView children are counted.
     */
    private fun setWeekStartDayToView() {
        val startWeekDay = EventPluginSDK.getWeekStartDay()
        binding.calendarHeaderTableRow.children
            .filterIsInstance<TextView>().forEachIndexed { index, view ->
                view.text = dayHeaders[startWeekDay.plus(index.toLong())]
            }
        // Both pickers get the same start day so the header, month grid and week strip line up.
        binding.datePickerActions.setFirstDayOfWeek(startWeekDay)
        binding.weekViewDatePicker.setWeekStartDay(startWeekDay)
    }


    private fun setCurrentDateNearestTime() {
        // Sets the current moment as the preselected time and as the date the slot list compares
        // with the selected date.
        dateTime = LocalDateTime.now()
        preSelectedTimeInMillis = EventWidgetHelper.convertLocalDateTimeToMilli(dateTime)
    }

    /**
     * The week strip and month calendar get the same theme colours for text, selected day, current
     * day and background.
     */
    private fun setDatePickerColors() {
        val textColorOnPrimary = Theme.color.text.onPrimary.toArgb()
        val currentDayPickerBgColor = Theme.color.background.neutralSecondary.toArgb()
        val currentDayPickerBgSelectedColor = Theme.color.background.inverse.toArgb()
        val calendarTextTitleColor = Theme.color.text.primary.toArgb()
        binding.datePickerActions.apply {
            setCalendarBackgroundColor(Theme.color.background.canvas.toArgb())
            setCurrentSelectedDayBackgroundColor(currentDayPickerBgSelectedColor)
            setCurrentSelectedDayTextColor(textColorOnPrimary)
            setCalenderTextColor(calendarTextTitleColor)
            setCurrentDayTextColor(calendarTextTitleColor)
            setCurrentDayBackgroundColor(currentDayPickerBgColor)
            setOtherMonthDayTextColor(Theme.color.text.disabled.toArgb())
        }
        binding.weekViewDatePicker.setColor(
            WeekDatePickerColor(
                textColor = calendarTextTitleColor,
                selectedDayTextColor = textColorOnPrimary,
                currentDayTextColor = calendarTextTitleColor,
                selectedDayBackgroundColor = currentDayPickerBgSelectedColor,
                currentDayBackgroundColor = currentDayPickerBgColor,
                pressStateColor = Theme.color.pressState.primary.toArgb(),
                backgroundColor = Theme.color.background.canvas.toArgb()
            )
        )
    }

}
