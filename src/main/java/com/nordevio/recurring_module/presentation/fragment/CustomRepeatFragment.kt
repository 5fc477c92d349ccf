/*
 * Builds a custom recurrence rule on a Compose screen hosted in a fragment. In onCreate the view
 * model is seeded with the start time and rule from the navigation arguments. The composable reads
 * that state once to set its local selections: interval type, interval, repeat count, end option
 * and monthly option. Each user change updates a selection and asks the view model to rebuild the
 * RRULE from all of them, while working days and the end date are kept in view model state
 * instead. Done writes the view model's current rule into the previous back stack entry's saved
 * state handle, and back just pops.
 */
package com.nordevio.recurring_module.presentation.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.findNavController
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.recurring_module.R
import com.nordevio.recurring_module.data.EndOfRepeatOptionItem
import com.nordevio.recurring_module.presentation.Dialogs
import com.nordevio.recurring_module.presentation.compose.components.EndRepeatOptions
import com.nordevio.recurring_module.presentation.compose.components.HorizontalWeekDaysLayout
import com.nordevio.recurring_module.presentation.compose.components.NumberPicker
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.recurring_module.presentation.utilities.RecurringOptionsEvents
import com.nordevio.recurring_module.presentation.utilities.getDateTimeInMilli
import com.nordevio.recurring_module.presentation.utilities.getSpecificRuleValueFromRRule
import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModel
import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModelFactory
import org.threeten.bp.LocalDate

class CustomRepeatFragment : Fragment() {

    /**
     * Supplies startTime and rRule, which are read only in onCreate to seed the view model.
     */
    private val args: CustomRepeatFragmentArgs by navArgs()
    /**
     * Scoped to this fragment and built by the factory; its state holds the rule, working days,
     * end date and the dates used for labels.
     */
    private val viewModel: RecurringViewModel by viewModels {
        RecurringViewModelFactory()
    }

    /**
     * Maps an interval type index to its allowed interval range and checks the current interval
     * against it, using the same index order as the type picker labels (day, week, month, year).
     * For example, index 1 with interval 5 returns 1..7 to 5, and index 1 with interval 10 returns
     * 1..7 to 1.
     */
    private fun getIntervalRangeBasedOnIntervalType(selectedIndex: Int, selectedInterval: Int): Pair<IntRange, Int> {
        val intervalRanges = listOf(
            1..31,
            1..7,
            1..12,
            1..4
        )
        // An index outside 0..3 falls back to the first range with interval 1, so callers always
        // get a usable range.
        if (selectedIndex !in intervalRanges.indices)
            return  intervalRanges.first() to 1

        val selectedRange = intervalRanges[selectedIndex]
        if (selectedInterval in selectedRange)
            return selectedRange to selectedInterval

        // An interval out of range is reset to 1, not clamped to the nearest bound. Switching from
        // 20 days to months therefore gives 1 rather than 12.
        return selectedRange to 1
    }

override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, before onCreateView, so the first collected
        // state already carries the passed start time and rule.
        viewModel.setPreDefineStateForCustomRepeat(args.startTime, args.rRule)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree lifecycle,
            // which follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collected so that any new state emission recomposes this content and refreshes
                // labels, working days and end date.
                val viewModelState by viewModel.state.collectAsState()
                // The initial value is computed only on first composition or restored from saved
                // state. Later rule changes in the view model do not reset this selection, and the
                // same holds for the other saveable selections below.
                var selectedIntervalTypeIndex by rememberSaveable { mutableStateOf(viewModel.getIndexOfSelectedIntervalType(viewModelState.rRule)) }
                // Reads INTERVAL from the rule, using 1 when it is absent or not numeric, then
                // checks it against the type's range. For example, INTERVAL=9 with type index 1
                // becomes 1, because 9 is outside 1..7.
                var selectedInterval by rememberSaveable { mutableStateOf(getIntervalRangeBasedOnIntervalType(selectedIntervalTypeIndex,
                    viewModelState.rRule.getSpecificRuleValueFromRRule("INTERVAL")?.toIntOrNull() ?: 1).second) }
                val lazyListState = rememberLazyListState()
                // Plain remember, not saveable. After restoration it is recomputed from the
                // restored type index and interval, which yields the same range.
                var intervalRange by remember { mutableStateOf(getIntervalRangeBasedOnIntervalType(selectedIntervalTypeIndex, selectedInterval).first) }
                // Integer.parseInt requires the counter string from the view model to be a decimal
                // integer.
                var selectedRepeatCount by rememberSaveable { mutableStateOf(Integer.parseInt(viewModel.getEndRepeatCounterForCustomRule(viewModelState.rRule))) }
                var selectedEndOfRepeatOption by rememberSaveable { mutableStateOf(viewModel.getSelectedEndRepeatOptionForCustomRepeat(viewModelState.rRule)) }
                var selectedMonthlyOption by rememberSaveable { mutableStateOf(viewModel.getIndexOfMonthlyIntervalFromRule(viewModelState.rRule)) }

                /**
                 * Updates the RRULE based on the current selections.
                 */
                fun regenerateRuleBasedOnUserInput() {
                    // Passes every local selection together with the working days from the
                    // collected state. The end option and monthly option indices are first
                    // converted through RecurringHelperObject.
                    viewModel.generateRRuleForCustomRepeat(
                        selectedIntervalTypeIndex,
                        selectedInterval.toString(),
                        selectedRepeatCount.toString(),
                        "",
                        viewModelState.workingDaysMap,
                        RecurringHelperObject.getCustomEndRepeatType(selectedEndOfRepeatOption),
                        RecurringHelperObject.getMonthlyIntervalType(selectedMonthlyOption)
                    )
                }

                // Runs during every composition of this content, not only on user input. This
                // means the view model's rule reflects the initial selections even if the user
                // changes nothing before tapping Done.
                regenerateRuleBasedOnUserInput()

                Column(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxSize()
                        .background(color = Theme.color.background.canvas),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Back pops without storing any result; only the trailing Done button passes
                    // the rule on.
                    CommonHeaderWithButton(
                        title = stringResource(R.string.recurring_custom_repeat_fr_title),
                        trailingText = stringResource(R.string.recurring_done),
                        onBackClick = { findNavController().popBackStack()},
                        trailingButtonClick = { setBundleDataAndNavigate() },
                        trailingDescription = "save",
                        colors = ButtonColors(
                            backgroundColor = Theme.color.background.canvas,
                            contentColor = Theme.color.text.primary,
                        )
                    )

                    // The list state is shared with the LaunchedEffect below, which scrolls it
                    // when the repeat count picker appears.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Theme.color.background.canvas),
                        state = lazyListState,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // All sections sit inside this single item, so the list's totalItemsCount
                        // is 1.
                        item {
                            Text(
                                text = getString(R.string.recurring_caps_choose_interval),
                                modifier = Modifier.fillMaxWidth().padding(
                                    start = 24.dp,
                                    top = 5.dp,
                                    end = 0.dp,
                                    bottom = 10.dp
                                ).align(Alignment.Start),
                                color = Theme.color.text.secondary,
                                style = Theme.typography.text.t10.strong,
                            )
                    
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceAround,
                            ) {
                                // Bounded by intervalRange, which the type picker replaces
                                // whenever the interval type changes.
                                NumberPicker(
                                    value = selectedInterval,
                                    onValueChange = {
                                        selectedInterval = it
                                        regenerateRuleBasedOnUserInput()
                                    },
                                    range = intervalRange,
                                    dividerPadding = 12,
                                    dividerThickness = 50,
                                    textSize = 13 * resources.displayMetrics.scaledDensity,
                                )
                
                                Spacer(modifier = Modifier.width(50.dp))
                
                                // The order of these labels defines the type index meaning (0 day,
                                // 1 week, 2 month, 3 year). It must match the order of ranges in
                                // getIntervalRangeBasedOnIntervalType and the indices tested
                                // below.
                                NumberPicker(
                                    label = listOf(
                                        getString(R.string.recurring_day),
                                        getString(R.string.recurring_week),
                                        getString(R.string.recurring_month),
                                        getString(R.string.recurring_year)
                                    ),
                                    value = selectedIntervalTypeIndex,
                                    onValueChange = { newSelectedRepeatTypeIndex ->
                                        selectedIntervalTypeIndex = newSelectedRepeatTypeIndex
                                        val rangeAndInterval = getIntervalRangeBasedOnIntervalType(newSelectedRepeatTypeIndex, selectedInterval)
                                        intervalRange = rangeAndInterval.first
                                        selectedInterval = rangeAndInterval.second
                
                                        // To refresh the rule based on the updated input.
                                        regenerateRuleBasedOnUserInput()
                                    },
                                    range = 0..3,
                                    dividerPadding = 12,
                                    dividerThickness = 55,
                                    textSize = 13 * resources.displayMetrics.scaledDensity,
                                    displayRangeAsValues = true,
                                )
                            }
                
                            // Weekday selection is shown only for the weekly type, index 1.
                            if (selectedIntervalTypeIndex == 1) {
                                Text(
                                    text = getString(R.string.recurring_caps_choose_days),
                                    modifier = Modifier.fillMaxWidth().padding(
                                        start = 24.dp,
                                        top = 5.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ).align(Alignment.Start),
                                    color = Theme.color.text.secondary,
                                    style = Theme.typography.text.t10.strong,
                                )
                
                                Box(
                                    modifier = Modifier.padding(top = 15.dp, bottom = 10.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                        HorizontalWeekDaysLayout(
                                            daysMap = viewModelState.workingDaysMap,
                                        ) {
                                            // The view model is updated through an event before
                                            // the rule is rebuilt, because regenerate reads the
                                            // working days from the collected state rather than
                                            // from a local variable.
                                            viewModel.onEvent(RecurringOptionsEvents.WorkingDaysChanged(it))
                                            regenerateRuleBasedOnUserInput()
                                        }
                                }
                            }
                
                            // Monthly options are shown only for the month type, index 2. Option 0
                            // repeats on the day of month of the preselected date, and option 1
                            // uses the monthlyRecurringText from state.
                            if (selectedIntervalTypeIndex == 2) {
                                Text(
                                    text = getString(R.string.recurring_caps_repeat_on),
                                    modifier = Modifier.fillMaxWidth().padding(
                                        start = 24.dp,
                                        top = 5.dp,
                                        end = 0.dp,
                                        bottom = 10.dp
                                    ).align(Alignment.Start),
                                    color = Theme.color.text.secondary,
                                    style = Theme.typography.text.t10.strong,
                                )
                
                                EndRepeatOptions(
                                    itemList = listOf(
                                        EndOfRepeatOptionItem(
                                            title = "${getString(R.string.recurring_monthly_interval_on)} ${getString(R.string.recurring_day)} ${viewModelState.preSelectedDateTime.dayOfMonth}",
                                            titleTestTag = "monthly_interval_on_date",
                                        ),
                                        EndOfRepeatOptionItem(
                                            title = "${getString(R.string.recurring_monthly_interval_on)} ${viewModelState.monthlyRecurringText}",
                                            titleTestTag = "monthly_interval_on_day",
                                        )
                                    ),
                                    onItemClick = { newSelectedOption ->
                                        selectedMonthlyOption = newSelectedOption
                                        // To refresh the rule based on the updated input.
                                        regenerateRuleBasedOnUserInput()
                                    },
                                    color = Theme.color.text.primary,
                                    selectedIndex = selectedMonthlyOption
                                )
                            }
                
                            Text(
                                text = getString(R.string.recurring_caps_end_repeat),
                                modifier = Modifier.fillMaxWidth().padding(
                                    start = 24.dp,
                                    top = 20.dp,
                                    end = 0.dp,
                                    bottom = 16.dp
                                ).align(Alignment.Start),
                                color = Theme.color.text.secondary,
                                style = Theme.typography.text.t10.strong,
                            )
                
                            // Item indices 0, 1 and 2 mean never, on date and after a count. The
                            // selected index is converted by
                            // RecurringHelperObject.getCustomEndRepeatType when the rule is
                            // rebuilt, and index 2 also reveals the count picker below.
                            EndRepeatOptions(
                                itemList = listOf (
                                    EndOfRepeatOptionItem(
                                        title = stringResource(R.string.recurring_end_of_repeat_never),
                                        titleTestTag = "Never",
                                    ),
                                    EndOfRepeatOptionItem(
                                        title = stringResource(R.string.recurring_end_of_repeat_on_date),
                                        titleTestTag = "Ends_on_date",
                                        additionalData = RecurringHelperObject.convertDateToFormattedString(viewModelState.endDate),
                                        additionalDataTestTag = "Ends_on_date_display",
                                    ),
                                    EndOfRepeatOptionItem(
                                        title = stringResource(R.string.recurring_end_of_repeat_end_after),
                                        titleTestTag = "Ends_after",
                                        additionalData = stringResource(R.string.recurring_end_of_repeat_on_times_with_number, selectedRepeatCount),
                                        additionalDataTestTag = "Ends_after_time_display",
                                    )
                                ),
                                onItemClick = {
                                    selectedEndOfRepeatOption = it
                                    regenerateRuleBasedOnUserInput()
                                },
                                onSelectedItemReclick = {
                                    showEndDatePicker(
                                        customRepeatContainerView = this@apply,
                                        endDate = viewModelState.endDate,
                                        startDate = viewModelState.startDateTime.toLocalDate()
                                    ) {selectedDate ->
                                        viewModel.onEvent(RecurringOptionsEvents.EndDateChanged(selectedDate))
                                        // To refresh the rule based on the updated input.
                                        regenerateRuleBasedOnUserInput()
                                    }
                                },
                                color = Theme.color.text.primary,
                                selectedIndex = selectedEndOfRepeatOption,
                                modifier = Modifier.padding(bottom = 40.dp),
                            )
                
                            // Index 2 is the end-after-count option, which needs the repeat count
                            // picker.
                            if (selectedEndOfRepeatOption == 2) {//Ends
                                // Scroll so the repeat count picker becomes visible.
                                LaunchedEffect(selectedEndOfRepeatOption) {
                                    // The effect enters composition each time this option becomes
                                    // selected, scrolling the list toward its end so the picker
                                    // comes into view.
                                    lazyListState.animateScrollToItem(lazyListState.layoutInfo.totalItemsCount)
                                }
                                Box(
                                    modifier = Modifier.padding(10.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The repeat count is limited to 1..100. Each change rebuilds
                                    // the rule, which carries the count as a string.
                                    NumberPicker(
                                        value = selectedRepeatCount,
                                        onValueChange = {
                                            selectedRepeatCount = it
                                            regenerateRuleBasedOnUserInput()
                                        },
                                        range = 1..100,
                                        dividerPadding = 12,
                                        dividerThickness = 50,
                                        textSize = 13 * resources.displayMetrics.scaledDensity,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the end date picker, seeded with the current end date and limited below by the start
     * date. It passes the chosen date back through onDateSelected, which in this screen updates
     * the view model and rebuilds the rule.
     */
    private fun showEndDatePicker(
        customRepeatContainerView: ComposeView,
        endDate: LocalDate,
        startDate: LocalDate,
        onDateSelected: (selectedDate: LocalDate) -> Unit,
    ) {
        try {
            // DatePickerDialog reports months from 0, while LocalDate.of expects 1 to 12. For
            // example, month 0 with day 15 becomes January 15.
            val onSetDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
                onDateSelected(selectedDate)
            }

            // Uses the view's context so the dialog is attached to the screen hosting the
            // composition.
            val dialogs = Dialogs()
            dialogs.showCustomStyleDatePicker(
                context = customRepeatContainerView.context,
                onDateSetListener = onSetDateListener,
                date = endDate,
                startDate = startDate.atStartOfDay().getDateTimeInMilli(),
                isFromEndDate = true,
            )
        } catch (e: java.lang.Exception) {
            // Any exception raised while building or showing the picker is reported as a long
            // toast. A null message shows as the text null through toString.
            android.widget.Toast.makeText(customRepeatContainerView.context, e.message.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * When a user clicks Done, this function puts the generated RRULE into the saved state handle
     * of the previous back stack entry and navigates up.
     *
     * If the previous back stack entry is the appointment recurring fragment, it is popped
     * before setting the data.
     */
    fun setBundleDataAndNavigate() {
        // popBackStack removes the top entry, which is this screen. After that,
        // previousBackStackEntry and navigateUp below act one level lower: the result goes to the
        // entry beneath the appointment recurring screen, and navigateUp leaves that screen as
        // well.
        if (findNavController().previousBackStackEntry?.destination?.id == R.id.appointmentRecurringFragment) findNavController().popBackStack()

        // Holds the view model's current rule under customRepeatRule. The receiving entry reads it
        // from its saved state handle under appointmentCustomRepeatBundle.
        val resultBundle = bundleOf(
            "customRepeatRule" to viewModel.state.value.rRule
        )
        // Stored before navigating, because after navigateUp this screen's controller no longer
        // points at the same previous entry. The safe call skips storing when there is no previous
        // entry.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("appointmentCustomRepeatBundle", resultBundle)
        findNavController().navigateUp()
    }
}
