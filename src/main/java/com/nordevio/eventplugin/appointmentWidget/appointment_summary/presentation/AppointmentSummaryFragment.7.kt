package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.schedulingengine.enums.ActionType
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppointmentSummaryFragment :
    BaseCommonFragment<AppointmentSummaryViewModel, FragmentAppointmentSummaryBinding>() {

    private var nativeAlertDialog: AlertDialog? = null

    /**
     * This is never reassigned, so every create request from this screen passes NONE.
     */
    private val byPassBooking: ByPassBookingType = ByPassBookingType.NONE

    private fun getAppointmentEndRepeatInfoBundle() {
        try {
            // Observe the end-of-repeat result handed back through the saved state
            findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle?>("appointmentEndOfRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        // A missing key stores an empty rule and replaces any earlier one.
                        val endRepeatRule = it.getString("endRepeatRule") ?: ""
                        // Store the chosen rule in the shared event info
                        appointmentSharedViewModel.eventVariableInfo =
                            appointmentSharedViewModel.eventVariableInfo.copy(endRepeatRule = endRepeatRule)

                        // Writing null fires this observer again with null, and the let above
                        // skips it. This stops the same bundle from being applied again when the
                        // view is recreated.
                        try {
                            // Clear the result to avoid repeated dispatching
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentEndOfRepeatBundle",
                                null
                            )
                        } catch (e: Exception) {
                            SentryHelper.captureExceptionAsPerModule(
                                e,
                                "event_widget",
                                "getAppointmentEndRepeatInfoBundle"
                            )
                        }
                    }
                }
        } catch (e: Exception) {
            // If this fails, no observer is registered and the result is ignored.
            println(e.message)
        }
    }

    private fun getAppointmentCustomRepeatInfoBundle() {
        try {
            // Observe the custom repeat result handed back through the saved state
            findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle?>("appointmentCustomRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        // A missing key stores an empty rule.
                        val customRepeatRule = it.getString("customRepeatRule") ?: ""
                        // Store the chosen rule in the shared event info
                        appointmentSharedViewModel.eventVariableInfo =
                            appointmentSharedViewModel.eventVariableInfo.copy(endRepeatRule = customRepeatRule)
                        try {
                            // Clear the result to avoid repeated dispatching
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentCustomRepeatBundle",
                                null
                            )
                        } catch (e: Exception) {
                            SentryHelper.captureExceptionAsPerModule(e, "event_widget")
                        }
                    }
                }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collect dialog events for the lifetime of the view
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycle scope, so it stops when the view is
            // destroyed.
            viewModel.dialogEvents.collect { event ->
                if (!isAdded) {
                    // requireContext would throw when detached, so the event is dropped and
                    // reported instead.
                    captureAppointmentNotAttachedException()
                    return@collect
                }
                requireContext().showActiveDialog(event)
            }
        }

        // Register the callback for the system back gesture/button
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // This throws ClassCastException if the state holds any other type.
                val currentState = viewModel.uiState.value as AppointmentState
                if (!currentState.loaderVisibility.isVisible()) {
                    // With unsaved changes, the dialog's positive option submits them rather than
                    // discarding them. The branches below pick edit or create.
                    if (viewModel.isAppointmentStateChanged()) {
                        showDiscardOrLeaveDialog {
                            SentryHelper.addBreadcrumb(
                                message = "appointment_onViewCreated_dialog_positiveOptionClick",
                                iconType = SentryHelper.IconEnum.INFO
                            )
                            if (viewModel.isEdit()) {
                                // Converting a single event into a recurring one skips the
                                // recurring dialogs and takes the plain edit path.
                                if (viewModel.isRecurring() && currentState.editActionType != ActionType.EVENT_TO_RECURRING) {
                                    // When offline, this only logs. Nothing is sent and no message
                                    // is shown.
                                    if (isInternetAvailable()) {
                                        // A changed rule gets the single-choice dialog. An
                                        // unchanged but non-empty rule asks which occurrences to
                                        // update. An empty rule edits directly.
                                        if (viewModel.isRuleChanged()) {
                                            showEditRecurringEventDialog()
                                        } else {
                                            if (currentState.recurringRule.isNotEmpty()) {
                                                showEditRecurringEventDialogWithMultiOptions()
                                            } else {
                                                if (isInternetAvailable()) {
                                                    SentryHelper.addBreadcrumb(
                                                        message = "appointment_onViewCreated_dialog_positiveOptionClick_recurring_editAppointment",
                                                        iconType = SentryHelper.IconEnum.INFO
                                                    )
                                                    viewModel.apply {
                                                        sendAnalytics(
                                                            category = "Appointment_Booking",
                                                            eventAction = "UPDATE_RECURRING_EVENT"
                                                        )
                                                        editAppointment(isEditOperationForApptUnconfirmed = false)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                    }
                                } else {
                                    if (isInternetAvailable()) {
                                        SentryHelper.addBreadcrumb(
                                            message = "appointment_onViewCreated_dialog_positiveOptionClick_editAppointment",
                                            iconType = SentryHelper.IconEnum.INFO
                                        )
                                        viewModel.apply {
                                            sendAnalytics(
                                                category = "Appointment_Booking",
                                                eventAction = "UPDATE_RECURRING_EVENT"
                                            )
                                            editAppointment(isEditOperationForApptUnconfirmed = false)
                                        }
                                    }
                                }
                            } else {
                                // Creating needs both a connection and a service name. An empty
                                // name shows the toast even when offline, and offline with a name
                                // only logs.
                                if (isInternetAvailable() && currentState.serviceName.isNotEmpty()) {
                                    SentryHelper.addBreadcrumb(
                                        message = "appointment_onViewCreated_dialog_positiveOptionClick_createAppointment",
                                        iconType = SentryHelper.IconEnum.INFO
                                    )
                                    viewModel.apply {
                                        sendAnalytics(
                                            category = "Appointment_Booking",
                                            eventAction = "aptwdgt_evnt_create"
                                        )
                                        createAppointment(byPassBookingType = byPassBooking)
                                    }
                                } else if (currentState.serviceName.isEmpty()) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                }
                            }
                        }
                    }
                    // Clone handling
                    else if (viewModel.isClone()) {
                        showDiscardOrLeaveDialog(
                            positiveOptionClick = {
                                SentryHelper.addBreadcrumb(
                                    message = "appointment_onViewCreated_clone_dialog_positiveOptionClick",
                                    iconType = SentryHelper.IconEnum.INFO
                                )
                                //it's a create appointment request NOT editAppointment for confirmed
                                if (isInternetAvailable() && currentState.serviceName.isNotEmpty()) {
                                    viewModel.apply {
                                        sendAnalytics(
                                            category = "Appointment_Booking",
                                            eventAction = "aptwdgt_evnt_create"
                                        )
                                        createAppointment(byPassBookingType = byPassBooking)
                                    }
                                } else if (currentState.serviceName.isEmpty()) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                }
                            }
                        )
                    } else {
                        // With no changes and no clone, leaving needs no confirmation.
                        checkAndNavigate()
                    }
                }
            }
        }
        // It is tied to the view lifecycle, so it is removed with the view and is not registered
        // twice after the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    /**
     * The fixed message lets every occurrence group under one reported exception.
     */
    private fun captureAppointmentNotAttachedException() {
        SentryHelper.captureExceptionAsPerModule(
            Exception("APPOINTMENT_VIEW_NOT_ATTACHED"),
            "event_widget"
        )
    }

    private fun Context.showActiveDialog(state: DialogState) {
        when (state.dialogType) {
            DialogType.DOUBLE_BOOKING -> showDoubleBookingDialog()
            DialogType.OFF_HOURS -> showOffHoursBookingDialog()
            DialogType.CONFLICT -> showConflictDialog()
            DialogType.RECURRING_CONFLICT -> showRecurringConflictDialog()
            DialogType.UPDATE_SEAT_COUNT -> {
                showUpdateSeatDialog(viewModel.uiState.value as AppointmentState)
            }

            DialogType.MAX_SEAT_REACHED -> showSeatLimitReachedDialog()
            // NONE shows nothing.
            DialogType.NONE -> return
        }
    }


    private fun Context.showUpdateSeatDialog(
        state: AppointmentState
    ) {
        // Do not stack a second dialog over one that is already showing
        if (nativeAlertDialog?.isShowing == true) return

        val title =
            getString(R.string.event_widget_update_seat_count_dialog_title)
        // The seat count is shown as an integer next to the guest count, for example 4 seats and 6
        // guests.
        val message = getString(
            R.string.event_widget_update_seat_count_dialog_description,
            state.serviceSeats.toInt(),
            state.guestList.size
        )
        val cancel = getString(R.string.event_widget_edit_changes_dialog_negative_btn)
        val confirm = getString(R.string.event_widget_seat_count_dialog_positive_btn)

        // Confirming sets the seat count to the guest count as a string, for example 6 guests
        // sends "6".
        nativeAlertDialog = createNativeDialog(this, config = DialogConfig(
            title = title,
            description = message,
            positiveBtnText = confirm,
            negativeBtnText = cancel,
            onPositiveAction = {
                viewModel.sendAnalytics(
                    category = "Appointment_Summary",
                    eventAction = "aptwdgt_clsapptupdateseat_yes"
                )
                viewModel.onEvent(AppointmentWidgetEvents.ServiceSeatsChanged(state.guestList.size.toString()))
            },
            onNegativeAction = {
                viewModel.sendAnalytics(
                    category = "Appointment_Summary",
                    eventAction = "aptwdgt_clsapptupdateseat_no"
                )
            },
            isCancelable = true,
            isDismissOnAction = true
        ))
        nativeAlertDialog?.show()
    }

    private fun Context.showSeatLimitReachedDialog() {
        // Do not stack a second dialog over one that is already showing
        if (nativeAlertDialog?.isShowing == true) return
        val title = getString(R.string.event_widget_max_seat_reach_dialog_title)
        val description =
            getString(R.string.event_widget_max_seat_reach_dialog_description)
        val buttonText = getString(R.string.event_widget_update_seat_count_dialog_ok_text)
        // In single-button mode the only button is the negative one, labelled as OK. Both actions
        // are empty, so it only dismisses.
        nativeAlertDialog = createNativeDialog(this, config = DialogConfig(
            title = title, description = description, isSingleBtnDialog = true,
            positiveBtnText = "", negativeBtnText = buttonText,
            onPositiveAction = {}, onNegativeAction = {}
        ))
        nativeAlertDialog?.show()
    }

}
