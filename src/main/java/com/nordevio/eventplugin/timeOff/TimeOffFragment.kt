/*
 * Shows one time off entry as a Compose screen inside a fragment, loading it by the exception id
 * from the navigation arguments and drawing the header, title, date and repeat text, host and
 * loader from the view model's state. User actions go back through the view model. Edit opens a
 * working-hours summary deep link, and the more-options sheet leads to a delete confirmation that
 * calls deleteTimeOff. When there is no connection, either action raises a toast event instead.
 * The toast and window-close flags act once: the composition handles each flag and then resets it
 * through onEvent. Both dialog references are kept so only one of each shows at a time, and both
 * are dismissed in onDestroyView.
 */
package com.nordevio.eventplugin.timeOff

import androidx.fragment.app.Fragment
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.common_composables.BottomSheet
import com.nordevio.workinghours_module.utilities.WorkingHoursDeepLink
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injection is what lets viewModels() below get a Hilt-provided TimeOffOverviewViewModel.
 */
@AndroidEntryPoint(Fragment::class)
internal class TimeOffFragment : Hilt_TimeOffFragment() {

    /**
     * Kept so a repeated tap on more options does not stack a second sheet while one is showing;
     * it is cleared in onDestroyView.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Kept for the same reason as the sheet: while this dialog is showing, deleteTimeOffDialog
     * does not build another one.
     */
    private var deleteDialog: AlertDialog? = null

    private val viewModel: TimeOffOverviewViewModel by viewModels()

    private val args: TimeOffFragmentArgs by navArgs()

    /**
     * A getter, not a stored value, so each click checks connectivity at the moment it happens.
     */
    private val isInternetAvailable: Boolean
        get() = context.isInternetAvailable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view's lifecycle rather than the fragment's, because the
            // fragment can outlive its view on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val state by viewModel.state.collectAsState()
                // Uses a default DisplayInfo until the flow first emits.
                val showToastState by viewModel.showToast.collectAsState(initial = DisplayInfo())
                val context = LocalContext.current
                Column(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    TimeOffHeader(
                        headerText = getString(R.string.event_widget_overview),
                        onIconClick = {
                            findNavController().navigateUp()
                        },
                        onEditClick = {
                            if (isInternetAvailable) {
                                // Edit does nothing until the host has loaded. The summary id
                                // falls back to timeOffId when parentExceptionId is "", so a
                                // one-off entry uses its own id.
                                state.host?.let { host ->
                                    // A recurring time off is summarised through its parent exception
                                    findNavController().navigate(
                                        WorkingHoursDeepLink.getTimeOffSummaryDeepLink(
                                            host.id,
                                            state.parentExceptionId.ifEmpty { state.timeOffId },
                                            R.id.timeOffFragment
                                        )
                                    )
                                }
                            } else {
                                // Offline edits are reported by sending an event, not by showing a
                                // toast here; the toast then appears through the showToast check
                                // further down.
                                viewModel.onEvent(
                                    TimeOffOverviewEvents.ToastVisibilityChanged(
                                        DisplayInfo(
                                            isVisible = true,
                                            getString(R.string.event_widget_check_your_internet_connection)
                                        )
                                    )
                                )
                            }
                        },
                        onMoreOptionsClicked = {
                            if (bottomSheetDialog?.isShowing != true) {
                                // isOutOfOffice = true sets up the shared sheet for a time off.
                                // The delete lambda captures the state from the composition that
                                // built the sheet, and it enables the confirm button only when
                                // defineTimeOffState.id is non-empty.
                                bottomSheetDialog = BottomSheet().duplicateEventsNew(
                                    context = requireActivity(),
                                    onDeleteClick = {
                                        deleteTimeOffDialog(state.defineTimeOffState.id.isNotEmpty())
                                    },
                                    onDuplicateClick = {},
                                    isOutOfOffice = true,
                                    isClassSession = false,
                                    isShareClick = {},
                                    eventType = ""
                                )
                                // The sheet is only shown here. Its reference stays set, so the
                                // isShowing check above decides when a new sheet may be built.
                                bottomSheetDialog?.show()
                            }
                        },
                        hideActions = !state.ableToDeleteTimeOff
                    )
                    // Title and date/repeat text are read from state on every recomposition, so
                    // they update once loading finishes.
                    TitleLayout(text = state.title)
                    DateTimeLayout(
                        eventDate = state.dateTimeToDisplay,
                        repeatText = state.rRuleToDisplay
                    )
                    // The host section is drawn only when state has a non-null host.
                    state.host?.let { HostLayout(it) }
                }
                if (state.loaderVisibility) {
                    // Shown for as long as state.loaderVisibility stays true.
                    CommonCircularProgressBar()
                }
                // This runs as a side effect during composition. Resetting isVisible right after
                // showing the toast makes it fire once; without the reset, every recomposition
                // would show it again.
                if (showToastState.isVisible) {
                    context.showToast(showToastState.message, Toast.LENGTH_SHORT)
                    viewModel.onEvent(
                        TimeOffOverviewEvents.ToastVisibilityChanged(
                            DisplayInfo(
                                isVisible = false,
                                message = ""
                            )
                        )
                    )
                }
                if (state.windowCloseState) {
                    // The flag is reset before navigating up so that a recomposition cannot handle
                    // the close a second time.
                    viewModel.onEvent(TimeOffOverviewEvents.WindowCloseState(false))
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading in onViewCreated means each new view, such as one rebuilt when coming back from
        // the back stack, asks for the details again. A null exceptionId is passed as "".
        viewModel.loadTimeOffDetails(args.exceptionId.orEmpty())
    }

    /**
     * isPositiveButtonEnable sets whether the confirm button can be pressed. The isShowing check
     * stops a second dialog from stacking.
     */
    private fun deleteTimeOffDialog(isPositiveButtonEnable: Boolean) {
        if (deleteDialog?.isShowing != true) {
            // If the fragment has no context, deleteDialog becomes null and the show call below
            // does nothing.
            deleteDialog = context?.let {
                it.createNativeDialog(
                    DialogConfig(
                        title = getString(R.string.event_widget_delete_time_off_dialog_title),
                        positiveButtonTitle = getString(R.string.event_widget_delete_recurring_event_positive_option_title),
                        negativeButtonTitle = getString(R.string.event_widget_delete_recurring_event_negative_option_title),
                        description = getString(R.string.event_widget_delete_time_off_dialog_description),
                        onPositiveClick = {
                            if (isInternetAvailable) {
                                // Only reached when connected; the outcome is reported back
                                // through the view model's state.
                                viewModel.deleteTimeOff()
                            } else {
                                viewModel.onEvent(
                                    TimeOffOverviewEvents.ToastVisibilityChanged(
                                        DisplayInfo(
                                            isVisible = true,
                                            getString(R.string.event_widget_check_your_internet_connection)
                                        )
                                    )
                                )
                            }
                        },
                        onNegativeClick = {},
                        isPositiveButtonEnabled = isPositiveButtonEnable,
                    )
                )
            }
            deleteDialog?.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both dialogs are dismissed and cleared so they do not outlive the view that opened them;
        // the next tap builds fresh ones.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        deleteDialog?.dismiss()
        deleteDialog = null
    }
}
