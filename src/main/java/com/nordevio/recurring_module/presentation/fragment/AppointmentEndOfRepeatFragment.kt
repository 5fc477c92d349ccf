/*
 * Shows a Compose screen for choosing how a recurring appointment's repeat ends: never, on a date,
 * or after a number of times. The fragment seeds a RecurringViewModel from its navigation
 * arguments and renders the view model's state. Each user choice becomes a new rule string through
 * getRRuleAfterEndRepeatChange, which is then sent as an RruleChanged event. The current rule
 * survives recreation under the "endRepeatRule" key. On Done, it is handed to the previous back
 * stack entry's saved state handle before navigating up.
 */
package com.nordevio.recurring_module.presentation.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.recurring_module.R
import com.nordevio.recurring_module.data.EndOfRepeatOptionItem
import com.nordevio.recurring_module.presentation.Dialogs
import com.nordevio.recurring_module.presentation.compose.components.EndRepeatOptions
import com.nordevio.recurring_module.presentation.compose.components.NumberPicker
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.recurring_module.presentation.utilities.RecurringOptionsEvents
import com.nordevio.recurring_module.presentation.utilities.getDateTimeInMilli
import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModel
import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModelFactory
import org.threeten.bp.LocalDate

class AppointmentEndOfRepeatFragment : Fragment() {
  private val args: AppointmentEndOfRepeatFragmentArgs by navArgs()
  /**
   * Scoped to this fragment by viewModels, so it is not shared; the previous screen gets the
   * chosen rule only through the bundle written in setBundleDataAndNavigate.
   */
  private val viewModel: RecurringViewModel by viewModels { RecurringViewModelFactory() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Seeds the view model from the navigation arguments, or from the rule saved with the instance
    // state, before the composable first collects its state.
    viewModel.setPreDefineStateForEndRepeat(
      args.startTime,
      savedInstanceState?.getString("endRepeatRule") ?: args.rRule,
      args.workingDay,
    )
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Uses the same key that onCreate reads, so a recreated fragment restores the user's unsaved
    // rule instead of the original navigation argument.
    outState.putString("endRepeatRule", viewModel.state.value.rRule)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val view = ComposeView(requireContext())
    // Ties disposal of the composition to the view's lifecycle owner, since a fragment's view can
    // be destroyed and rebuilt while the fragment itself lives on.
    view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    view.setContent {
      val state = viewModel.state.collectAsState()
      // Computed once from the rule at first composition and then kept across configuration
      // changes. Afterwards only onItemClick changes it, while the highlighted row passed as
      // selectedIndex below is recomputed from the rule on every composition.
      val selectedIndex =
        rememberSaveable {
          mutableIntStateOf(
            value =
              RecurringHelperObject.getSelectedButtonIndexForEndRepeat(rRuleStr = state.value.rRule)
          )
        }
      val navController = view.findNavController()
      Column(
        modifier =
          Modifier
            .semantics { testTagsAsResourceId = true }
            .fillMaxSize()
            .background(color = Theme.color.background.canvas),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        CommonHeaderWithButton(
          title = stringResource(R.string.recurring_appointment_recurring_fr_title),
          onBackClick = navController::navigateUp,
          trailingText = stringResource(R.string.recurring_done),
          trailingButtonClick = this@AppointmentEndOfRepeatFragment::setBundleDataAndNavigate,
          trailingDescription = "save",
          colors =
            ButtonColors(
              backgroundColor = Theme.color.background.canvas,
              contentColor = Theme.color.text.primary,
            ),
        )
        // Row positions are the option indices: 0 is never, 1 is on a date, 2 is after a count.
        // They must match the indices given to getRRuleAfterEndRepeatChange and those returned by
        // getSelectedButtonIndexForEndRepeat.
        val list =
          listOf(
            EndOfRepeatOptionItem(
              title = stringResource(id = R.string.recurring_end_of_repeat_never),
              titleTestTag = "Never",
            ),
            EndOfRepeatOptionItem(
              title = stringResource(id = R.string.recurring_end_of_repeat_on_date),
              titleTestTag = "Ends_on_date",
              additionalData = RecurringHelperObject.convertDateToFormattedString(state.value.endDate),
              additionalDataTestTag = "Ends_on_date_display",
            ),
            EndOfRepeatOptionItem(
              title = stringResource(id = R.string.recurring_end_of_repeat_end_after),
              titleTestTag = "Ends_after",
              additionalData =
                stringResource(
                  id = R.string.recurring_end_of_repeat_on_times_with_number,
                  state.value.repeatPicker,
                ),
              additionalDataTestTag = "Ends_after_time_display",
            ),
          )

        Box(contentAlignment = Alignment.TopStart) {
          // A row tap always passes the picker's current count, even for indices 0 and 1.
          // Switching to index 2 therefore starts from the last count in state.
          EndRepeatOptions(
            onItemClick = {
              selectedIndex.intValue = it
              val rRule =
                viewModel.getRRuleAfterEndRepeatChange(
                  endRepeatOptionIndex = it,
                  rRule = state.value.rRule,
                  count = state.value.repeatPicker.toString(),
                )
              viewModel.onEvent(RecurringOptionsEvents.RruleChanged(rRule = rRule))
            },
            itemList = list,
            onSelectedItemReclick = {
              try {
                // Runs when the already selected row is clicked again. It always opens a date
                // picker, and a picked date always rebuilds the rule as option index 1.
                val dataPickerListener =
                  DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val setDate =
                      LocalDate.of(
                        year,
                        month + 1,
                        dayOfMonth,
                      )
                    // The end date is sent before the rule is rebuilt with index 1, because a
                    // picked date implies the on-date option.
                    viewModel.onEvent(RecurringOptionsEvents.EndDateChanged(setDate))
                    val rRuleString =
                      viewModel.getRRuleAfterEndRepeatChange(
                        endRepeatOptionIndex = 1,
                        rRule = state.value.rRule,
                        count = state.value.repeatPicker.toString(),
                      )
                    viewModel.onEvent(RecurringOptionsEvents.RruleChanged(rRule = rRuleString))
                  }
                // The current end date is the initial selection, and the start date-time in
                // milliseconds is given as startDate.
                Dialogs().showCustomStyleDatePicker(
                  context = view.context,
                  onDateSetListener = dataPickerListener,
                  date = state.value.endDate,
                  startDate = state.value.startDateTime.getDateTimeInMilli(),
                  isFromEndDate = true,
                )
              } catch (e: Exception) {
                // Any failure while building or showing the picker is shown as a long toast and
                // reported to Sentry, and the screen stays open. A null message appears as the
                // text "null".
                Toast.makeText(view.context, e.message.toString(), Toast.LENGTH_LONG).show()
                SentryHelper.captureException(pException = e)
              }
            },
            color = Theme.color.text.primary,
            selectedIndex =
              RecurringHelperObject.getSelectedButtonIndexForEndRepeat(
                rRuleStr = state.value.rRule
              ),
            height = 52,
          )
        }
        // Index 2 is the "end after a number of times" option, which needs the count picker.
        if (selectedIndex.intValue == 2) {
          // onValueChange does not set repeatPicker itself; it only sends a rule rebuilt with the
          // new count for index 2. Counts are limited to 1 through 100, and 15 is scaled to
          // pixels, so a scaledDensity of 2 gives 30.
          NumberPicker(
            value = state.value.repeatPicker,
            onValueChange = {
              val rRuleString =
                viewModel.getRRuleAfterEndRepeatChange(
                  endRepeatOptionIndex = 2,
                  rRule = state.value.rRule,
                  count = it.toString(),
                )
              viewModel.onEvent(RecurringOptionsEvents.RruleChanged(rRule = rRuleString))
            },
            range = 1..100,
            textSize = 15 * view.resources.displayMetrics.scaledDensity,
          )
        }
      }
    }
    return view
  }

  /**
   * The Done handler. It wraps the current rule under "endRepeatRule" and stores the bundle in the
   * previous entry's saved state handle as "appointmentEndOfRepeatBundle". With no previous entry,
   * the safe calls drop the result, but navigateUp still runs.
   */
  private fun setBundleDataAndNavigate() {
    val bundle =
      bundleOf("endRepeatRule" to viewModel.state.value.rRule)
    findNavController().previousBackStackEntry?.savedStateHandle?.set(
      "appointmentEndOfRepeatBundle",
      bundle,
    )
    findNavController().navigateUp()
  }
}
