package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.common_composables.HeaderLayout
import com.nordevio.schedulingengine.enums.ActionType
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.systemBarsPadding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope

@AndroidEntryPoint
class AppointmentSummaryFragment : PluginBaseFragment() {
    companion object {
        /**
         * Screen name passed with every analytics event sent from this screen.
         */
        const val SCR_NAME_APPOINTMENT = "Appointment_Booking"
    }

    private val byPassBooking: ByPassBookingType =
        ByPassBookingType.NoBypass

    /**
     * Only consulted for the title when not editing: true gives the appointment title, false the
     * add-session title.
     */
    private var isService = false

    // Composable content of the appointment screen: the header, the scrollable
    // form, the snack bar, the loader and the toast handling.
    @Composable
    fun onCreateViewLambda83(
        scaffoldState: SnackbarHostState,
        fragment: AppointmentSummaryFragment,
        focusManager: FocusManager,
        appointmentSummaryState: State<AppointmentState>,
        nestedScrollConnection: NestedScrollConnection,
        lazyListState: LazyListState,
        composeView: ComposeView,
        coroutineScope: CoroutineScope,
        scrollState: ScrollState,
        focusRequester: FocusRequester,
        selectedIndex: MutableState<Any?>
    ) {
        // Exposes Compose test tags as resource IDs so UI automation can find the nodes inside
        // this tree.
        Box(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Theme.color.background.canvas
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // setup header layout
                val title = stringResource(
                    if (viewModel.isEdit()) {
                        R.string.event_widget_common_edit_text
                    } else if (isService) {
                        R.string.event_widget_appointment
                    } else {
                        R.string.event_widget_add_session
                    }
                )
                // The action reads "Save" while editing and "Create" otherwise, matching which
                // view-model call the click makes.
                val actionText = stringResource(
                    if (viewModel.isEdit()) {
                        R.string.event_widget_common_save_text
                    } else {
                        R.string.event_widget_common_create_text
                    }
                )

                // The action button's enabled state comes from createButton in the state, so
                // validation lives in the view model, not here.
                HeaderLayout(
                    title = title,
                    actionText = actionText,
                    isActionBtnEnable = appointmentSummaryState.value.createButton.isEnabled,
                    shouldEnableButtonShadow = viewModel.isEdit(),
                    onCloseClick = {
                        focusManager.clearFocus()
                        if (viewModel.isAppointmentStateChanged()) {
                            // With unsaved changes, closing asks first. The positive option runs
                            // the same save or create flow as the action button, including the
                            // recurring-series dialogs and the service-name check.
                            showDiscardOrLeaveDialog(positiveOptionClick = {
                                SentryHelper.addBreadcrumb(
                                    key = "appointment_onCloseClick_dialog_positiveOptionClick",
                                    icon = SentryHelper.IconEnum.INFO
                                )
                                if (viewModel.isEdit()) {
                                    // A recurring event goes through the series dialogs, except an
                                    // edit that turns a single event into a recurring one. That
                                    // case falls through to a plain edit with applyForSeries =
                                    // false.
                                    if (viewModel.isRecurring() && appointmentSummaryState.value.editActionType != ActionType.EVENT_TO_RECURRING) {
                                        if (isInternetAvailable()) {
                                            if (viewModel.isRuleChanged()) {
                                                // A changed rule gets the rule-change dialog. An
                                                // unchanged but non-empty rule gets the multi-option
                                                // dialog. Only an empty rule saves directly for this
                                                // occurrence.
                                                showEditRecurringEventDialog()
                                            } else if (appointmentSummaryState.value.recurringRule.isNotEmpty()) {
                                                showEditRecurringEventDialogWithMultiOptions()
                                            } else if (isInternetAvailable()) {
                                                SentryHelper.addBreadcrumb(
                                                    key = "appointment_onCloseClick_recurring_editAppointment",
                                                    icon = SentryHelper.IconEnum.INFO
                                                )

                                                viewModel.sendAnalytics(
                                                    screenName = SCR_NAME_APPOINTMENT,
                                                    itemName = "UPDATE_RECURRING_EVENT"
                                                )
                                                viewModel.editAppointment(applyForSeries = false)
                                            }
                                        } else
                                            Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                    } else if (isInternetAvailable()) {
                                        SentryHelper.addBreadcrumb(
                                            key = "appointment_onCloseClick_editAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )
                                        viewModel.sendAnalytics(
                                            screenName = SCR_NAME_APPOINTMENT,
                                            itemName = "UPDATE_RECURRING_EVENT"
                                        )
                                        viewModel.editAppointment(applyForSeries = false)
                                    }

                                } else {
                                    // Creating needs both a connection and a service name. An
                                    // empty name always shows the validation toast, even offline.
                                    // With a name but no connection, the click only writes a debug
                                    // log.
                                    if (isInternetAvailable() && appointmentSummaryState.value.serviceName.isNotEmpty()) {
                                        SentryHelper.addBreadcrumb(
                                            key = "appointment_onCloseClick_createAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )

                                        viewModel.sendAnalytics(
                                            screenName = SCR_NAME_APPOINTMENT,
                                            itemName = "aptwdgt_evnt_create"
                                        )
                                        viewModel.createAppointment(byPassBooking = byPassBooking)
                                    } else if (appointmentSummaryState.value.serviceName.isEmpty()) {
                                        Toast.makeText(
                                            requireContext(),
                                            getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                            Toast.LENGTH_SHORT
                                        ).show()

                                    } else
                                        Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                }

                            })
                        } else if (viewModel.isClone()) {
                            // A clone prompts even when no field changed, and its positive option
                            // creates a new appointment rather than editing one.
                            showDiscardOrLeaveDialog(positiveOptionClick = {
                                SentryHelper.addBreadcrumb(
                                    key = "appointment_onCloseClick_clone_dialog_positiveOptionClick",
                                    icon = SentryHelper.IconEnum.INFO
                                )
                                if (isInternetAvailable() && appointmentSummaryState.value.serviceName.isNotEmpty()) {
                                    viewModel.sendAnalytics(
                                        screenName = SCR_NAME_APPOINTMENT,
                                        itemName = "aptwdgt_evnt_create"
                                    )

                                    viewModel.createAppointment(byPassBooking = byPassBooking)
                                } else if (appointmentSummaryState.value.serviceName.isEmpty()) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else
                                    Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                            })
                        } else {
                            // Nothing changed and not a clone, so the screen closes without a
                            // prompt.
                            checkAndNavigate()
                        }
                    },
                    onCreateClick = {
                        focusManager.clearFocus()
                        if (viewModel.isEdit()) {
                            // Same branching as the close dialog's positive option: rule changed,
                            // then non-empty rule, then a single-occurrence edit. With no
                            // connection, nothing is sent.
                            if (viewModel.isRecurring() && appointmentSummaryState.value.editActionType != ActionType.EVENT_TO_RECURRING) {
                                if (isInternetAvailable()) {
                                    if (viewModel.isRuleChanged()) {
                                        showEditRecurringEventDialog()
                                    } else if (appointmentSummaryState.value.recurringRule.isNotEmpty()) {
                                        showEditRecurringEventDialogWithMultiOptions()
                                    } else if (isInternetAvailable()) {
                                        SentryHelper.addBreadcrumb(
                                            key = "appointment_onCreateClick_recurring_editAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )

                                        viewModel.sendAnalytics(
                                            screenName = SCR_NAME_APPOINTMENT,
                                            itemName = "UPDATE_RECURRING_EVENT"
                                        )
                                        viewModel.editAppointment(applyForSeries = false)

                                    }
                                } else
                                    Log.d("Internet_connectivity", "onButtonClicked_HeaderLayout")
                            } else if (isInternetAvailable()) {
                                SentryHelper.addBreadcrumb(
                                    key = "appointment_onCreateClick_editAppointment",
                                    icon = SentryHelper.IconEnum.INFO
                                )

                                viewModel.sendAnalytics(
                                    screenName = SCR_NAME_APPOINTMENT,
                                    itemName = "UPDATE_RECURRING_EVENT"
                                )
                                viewModel.editAppointment(applyForSeries = false)
                            }

                        } else {
                            // Same rules as creating from the close dialog. This path records a
                            // breadcrumb but sends no analytics event.
                            if (isInternetAvailable() && appointmentSummaryState.value.serviceName.isNotEmpty()) {
                                SentryHelper.addBreadcrumb(
                                    key = "appointment_onCreateClick_createAppointment",
                                    icon = SentryHelper.IconEnum.INFO
                                )

                                // byPassBooking is a val fixed to NoBypass, so every create from
                                // this screen requests normal booking.
                                viewModel.createAppointment(byPassBooking = byPassBooking)
                            } else if (appointmentSummaryState.value.serviceName.isEmpty()) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else
                                Log.d("Internet_connectivity", "onButtonClicked_HeaderLayout")
                        }
                    }
                )

                // setup content
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsWithImePadding()
                        .systemBarsPadding()
                        .verticalScroll(state = rememberScrollState())
                        .height(LocalConfiguration.current.screenHeightDp.dp)
                        .background(color = Theme.color.background.canvas)
                        .nestedScroll(connection = nestedScrollConnection),
                    state = lazyListState
                ) {
                    // The whole form is one lazy item. The list also carries verticalScroll, so it
                    // is given a fixed height of the screen height in dp. A lazy list measured
                    // with unbounded height fails.
                    item {
                        onCreateViewLambda78(
                            fragment,
                            appointmentSummaryState,
                            composeView,
                            focusManager,
                            coroutineScope,
                            scrollState,
                            focusRequester,
                            selectedIndex,
                            this
                        )
                    }
                }
            }
            // Declared after the Column inside the Box, so the snack bar draws over the form at
            // the bottom edge.
            CustomSnackBar.CustomComposeSnackBar(
                modifier = Modifier.align(alignment = Alignment.BottomCenter),
                snackBar = scaffoldState,
                text = stringResource(id = R.string.event_widget_enable_video_integration_snack_bar_message),
                actionButtonText = stringResource(id = R.string.event_widget_premium_feature_positive_option_title),
            )


            //progress loader
            if (appointmentSummaryState.value.loaderVisibility.isVisible) {
                // Drawn after the form in the same Box, so the loader overlays the content while
                // loaderVisibility is visible.
                ComposeProgressBar.CircularProgressBar()
            }
            if (appointmentSummaryState.value.showToastState.isVisible) {
                // The toast is raised straight from composition, so it shows once per composition
                // in which showToastState is visible; the reset below keeps that to one.
                Toast.makeText(
                    requireContext(),
                    appointmentSummaryState.value.showToastState.message,
                    Toast.LENGTH_LONG
                ).show()
                // Reset the toast state right after showing it, because this block runs during
                // composition and would show the toast again on every recomposition while the flag
                // stayed true.
                viewModel.onEvent(AppointmentWidgetEvents.ToastMessageVisibilityChanged(DisplayInfo(false, "")))

            }
            if (appointmentSummaryState.value.windowCloseState) {
                // Clear the close flag before navigating so a recomposition during navigation
                // cannot call checkAndNavigate a second time.
                viewModel.onEvent(AppointmentWidgetEvents.WindowCloseStateChanged(false))
                checkAndNavigate(false)
            }
        }
    }
}
