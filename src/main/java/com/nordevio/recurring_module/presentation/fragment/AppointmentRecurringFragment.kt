/*
 * Shows a screen of repeat options for an appointment as a Compose radio list and returns the
 * chosen recurrence rule to the screen that opened it. In onCreate the start time, rule and
 * working-day arguments go to the view model. The composition then collects the view model's state
 * and rebuilds the rows on each change. A tap turns the row index into a rule string through the
 * view model, stores it in the previous back stack entry and navigates up. The last row opens a
 * custom repeat screen instead, and while the pro label shows, most rows are greyed and a get-pro
 * action starts billing navigation.
 */
package com.nordevio.recurring_module.presentation.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.recurring_module.R
import com.nordevio.recurring_module.RecurringPluginSDK
import com.nordevio.recurring_module.data.RecurringItem
import com.nordevio.recurring_module.presentation.compose.components.RadioGroup
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModel
import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModelFactory
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

class AppointmentRecurringFragment : Fragment() {
    /**
     * Scoped to this fragment and built by the factory; onCreate seeds it from the navigation
     * arguments each time the fragment is created.
     */
    private val viewModel: RecurringViewModel by viewModels { RecurringViewModelFactory() }
    private val args: AppointmentRecurringFragmentArgs by navArgs()
    /**
     * Kept so a repeated get-pro tap can see that a permission dialog is already open, and so
     * onDestroy can close it.
     */
    private var getProAdminDialog: AlertDialog? = null

    /**
     * Initializes the fragment and sets up the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, which precedes onCreateView, so the arguments reach the view model
        // before the first composition collects its state.
        viewModel.setPreDefineStateForRepeat(
            args.startTime,
            args.rRule,
            args.workingDay
        )
    }

    /**
     * This method is called to create the view. It returns a ComposeView which displays the UI of the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle rather than the fragment's, so it
        // is disposed when the view is torn down.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val viewModelState by viewModel.state.collectAsState()
            // Built anew on each composition, so each option shows once however often the state changes.
            val radioItems = mutableListOf<RecurringItem>()
            // Used only for the rows from daily through custom; the interval and does-not-repeat
            // rows always use the primary color.
            val color = if (viewModelState.planConfig.getProState.showGetProLabel) {
                Theme.color.text.disabled
            } else {
                Theme.color.text.primary
            }

            // When true, the interval row takes index 0 and every later row moves down by one, so
            // daily is index 2 instead of 1. The tap handler reads this flag to find which rows
            // stay active.
            val hasIntervalRow = viewModelState.rRule.contains("INTERVAL") && args.rRuleDisplayText.isNotEmpty()
            if (hasIntervalRow) {
                radioItems.add(
                    RecurringItem(
                        args.rRuleDisplayText,
                        "",
                        Theme.color.text.primary,
                        "number_of_days"
                    )
                )
            }

            // The order of these adds fixes the index that onItemClick receives, and custom must
            // stay last because the tap handler treats the last index as custom.
            radioItems.add(
                RecurringItem(
                    stringResource(R.string.recurring_option_does_not),
                    "",
                    Theme.color.text.primary,
                    "does_not_repeat"
                )
            )
            radioItems.add(
                RecurringItem(
                    stringResource(R.string.recurring_option_daily),
                    "",
                    color,
                    "daily"
                )
            )
            // The trailing space separates the label from the secondary text taken from the view
            // model state.
            radioItems.add(
                RecurringItem(
                    "${stringResource(R.string.recurring_option_weekly)} ",
                    viewModelState.weeklyRecurringText,
                    color,
                    "weekly"
                )
            )
            radioItems.add(
                RecurringItem(
                    "${stringResource(R.string.recurring_option_monthly)} ",
                    viewModelState.monthlyRecurringText,
                    color,
                    "monthly"
                )
            )
            radioItems.add(
                RecurringItem(
                    "${stringResource(R.string.recurring_option_annually)} ",
                    viewModelState.annualRecurringText,
                    color,
                    "annually"
                )
            )
            radioItems.add(
                RecurringItem(
                    stringResource(R.string.recurring_option_every_working_day),
                    "",
                    color,
                    "working_day"
                )
            )
            radioItems.add(
                RecurringItem(
                    stringResource(R.string.recurring_option_custom),
                    "",
                    color,
                    "custom"
                )
            )

            // testTagsAsResourceId exposes Compose test tags as resource ids, so UI automation
            // tools can find these nodes.
            Column(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .fillMaxSize()
                    .background(Theme.color.background.canvas),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Back only navigates up and writes no result, so the previous screen's saved
                // value stays as it was.
                CommonHeader(
                    title = stringResource(R.string.recurring_appointment_recurring_fr_title),
                    onBackClick = findNavController()::navigateUp,
                )
                RadioGroup(
                    recurringList = radioItems,
                    rRulesStr = viewModelState.rRule,
                    onItemClick = { index ->
                        if (viewModelState.planConfig.getProState.showGetProLabel) {
                            // While the pro label shows, only the number_of_days and does-not-repeat
                            // rows react to taps. Every other row is ignored, and the custom screen
                            // is never opened.
                            if (index <= (if (hasIntervalRow) 1 else 0)) {
                                // Worked limits: with the interval row, taps on index 0 or 1 pass
                                // the check. Without it, only index 0 passes.
                                val rrule = viewModel.generateRRuleFromRepeatOption(index)
                                setBundleDataAndNavigate(rrule)
                            }
                        } else {
                            // The custom row is last: index 7 of 8 rows with the interval row, or
                            // index 6 of 7 without it.
                            if (radioItems.lastIndex == index) {
                                navigateToCustomRepeatFragment()
                            } else {
                                val rRule = viewModel.generateRRuleFromRepeatOption(index)
                                setBundleDataAndNavigate(rRule)
                            }
                        }
                    },
                    onGetProClick = { onGetProClicked() },
                    planConfig = viewModelState.planConfig,
                    freeRecurringItem = RecurringItem(
                        stringResource(R.string.recurring_events),
                        "getPro",
                        Theme.color.text.primary,
                        "get_pro"
                    ),
                )
            }
        }
    }

    /**
     * Returns the rule by putting a bundle with key "rRule" under
     * "appointmentRecurringOptionsBundle" in the previous entry's savedStateHandle, so the
     * previous screen must read those same keys. If there is no previous entry, nothing is stored,
     * but navigateUp still runs.
     */
    private fun setBundleDataAndNavigate(rRule: String) {
        val result = bundleOf(
            "rRule" to rRule,
        )
        findNavController().previousBackStackEntry
            ?.savedStateHandle
            ?.set("appointmentRecurringOptionsBundle", result)

        findNavController().navigateUp()
    }

    private fun navigateToCustomRepeatFragment() {
        // Passes the original argument rule, not the rule in the view model state. The start time
        // is converted from epoch milliseconds to a local date-time in the SDK's time zone.
        findNavController().navigate(
            RecurringDeepLink.getAppointmentCustomRepeatDeepLink(
                rRule = args.rRule,
                startTime = Instant.ofEpochMilli(args.startTime)
                    .atZone(RecurringPluginSDK.timeZone)
                    .toLocalDateTime()
                    ?: LocalDateTime.now(RecurringPluginSDK.timeZone),
            )
        )
    }

    private fun onGetProClicked() {
        // Do nothing while the permission dialog is already showing
        if (getProAdminDialog?.isShowing == true) return
        // When billing navigation is not allowed, the dialog returned for the context is stored
        // for the check above. If the fragment has no context, the field stays null.
        findNavController().handleBillingNavigation(
            billingViews = BillingViews.RemoveBranding,
            onNotAllowed = { getProAdminDialog = context?.showPermissionDeniedDialog() },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open permission dialog so it does not outlive the fragment, and drops the
        // reference to it.
        getProAdminDialog?.dismiss()
        getProAdminDialog = null
    }
}
