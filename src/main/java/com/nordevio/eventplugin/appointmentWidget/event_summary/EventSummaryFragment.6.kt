package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.AlertDialog
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.videomeeting.utils.getProEndRepeatDialog
import dagger.hilt.android.AndroidEntryPoint
import org.threeten.bp.LocalDateTime

@AndroidEntryPoint
class EventSummaryFragment : Hilt_EventSummaryFragment() {

    private var preSelectedCustomerList: List<String>? = null
    private var preSelectedTime: LocalDateTime? = null
    private var preSelectedProviderId: String? = null
    private var byPassBooking: ByPassBookingType ? = null

    private val regularSpan1 = t14Regular

    private val regularSpan2 = t12Regular

    // Holds the currently shown native dialog so it can be dismissed when the view is destroyed.
    private var nativeAlertDialog: AlertDialog? = null

    private fun Context.showConflictDialog() {
        // One field holds every dialog on this screen. While one is showing, a new request is
        // ignored, so dialogs never stack.
        if (nativeAlertDialog?.isShowing == true) return
        nativeAlertDialog = createNativeDialog(
            this,
            DialogConfig(
                title = this.resources.getString(R.string.event_widget_conflict_booking_dialog_title),
                message = this.resources.getString(R.string.event_widget_conflict_booking_dialog_msg),
                positiveText = this.resources.getString(R.string.event_widget_conflict_booking_dialog_positive_btn),
                negativeText = this.resources.getString(R.string.event_widget_conflict_booking_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.handleConflictBooking()
                    }
                },
                onNegativeClick = {
                    eventSummaryViewModel.sendAnalytics("Event_Summary","appwdgt_repdoublbook_edit")
                }
            )
        )
        nativeAlertDialog?.show()
    }

    private fun setCustomerContactsWithIds() {
        preSelectedCustomerList?.let {
            // Skip fetching when customers are already selected
            if (appointmentSharedViewModel.eventVariableInfo.selectedCustomers.isNullOrEmpty().not()) return
            eventSummaryViewModel.fetchAndUpdateParticipants(ArrayList(it))
        }
    }

    private fun setTimingsAndDuration() {
        preSelectedTime?.let {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.SetPreselectedTime(
                    it,
                    args.duration.takeIf { it > 0 }
                )
            )
        }
    }

    private fun setCustomerContacts() {
        preSelectedCustomerList?.let {
            // Analytics fire whenever a customer list exists, even if there are no shared
            // selections to forward.
            eventSummaryViewModel.sendAnalytics("Appointment_Booking", "LOAD_PARTICIPANTS")
            appointmentSharedViewModel.eventVariableInfo.selectedCustomers?.let {
                eventSummaryViewModel.onEvent(EventSummaryEvent.ParticipantsChanged(it))
            }
        }

    }

    private fun setHostContact() {
        // Working hours are requested even when the host is already in shared state. The
        // repository is asked for the host only when the shared state has none.
        eventSummaryViewModel.getWorkingHoursForSelectedProvider(preSelectedProviderId)
        appointmentSharedViewModel.eventVariableInfo.selectedProvider?.let {
            eventSummaryViewModel.onEvent(EventSummaryEvent.HostChanged(it))
        } ?: run {
            eventSummaryViewModel.getHostContactFromRepository(preSelectedProviderId)
        }
    }

    private fun setButtonText() {
        // In plain create mode the button text and state are left as they are. Clone enables the
        // button with create text. Edit switches to save text and clears the recurrence action
        // type.
        if (appointmentSharedViewModel.isEdit().not() && appointmentSharedViewModel.isClone().not())
            return
        if (appointmentSharedViewModel.isClone()) {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.CreateButtonTextChanged(
                    getString(
                        R.string.event_widget_common_create_text
                    )
                )
            )
            eventSummaryViewModel.onEvent(EventSummaryEvent.CreateButtonStateChanged(true))
        } else {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.CreateButtonTextChanged(
                    getString(
                        R.string.event_widget_common_save_text
                    )
                )
            )
            eventSummaryViewModel.onEvent(EventSummaryEvent.UpdatedActionTypeRrule(null))
        }
    }

    private fun setPreselectedCustomerList() {
        preSelectedCustomerList =
            if (appointmentSharedViewModel.selectedCustomersIds.isNotEmpty()) {
                appointmentSharedViewModel.selectedCustomersIds
            } else {
                // A blank key list gives an empty list. Otherwise the list is split on comma plus
                // space, so "a, b" gives ["a", "b"]. Ids from the shared view model take
                // precedence over the arguments.
                args.customerKeyList.trim().takeIf { it.isNotEmpty() }
                    ?.let { args.customerKeyList.split(", ") } ?: emptyList()
            }
    }

    private fun setTimingsUsingPreselectedTime() {
        preSelectedTime?.let {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.SetPreselectedTime(
                    it,
                    args.duration
                )
            )
        }
    }

    private fun setPreselectedProviderId() {
        // The provider id comes from the first source that has one: the shared view model id, then
        // the argument unless it is "all_staff", then the current user id. requireNotNull throws
        // if no user id is stored.
        preSelectedProviderId = if (appointmentSharedViewModel.providerId.trim().isNotEmpty()) {
            appointmentSharedViewModel.providerId.trim()
        } else {
            args.selectedProvider.trim().takeIf { it.isNotEmpty() }
                ?.let {
                    val selectedProvider = args.selectedProvider.trim()
                    if (selectedProvider.isBlank() || selectedProvider == "all_staff")
                        null
                    else selectedProvider
                } ?: requireNotNull(EventPluginPreferences.getUserId())
        }

    }

    private fun setPreselectedTime() {
        preSelectedTime =
            if (appointmentSharedViewModel.eventVariableInfo.selectedTime > 0) {
                EventWidgetHelper.convertMilliSecondsToLocalDateTime(appointmentSharedViewModel.eventVariableInfo.selectedTime)
            } else {
                if (args.preSelectedTime > 0) {
                    EventWidgetHelper.convertMilliSecondsToLocalDateTime(args.preSelectedTime)
                } else {
                    LocalDateTime.now(EventPluginSDK.timeZone)
                }
            }
    }

    private fun showEditRecurringEventDialog() {
        requireContext().showEditRecurringEventDialog(
            positiveAction = {
                SentryHelper.addBreadcrumb(
                    "event_onCreateClick_dialog_positiveOptionClick",
                    SentryHelper.IconEnum.INFO
                )
                eventSummaryViewModel.sendAnalytics("Event_Widget", "UPDATE_RECURRING_FUTURE_EVENT")
                analyticsEvent(false)
                eventSummaryViewModel.editEvent(isEditAllFutureEvents = true)
            }
        )
    }


    private fun showEditRecurringEventDialogWithMultiOptions() {
        if (nativeAlertDialog?.isShowing == true) return
        nativeAlertDialog = requireContext().createEditRecurringEventDialogWithOptions(
            editAction = { buttonPressed ->
                analyticsEvent(false)
                eventSummaryViewModel.editRecurringEvent(buttonPressed == 1)
            }
        )
            nativeAlertDialog?.show()
    }


     fun showDiscardOrLeaveDialogWithoutEditCheck() {
        showDiscardOrLeaveDialog {
            SentryHelper.addBreadcrumb(
                "event_onViewCreated_clone_dialog_positiveOptionClick",
                SentryHelper.IconEnum.INFO
            )
            if (isInternetAvailable()) {
                eventSummaryViewModel.sendAnalytics("Event_Summary", "aptwdgt_evnt_create")
                // Creation uses whatever bypass type is set on this fragment, which may be null.
                eventSummaryViewModel.createEvent(byPassBooking = byPassBooking)
            }
        }
    }

     fun showDiscardOrLeaveDialogWithEditCheck() {
        showDiscardOrLeaveDialog {
            SentryHelper.addBreadcrumb(
                "event_onViewCreated_dialog_positiveOptionClick",
                SentryHelper.IconEnum.INFO
            )

            // Edits of recurring events, other than turning a single event into a recurring one,
            // need a choice of scope. A changed rule always applies to future events. Otherwise a
            // non-empty rule offers the multi-option dialog, and an empty one edits only this
            // event.
            if (eventSummaryViewModel.isEdit()) {
                if (eventSummaryViewModel.isRecurring()
                    && eventSummaryViewModel.uiState.value.editActionType != "EVENT_TO_RECURRING"
                ) {
                    if (isInternetAvailable()) {
                        if (eventSummaryViewModel.isRuleChanged()) {
                            showEditRecurringEventDialog()
                        } else {
                            if (eventSummaryViewModel.uiState.value.recurringRule.isNotEmpty()) {
                                showEditRecurringEventDialogWithMultiOptions()
                            } else {
                                if (isInternetAvailable()) {
                                    SentryHelper.addBreadcrumb(
                                        "event_onViewCreated_recurring_editEvent",
                                        SentryHelper.IconEnum.INFO
                                    )
                                    eventSummaryViewModel.sendAnalytics(
                                        "Event_Widget",
                                        "UPDATE_RECURRING_EVENT"
                                    )
                                    eventSummaryViewModel.editEvent(
                                        false
                                    )
                                }
                            }
                        }
                    }
                } else {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb("event_onViewCreated_editEvent", SentryHelper.IconEnum.INFO)
                        eventSummaryViewModel.sendAnalytics("Event_Widget", "UPDATE_RECURRING_EVENT")
                        eventSummaryViewModel.editEvent(false)
                    }
                }
            } else {
                if (isInternetAvailable()) {
                    SentryHelper.addBreadcrumb("event_onViewCreated_createEvent", SentryHelper.IconEnum.INFO)
                    eventSummaryViewModel.sendAnalytics("Event_Widget", "aptwdgt_evnt_create")
                    analyticsEvent()
                    eventSummaryViewModel.createEvent(byPassBooking = byPassBooking)
                }
            }
        }
    }

    private fun showDiscardOrLeaveDialog(
        positiveOptionClick: () -> Unit
    ) {
        if (nativeAlertDialog?.isShowing == true) return
        // This calls the context-taking overload, not this method. Discard clears the edit and
        // clone flags before navigating so the next screen starts in create mode.
        nativeAlertDialog = showDiscardOrLeaveDialog(
            requireContext(),
            onDiscard = {
                appointmentSharedViewModel.setEdit(false)
                appointmentSharedViewModel.setClone(false)
                checkAndNavigate()
            },
            onLeave = positiveOptionClick,
            shouldShowLeaveButton = eventSummaryViewModel.uiState.value.createButton.isEnabled
        )
            nativeAlertDialog?.show()
    }



    override fun onDestroyView() {
        super.onDestroyView()
        nativeAlertDialog?.dismiss()
        // Clearing the reference keeps the isShowing guards from reading a dialog that belonged to
        // the destroyed view.
        nativeAlertDialog = null
    }


    private fun onEndRepeatClick() {
        if (nativeAlertDialog?.isShowing == true) return
        // With no context the field becomes null and nothing is shown.
        nativeAlertDialog = context?.getProEndRepeatDialog {
            handleBillingNavigation(findNavController(), BillingViews.Recurring){
                context?.showPermissionDeniedDialog()
            }
        }

        nativeAlertDialog?.show()
    }

    private fun onGatedNotesShowProClicked() {
        if (nativeAlertDialog?.isShowing == true) return
        eventSummaryViewModel.sendAnalytics(
            category = "Appointment_Booking",
            event = if (eventSummaryViewModel.uiState.value.isFreeTrial) "aptwdgt_notes_gettrial" else "aptwdgt_notes_getpro"
        )
        handleBillingNavigation(findNavController(),BillingViews.AppointmentWidgetNotes){
            // The permission dialog is stored so the shared guard blocks repeats and onDestroyView
            // dismisses it.
            nativeAlertDialog = context?.showPermissionDeniedDialog()

        }
    }


    private fun getDateAnnotatedString(dateString: String): AnnotatedString {
        return buildAnnotatedString {
            withStyle(style = regularSpan1) {
                append(dateString)
            }
        }
    }

    private fun getTimeAnnotatedString(timeParts: TimeParts): AnnotatedString {
        return buildAnnotatedString {
            // An empty time produces an empty string, with no separator or suffix.
            if (timeParts.time.isNotEmpty()) {
                withStyle(style = regularSpan1) {
                    append(timeParts.time)
                }
                // For example "10:30" and "PM" give "10:30 PM", with the suffix in the smaller
                // style.
                append(" ")
                withStyle(style = regularSpan2) {
                    append(timeParts.amOrPm)
                }
            }
        }
    }

}
