/*
 * Hosts a Compose screen where a user edits break hours per weekday for the userId and
 * isBusinessProfile passed as navigation arguments. onCreate asks BreaksViewModel to load working
 * hours, and the composable then renders its uiState: a header with an update action, a weekday
 * selector and a list of break rows. Every user action is forwarded to the view model, and the
 * screen redraws as uiState changes. When showUpdateButton is true, both system back and the
 * header back arrow open a discard-or-leave dialog instead of navigating. That dialog is kept in a
 * field so repeat requests reuse it and onDestroyView can dismiss it.
 */
package com.nordevio.workinghours_module.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.workinghours_module.R
import com.nordevio.workinghours_module.compose.components.BreakHoursList
import com.nordevio.workinghours_module.compose.components.HorizontalWeekDaysLayout
import com.nordevio.workinghours_module.enums.TimeEvent
import com.nordevio.workinghours_module.usecase_events.WorkingHoursEvents
import com.nordevio.workinghours_module.utilities.Dialogs
import com.nordevio.workinghours_module.utilities.translatedToastMessage
import com.nordevio.workinghours_module.viewmodel.BreaksViewModel
import com.nordevio.workinghours_module.viewmodel.factory.BreaksViewModelFactory
import com.nordevio.workinghours_module.viewstate.DisplayInfo

class BreaksFragment : Fragment() {

    /**
     * Navigation arguments resolved from the fragment's arguments bundle; the two getters below
     * read from it on every access rather than caching the values.
     */
    private val args: BreaksFragmentArgs by navArgs()

    private val userId: String
        get() = args.userId

    private val isBusinessProfile: Boolean
        get() = args.isBusinessProfile

    /**
     * Scoped to this fragment and built by BreaksViewModelFactory, so the same instance survives
     * configuration changes while the fragment stays on the back stack.
     */
    private val viewModel by viewModels<BreaksViewModel> { BreaksViewModelFactory() }
    /**
     * Null until the first dialog is created and again after onDestroyView;
     * showDiscardOrLeaveDialog checks it to avoid stacking a second dialog.
     */
    private var discardOrLeaveDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate rather than onCreateView, so returning from the back stack recreates
        // only the view and does not reload; a configuration change recreates the fragment and
        // calls this again on the retained view model.
        viewModel.getWorkingHours(userId, isBusinessProfile)
        // Sends the literal type "Custom" on every fragment creation, right after the load
        // request.
        viewModel.onEvent(WorkingHoursEvents.WorkingHourTypeChanged("Custom"))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed even though the fragment itself may live on.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            rememberLazyListState()
            // uiState is collected with no initial value, while showToast needs a default
            // DisplayInfo() that stays in effect until the flow first emits.
            val uiState = viewModel.uiState.collectAsState()
            val toastMessage = viewModel.showToast.collectAsState(DisplayInfo())
            val context = LocalContext.current

            // Intercepts system back and applies the same rule as the header back arrow: unsaved
            // changes open the dialog, otherwise it navigates up directly.
            BackHandler {
                if (uiState.value.showUpdateButton)
                    showDiscardOrLeaveDialog(context)
                else
                    findNavController().navigateUp()
            }

            // testTagsAsResourceId exposes Compose test tags as resource IDs to UI automation
            // tools.
            Box(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .fillMaxSize()
                    .background(Theme.color.background.canvas),
                contentAlignment = Alignment.TopStart
            ) {
                Column {
                    // trailingText is an empty string whenever showUpdateButton is false; a click
                    // saves with the same userId and isBusinessProfile that were used to load.
                    CommonHeaderWithButton(
                        title = stringResource(id = R.string.working_hours_break_hours_layout_breaks),
                        trailingText = if (uiState.value.showUpdateButton) stringResource(id = R.string.working_hours_break_hours_layout_update) else "",
                        trailingButtonClick = {
                            viewModel.updateWorkingHours(userId, isBusinessProfile)
                        },
                        onBackClick = {
                            if (uiState.value.showUpdateButton)
                                showDiscardOrLeaveDialog(context)
                            else
                                findNavController().navigateUp()
                        },
                        trailingDescription = "save"
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Selected days come from newBreakDays and the allowed hours from
                        // workingHourMap; each tap on a day becomes a BreakDayChangedByUser event.
                        HorizontalWeekDaysLayout(
                            selectedDaysMap = uiState.value.newBreakDays,
                            titleHeaderText = stringResource(id = R.string.working_hours_break_hours_layout_add_your_custom_breaks),
                            restrictToHours = true,
                            hoursByDay = uiState.value.workingHourMap,
                            onItemClicked = {
                                viewModel.onEvent(WorkingHoursEvents.BreakDayChangedByUser(it))
                            },
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // Start and end taps each open a time picker whose listener is built by
                        // the view model for that day, row and TimeEvent, seeded with the day's
                        // working-hours time for the same end.
                        BreakHoursList(
                            breakHoursMap = uiState.value.newBreaksByWeekday,
                            addBreakHourClick = viewModel::addBreakHoursForGivenDay,
                            removeBreaksClick = { day, breakListItem ->
                                viewModel.removeBreakHoursForGivenDay(day, breakListItem)
                            },
                            onStartTimeClick = { day, item ->
                                Dialogs().showTimePicker(
                                    requireActivity(),
                                    viewModel.createSetTimeListener(
                                        day,
                                        item,
                                        TimeEvent.START
                                    ),
                                    viewModel.getWorkingHoursTimeByDay(day, TimeEvent.START)
                                )
                            },
                            onEndTimeClick = { day, item ->
                                Dialogs().showTimePicker(
                                    requireActivity(),
                                    viewModel.createSetTimeListener(
                                        day,
                                        item,
                                        TimeEvent.END
                                    ),
                                    viewModel.getWorkingHoursTimeByDay(day, TimeEvent.END)
                                )
                            },
                            onApplyAllClick = { breakListItem ->
                                viewModel.handleApplyAll(breakListItem)
                            },
                        )
                    }
                }

                // Show loader if any operation is in progress
                if (uiState.value.showLoader.isVisible)
                    // Placed after the Column inside the Box, so the progress indicator draws on
                    // top of the form.
                    CommonCircularProgressBar(
                        text = context.translatedToastMessage(
                            uiState.value.showLoader.message
                        )
                    )

                //show toast
                if (toastMessage.value.isVisible) {
                    // The toast is raised during composition, and visibility is then reset through
                    // an event so that the next recomposition, which still reads the old state
                    // until the flow emits, does not raise it again.
                    showToast(context.translatedToastMessage(toastMessage.value.message))
                    viewModel.onEvent(
                        WorkingHoursEvents.ToastMessageVisibilityChanged(
                            DisplayInfo(
                                isVisible = false,
                                ""
                            )
                        )
                    )
                }
            }
        }
    }


    private fun showToast(message: String?) {
        // Uses the activity rather than the Compose context; message may be null and is passed
        // through to makeText unchanged.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    //Show confirmation dialog if user wants to leave or discard the changes
    private fun showDiscardOrLeaveDialog(context: Context) {
        // Repeated back presses while the dialog is open return here without creating another
        // dialog.
        if (discardOrLeaveDialog?.isShowing == true)
            return
        // The positive button only calls updateWorkingHours and does not navigate here; the
        // negative button discards edits by navigating up without saving.
        discardOrLeaveDialog = context.createNativeDialog(
            DialogConfig(
                title = context.getString(R.string.working_hours_state_dialog_title),
                description = context.getString(R.string.working_hours_state_dialog_description),
                positiveButtonTitle = context.getString(R.string.working_hours_state_dialog_positive_button),
                negativeButtonTitle = context.getString(R.string.working_hours_state_dialog_negative_button),
                onPositiveClick = {
                    viewModel.updateWorkingHours(userId, isBusinessProfile)
                },
                onNegativeClick = {
                    findNavController().navigateUp()
                },
            )
        )
        // show() is called on the new instance only after it has been stored, so the guard above
        // sees it on the next request.
        discardOrLeaveDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving the view it was opened from.
        discardOrLeaveDialog?.dismiss()
        // Clearing the field lets the next view create a fresh dialog, instead of the guard
        // testing a dismissed one tied to the old view.
        discardOrLeaveDialog = null
    }
}
