/*
 * Shows and edits a user's or a business's working hours in a Compose screen hosted by a Fragment.
 * onCreate reads the navigation arguments and asks the view model to load the hours and the time
 * zones. onCreateView collects the view model's uiState and showToast flows and draws the screen,
 * sending each user action back as a view model call or a WorkingHoursEvents value. A time zone
 * picked on another destination returns through the back stack entry's saved state handle and is
 * read in onViewCreated. While uiState.updateButtonState is true, leaving by system back or the
 * header's back button first opens a save-or-discard dialog.
 */
package com.nordevio.workinghours_module.fragment

import android.app.AlertDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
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
import com.nordevio.workinghours_module.compose.components.BottomSheetDialog
import com.nordevio.workinghours_module.compose.components.HorizontalWeekDaysLayout
import com.nordevio.workinghours_module.compose.components.TextLayout
import com.nordevio.workinghours_module.compose.components.WorkingHoursList
import com.nordevio.workinghours_module.enums.TimeEvent
import com.nordevio.workinghours_module.enums.toTranslatedValue
import com.nordevio.workinghours_module.usecase_events.WorkingHoursEvents
import com.nordevio.workinghours_module.utilities.Dialogs
import com.nordevio.workinghours_module.utilities.translatedToastMessage
import com.nordevio.workinghours_module.viewmodel.WorkingHoursViewModel
import com.nordevio.workinghours_module.viewmodel.factory.WorkingHoursViewModelFactory
import com.nordevio.workinghours_module.viewstate.DisplayInfo
import kotlinx.coroutines.launch

class WorkingHoursFragment : Fragment() {

    /**
     * Scoped to this fragment through viewModels, so the same instance survives configuration
     * changes. onCreate still runs again after recreation, so the load calls there repeat on that
     * instance.
     */
    private val viewModel: WorkingHoursViewModel by viewModels { WorkingHoursViewModelFactory() }

    /**
     * Read from the fragment's arguments; userId and isBusinessProfile feed the load call, the
     * update calls and the UI branches below.
     */
    private val args: WorkingHoursFragmentArgs by navArgs()

    /**
     * Kept so a second back press can see that the dialog is already showing, and so onDestroyView
     * can dismiss it.
     */
    private var discardOrLeaveDialog: AlertDialog? = null

    /**
     * Stays false until onCreate copies it from args. It picks the business-only rows and titles
     * and is passed to both the load and the update calls.
     */
    private var mIsBusinessProfile: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(
            TAG,
            "onCreate: Working hours repository ${requireContext()}",
        )
        // Must be set before getWorkingHours, because that call receives it as its second
        // argument.
        mIsBusinessProfile = args.isBusinessProfile
        viewModel.getWorkingHours(pUserId = args.userId, mIsBusinessProfile)
        viewModel.getTimeZonesFromAPI()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the UI is torn down when the view is destroyed even while the
            // fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes the content on each new emission of either flow.
                val uiState by viewModel.uiState.collectAsState()
                val toastValue by viewModel.showToast.collectAsState()

                // The hour-type sheet starts hidden and only opens when the hour-type row is
                // tapped.
                val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
                val scope = rememberCoroutineScope()
                val context: Context = LocalContext.current
                // Intercepts system back with the same rule as the header's back button: ask first
                // when there is something to update, otherwise pop straight off the stack.
                BackHandler {
                    if (uiState.updateButtonState){
                        showDiscardOrLeaveDialog(context)
                    } else {
                        findNavController().navigateUp()
                    }
                }

                // testTagsAsResourceId exposes the testTag values set below as resource ids to UI
                // automation tools.
                Box(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxSize()
                        .background(Theme.color.background.canvas)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The trailing text is empty when updateButtonState is false. A tap on the
                        // trailing button saves through updateWorkingHours using the same userId
                        // and profile flag as the initial load.
                        CommonHeaderWithButton(
                            title = stringResource(
                                id = if (mIsBusinessProfile)
                                    R.string.working_hours_business_hours
                                else R.string.working_hours_working_hours
                            ),
                            trailingText = if (uiState.updateButtonState) stringResource(id = R.string.working_hours_update) else "",
                            onBackClick = {
                                if (uiState.updateButtonState){
                                    showDiscardOrLeaveDialog(context)
                                } else {
                                    findNavController().navigateUp()
                                }
                            },
                            trailingButtonClick = {
                                viewModel.updateWorkingHours(pUserId = args.userId, mIsBusinessProfile)
                            },
                            trailingDescription = "save"
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp)
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Time zone rows are shown only for business profiles. Tapping opens
                            // the selection destination with the current zone id, and the choice
                            // comes back through handleTimeZoneChange.
                            if (mIsBusinessProfile) {
                                TextLayout(
                                    headerText = stringResource(id = R.string.working_hours_time_zone),
                                    contentText = uiState.timeZoneFullName,
                                    testTag = "timezone",
                                ) {
                                    findNavController().navigate(
                                        WorkingHoursFragmentDirections.openTimezoneSelection(
                                            uiState.timeZoneId
                                        )
                                    )
                                }

                                Spacer(modifier = Modifier.height(8.dp))

                                Text(
                                    text = stringResource(id = R.string.working_hours_what_time_zone),
                                    color = Theme.color.text.secondary,
                                    style = Theme.typography.text.t12.regular
                                )

                                Spacer(modifier = Modifier.height(20.dp))
                            }

                            // Tapping launches a coroutine, because sheetState.show() is a
                            // suspending animation and cannot run directly in a click lambda.
                            TextLayout(
                                headerText = stringResource(
                                    id = if (mIsBusinessProfile)
                                        R.string.working_hours_business_hours
                                    else R.string.working_hours_working_hours
                                ),
                                contentText = uiState.workingHourType.toTranslatedValue(context),
                                testTag = "working_hours"
                            ) {
                                scope.launch { sheetState.show() }
                            }

                            if (mIsBusinessProfile) {
                                Spacer(modifier = Modifier.height(8.dp))

                                Text(
                                    text = stringResource(id = R.string.working_hours_specify_business_hours),
                                    color = Theme.color.text.secondary,
                                    style = Theme.typography.text.t12.regular
                                )
                            }

                            Spacer(modifier = Modifier.height(16.dp))

                            // Each tapped weekday is forwarded as is; the view model decides how
                            // workingDaysMap changes.
                            HorizontalWeekDaysLayout(
                                selectedDaysMap = uiState.workingDaysMap,
                                titleHeaderText = stringResource(id = R.string.working_hours_working_days)
                            ){
                                viewModel.onWeekDaySelection(it)
                            }

                            Spacer(modifier = Modifier.height(32.dp))

                            // Each time picker opens at the last slot stored for that day. If the
                            // day has no entry, or its list is empty, it falls back to 480 for a
                            // start time and 1080 for an end time. The listener comes from the
                            // view model, so the chosen value is tagged with the day and with
                            // TimeEvent.START or TimeEvent.END. Apply-all has the view model build
                            // a whole new map from one start and end, then sends that map back as
                            // a WorkingHourListChanged event.
                            WorkingHoursList(
                                workingHoursMap = uiState.workingHourMap,
                                titleHeaderText = stringResource(id = R.string.working_hours_working_hours),
                                onStartTimeClick = { dayOfWeek ->
                                    Dialogs().showTimePicker(requireActivity(),
                                        viewModel.createSetTimeListener(dayOfWeek, TimeEvent.START),
                                        uiState.workingHourMap[dayOfWeek]?.lastOrNull()?.start
                                            ?: 480)
                                },
                                onEndTimeClick = { dayOfWeek ->
                                    Dialogs().showTimePicker(requireActivity(),
                                        viewModel.createSetTimeListener(
                                            dayOfWeek,
                                            TimeEvent.END
                                        ), uiState.workingHourMap[dayOfWeek]?.lastOrNull()?.end
                                            ?: 1080)
                                },
                                onApplyAllClick = { startTime, endTime ->
                                    viewModel.onEvent(
                                        WorkingHoursEvents.WorkingHourListChanged(
                                            viewModel.applyHoursToAllDays(
                                                startTime,
                                                endTime
                                            )
                                        )
                                    )
                                }
                            )
                        }
                    }

                    // Drawn after the Column inside the Box, so the loader sits on top of the
                    // form. Its message key is translated through the context.
                    if (uiState.showLoader.isVisible) {
                        val loaderMessage = context.translatedToastMessage(uiState.showLoader.message)
                        CommonCircularProgressBar(text = loaderMessage)
                    }

                    // The sheet is composed only while it is visible. Done reports the chosen type
                    // as an event and then hides the sheet in a coroutine, because hide()
                    // suspends.
                    if (sheetState.isVisible) {
                        BottomSheetDialog(
                            state = sheetState,
                            title = stringResource(id = R.string.working_hours_working_hours),
                            onDoneClick = {
                                viewModel.onEvent(WorkingHoursEvents.WorkingHourTypeChanged(it))
                                scope.launch { sheetState.hide() }
                            },
                            currentWorkingHourType = uiState.workingHourType
                        )
                    }

                    // The toast is fired as a side effect of composition and then cleared through
                    // an event. Without the reset, every later recomposition with isVisible still
                    // true would show the same toast again.
                    if (toastValue.isVisible) {
                        showToast(context.translatedToastMessage(toastValue.message))
                        viewModel.onEvent(
                            WorkingHoursEvents.ToastMessageVisibilityChanged(
                                DisplayInfo(
                                    false,
                                    ""
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, including when this screen returns from the time zone
        // destination, so a result left there is picked up then.
        handleTimeZoneChange()
    }

    private fun handleTimeZoneChange() {
        // The bundle is removed rather than read, so a result is applied only once. If the key is
        // absent, nothing happens. If either string is missing, the result is dropped without any
        // event.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.remove<Bundle>("selectedTimezoneBundle")?.let { bundle ->
                val timezoneId = bundle.getString("timezoneId")
                val timezoneFullName = bundle.getString("timezoneFullName")
                if (timezoneId != null && timezoneFullName != null) {
                    viewModel.onEvent(
                        WorkingHoursEvents.TimeZoneChanged(
                            timeZoneId = timezoneId,
                            timeZoneFullName = timezoneFullName,
                        )
                    )
                }
            }
    }

    /**
     * requireActivity throws if the fragment is no longer attached when a toast is due.
     */
    private fun showToast(message: String) {
        Toast.makeText(
            requireActivity(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The positive button saves through updateWorkingHours and does not navigate here. The
     * negative button leaves without saving. Because the dialog is cancelable, dismissing it keeps
     * the user on the screen with the edits intact.
     */
    private fun showDiscardOrLeaveDialog(context: Context) {
        if (discardOrLeaveDialog?.isShowing == true) return // Prevent multiple dialogs

        val dialogNegativeTitle =
            context.getString(R.string.working_hours_state_dialog_negative_button)
        val dialogPositiveTitle =
            context.getString(R.string.working_hours_state_dialog_positive_button)
        val dialogTitle = context.getString(R.string.working_hours_state_dialog_title)
        val dialogDescription =
            context.getString(R.string.working_hours_state_dialog_description)

        val dialogConfig = DialogConfig(
            title = dialogTitle,
            description = dialogDescription,
            positiveButtonTitle = dialogPositiveTitle,
            negativeButtonTitle = dialogNegativeTitle,
            onPositiveClick = {
                viewModel.updateWorkingHours(pUserId = args.userId, mIsBusinessProfile)
            },
            onNegativeClick = {
                findNavController().navigateUp()
            },
            isCancelable = true
        )

        // The reference replaces any earlier dismissed dialog, so the isShowing check above always
        // looks at the latest one.
        discardOrLeaveDialog = context.createNativeDialog(dialogConfig)
        discardOrLeaveDialog?.show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses an open dialog so it does not outlive the view. Clearing the field lets the
        // next view start without a stale reference.
        discardOrLeaveDialog?.dismiss()
        discardOrLeaveDialog = null
    }
}
