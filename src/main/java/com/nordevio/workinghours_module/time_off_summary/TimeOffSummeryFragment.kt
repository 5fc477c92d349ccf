/*
 * A Compose screen hosted in a fragment, where the user sets a time off's title, all-day flag,
 * start and end dates and times, and repeat rule, then creates or updates it. The screen's data
 * lives in TimeOffSummaryViewModel's state flow. The composable draws from that state, and it
 * sends each edit, picker result and repeat-screen result back as a TimeOffWidgetEvents event or a
 * view model call. The composable turns the state's loader, toast and close flags into a progress
 * bar, a toast or navigating up. Both back presses and the close button run close(), which may
 * first ask about unsaved changes.
 */
package com.nordevio.workinghours_module.time_off_summary

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import com.nordevio.workinghours_module.R
import com.nordevio.workinghours_module.utilities.Constants
import com.nordevio.workinghours_module.utilities.WorkingHoursHelper
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/**
 * Creates a time off, or edits the one whose id the deep link carries (a blank id means a new one).
 */
class TimeOffSummeryFragment : Fragment() {

    private val args: TimeOffSummeryFragmentArgs by navArgs()
    private val timeOffHelper = TimeOffHelper()
    /**
     * The factory runs only when the view model is first created for this fragment; a retained
     * view model skips it.
     */
    private val viewModel: TimeOffSummaryViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The application context is used so the repositories do not hold the activity,
                // which the view model may outlive.
                val context = requireContext().applicationContext
                val helper = WorkingHoursHelper()
                // The helper's getWorkingHours is called with the working hours repository and the
                // user id before the helper is handed to the view model.
                helper.getWorkingHours(WorkingHoursServiceLocator.provideWorkingHoursRepository(context), args.userId)
                TimeOffSummaryViewModel(
                    WorkingHoursServiceLocator.provideTimeOffExceptionRepository(context),
                    helper,
                    args.userId
                )
            }
        }
    }

    /**
     * A null id and a blank id both give null, so "" or "  " opens the create flow; isEdit and
     * save() test this for null.
     */
    private val exceptionId: String?
        get() = args.exceptionId?.takeIf { it.isNotBlank() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Details are loaded only on a fresh start. After recreation, savedInstanceState is
        // non-null and the retained view model already holds its state, so no second load is
        // started over possible edits.
        if (savedInstanceState == null) exceptionId?.let { viewModel.loadTimeOffDetails(it, isEdit = true) }
        // With the fragment as lifecycle owner, the callback is removed when the fragment is
        // destroyed. Being enabled, it routes every back press through close() instead of popping
        // the screen directly.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer needs viewLifecycleOwner, which exists only once the view has been created,
        // so it is set up here.
        handleRepeatResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree's lifecycle, so it is rebuilt
            // whenever the fragment's view is recreated from the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.state.collectAsState()
                val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                val scope = rememberCoroutineScope()
                // The edit flag picks the header and button texts, shows the more options action,
                // and stops the keyboard opening on the title.
                val isEdit = exceptionId != null

                // Keyed on the flag, this effect reruns only when the flag changes, and it
                // navigates up only once the flag has turned true.
                LaunchedEffect(state.windowCloseState) {
                    if (state.windowCloseState) findNavController().navigateUp()
                }
                // After the toast shows, the pair is reset to false to "". A LaunchedEffect
                // restarts only on a changed key, so without the reset a second identical message
                // would not show. With it, (true, msg) → (false, "") → (true, msg) shows twice.
                LaunchedEffect(state.toastPair) {
                    if (state.toastPair.first) {
                        Toast.makeText(requireContext(), state.toastPair.second, Toast.LENGTH_SHORT).show()
                        viewModel.onEvent(TimeOffWidgetEvents.ToastMessageVisibilityChanged(false to ""))
                    }
                }

                Box(modifier = Modifier.fillMaxSize().background(Theme.color.background.canvas)) {
                    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                        HeaderLayout(
                            headerText = getString(if (isEdit) R.string.working_hours_time_off_header_update else R.string.working_hours_time_off_header_create),
                            buttonText = getString(if (isEdit) R.string.working_hours_time_off_button_update else R.string.working_hours_time_off_button_create),
                            showCreateButton = state.createButton.enabled,
                            showMoreOptions = isEdit,
                            onCloseClick = ::close,
                            onCreateClick = ::save,
                            onMoreOptionsClick = { scope.launch { toggleModalSheet(sheetState) } }
                        )
                        // The field shows state.timeOffTitle rather than local text, so each
                        // keystroke goes round the view model as an InputFieldState event.
                        TimeOffTitleLayout(
                            contentText = state.timeOffTitle,
                            onTextChanged = { viewModel.onEvent(TimeOffWidgetEvents.TimeOffTitleChanged(InputFieldState(it))) },
                            onFocusChange = { viewModel.onEvent(TimeOffWidgetEvents.TimeOffTitleFocusChanged(it.isFocused)) },
                            showKeyboard = !isEdit,
                            showKeyboardCallback = {}
                        )
                        AllDayLayout(checked = state.isAllDay) {
                            viewModel.onEvent(TimeOffWidgetEvents.AllDayStateChanged(it))
                        }
                        // Both date rows get both time pickers and both time texts. They differ in
                        // the date, in onlyTimeText (start time here, end time in the next row)
                        // and in isOnlyTimeEnd.
                        TimeOffDateLayout(
                            headerText = getString(R.string.working_hours_time_off_start_date),
                            onDateClick = { pickDate(state.startDate, isEndDate = false) },
                            onStartTimeClick = { pickTime(state.startTime, isEndTime = false) },
                            onEndTimeClick = { pickTime(state.endTime, isEndTime = true) },
                            dateText = timeOffHelper.getDateStringFromDate(state.startDate),
                            dateTestTag = "start_date",
                            startTimeText = AnnotatedString(timeOffHelper.getTimeStringFromTime(state.startTime)),
                            endTimeText = AnnotatedString(timeOffHelper.getTimeStringFromTime(state.endTime)),
                            onlyTimeText = AnnotatedString(timeOffHelper.getTimeStringFromTime(state.startTime)),
                            isAllDay = state.isAllDay
                        )
                        TimeOffDateLayout(
                            headerText = getString(R.string.working_hours_time_off_end_date),
                            onDateClick = { pickDate(state.endDate, isEndDate = true) },
                            onStartTimeClick = { pickTime(state.startTime, isEndTime = false) },
                            onEndTimeClick = { pickTime(state.endTime, isEndTime = true) },
                            dateText = timeOffHelper.getDateStringFromDate(state.endDate),
                            dateTestTag = "end_date",
                            startTimeText = AnnotatedString(timeOffHelper.getTimeStringFromTime(state.startTime)),
                            endTimeText = AnnotatedString(timeOffHelper.getTimeStringFromTime(state.endTime)),
                            onlyTimeText = AnnotatedString(timeOffHelper.getTimeStringFromTime(state.endTime)),
                            isAllDay = state.isAllDay,
                            isOnlyTimeEnd = true
                        )
                        // The row shows rRuleText, the rule's description, while openRepeat sends
                        // the raw rRule.
                        RepeatLayout(
                            headerText = getString(R.string.working_hours_time_off_repeat_text),
                            inputText = state.rRuleText,
                            onClick = ::openRepeat,
                            isEnabled = true
                        )
                    }
                    // The loader's text is the pair's second half. It is drawn after the column,
                    // so it sits above it in the Box.
                    if (state.loaderVisibility.first) CommonCircularProgressBar(text = state.loaderVisibility.second)
                    // The sheet's action hides the sheet and then deletes, passing the deleting,
                    // deleted and exception texts to the view model.
                    CustomTimeOffBottomSheet(modalSheetState = sheetState) {
                        scope.launch { hideModalSheet(sheetState) }
                        viewModel.deleteTimeOff(
                            getString(R.string.working_hours_time_off_deleting),
                            getString(R.string.working_hours_time_off_deleted),
                            getString(R.string.working_hours_time_off_exception)
                        )
                    }
                }
            }
        }
    }

    /**
     * Checks run in order, and only the first failing one shows a toast: title first, then times
     * (only when not all day), then update or create, chosen by exceptionId. For example, an
     * all-day time off skips the time check, so a start of 10:00 and an end of 09:00 still pass.
     */
    private fun save() {
        // Returns with no feedback while the view model refuses the click.
        if (!viewModel.isClickAllowed()) return
        // The state is read once, so every check below sees the same snapshot.
        val state = viewModel.state.value
        when {
            !viewModel.validateTitle(state.timeOffTitle) -> toast(getString(R.string.working_hours_time_off_title_validation))
            !state.isAllDay && !viewModel.validateDateTime(state.startTime, state.endTime) ->
                toast(getString(R.string.working_hours_time_off_time_validation))
            exceptionId != null -> viewModel.editTimeOff(
                getString(R.string.working_hours_time_off_updating),
                getString(R.string.working_hours_time_off_updated),
                getString(R.string.working_hours_time_off_update_failed),
                getString(R.string.working_hours_time_off_exception)
            )
            else -> viewModel.createTimeOff(
                getString(R.string.working_hours_time_off_creating),
                getString(R.string.working_hours_time_off_created),
                getString(R.string.working_hours_time_off_create_failed),
                getString(R.string.working_hours_time_off_exception)
            )
        }
    }

    /** Unsaved changes ask first: as on the hours and breaks screens, the dialog's positive button saves them (as
     *  the header button does) and its negative one leaves without saving. */
    private fun close() {
        // When the view model reports nothing to save, the screen is left at once without a
        // dialog.
        if (!viewModel.shouldShowSaveChangesDialog()) {
            findNavController().navigateUp()
            return
        }
        // createNativeDialog returns a nullable dialog; on null nothing is shown and the screen
        // stays.
        requireContext().createNativeDialog(
            DialogConfig(
                title = getString(R.string.working_hours_state_dialog_title),
                description = getString(R.string.working_hours_state_dialog_description),
                positiveButtonTitle = getString(R.string.working_hours_state_dialog_positive_button),
                negativeButtonTitle = getString(R.string.working_hours_state_dialog_negative_button),
                onPositiveClick = { save() },
                onNegativeClick = { findNavController().navigateUp() }
            )
        )?.show()
    }

    private fun pickDate(date: LocalDate, isEndDate: Boolean) {
        // Read before the picker opens, so the rule below is rebased from the start date as it was
        // before this pick. It also gives the picker's date limit as midnight of that day in
        // milliseconds.
        val start = viewModel.state.value.startDate
        Dialogs().showDatePicker(
            requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                val picked = LocalDate.of(year, month + 1, day)
                viewModel.onEvent(
                    if (isEndDate) TimeOffWidgetEvents.EndDateChanged(picked)
                    else TimeOffWidgetEvents.StartDateChanged(picked)
                )
                // Read after the event. Only a start date change rebases a non-empty rule, and the
                // rule is passed as both old and new.
                val rRule = viewModel.state.value.rRule
                if (!isEndDate && rRule.isNotEmpty()) viewModel.updateRRuleBasedOnState(rRule, rRule, start)
            },
            date,
            viewModel.getDateTimeInMilli(start.atStartOfDay()),
            isEndDate
        )
    }

    private fun pickTime(time: LocalTime, isEndTime: Boolean) {
        Dialogs().showTimePicker(
            requireContext(),
            TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val picked = LocalTime.of(hour, minute)
                viewModel.onEvent(
                    if (isEndTime) TimeOffWidgetEvents.EndTimeChanged(picked)
                    else TimeOffWidgetEvents.StartTimeChanged(picked)
                )
            },
            time
        )
    }

    /**
     * An empty rule goes as the literal "empty" and empty text as one space, so neither argument
     * is ever empty. The start is the start date joined with the start time.
     */
    private fun openRepeat() {
        val state = viewModel.state.value
        findNavController().navigate(
            RecurringDeepLink.getAppointmentRecurringDeepLink(
                state.rRule.ifEmpty { "empty" },
                state.rRuleText.ifEmpty { " " },
                "",
                LocalDateTime.of(state.startDate, state.startTime),
                "TimeOff"
            )
        )
    }

    /** The repeat screen hands its rule back under the bundle key that it writes. */
    private fun handleRepeatResult() {
        // Without a current back stack entry, nothing is observed.
        val handle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        handle.getLiveData<Bundle?>(Constants.APPOINTMENT_RECURRING_FRAGMENT_BUNDLE_KEY).observe(viewLifecycleOwner) { bundle ->
            val rRule = bundle?.getString("rRule") ?: return@observe
            // Clearing the key delivers null to this observer, which then returns early. Without
            // the clear, the same result would be handled again when the view is recreated and the
            // live data delivers its last value.
            handle[Constants.APPOINTMENT_RECURRING_FRAGMENT_BUNDLE_KEY] = null
            // Read before the event, so oldRRule and startDate are the values from before the new
            // rule is applied.
            val state = viewModel.state.value
            viewModel.onEvent(TimeOffWidgetEvents.RecurringTextChanged(rRule))
            viewModel.updateRRuleBasedOnState(state.oldRRule, rRule, state.startDate)
        }
    }

    private fun toast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
