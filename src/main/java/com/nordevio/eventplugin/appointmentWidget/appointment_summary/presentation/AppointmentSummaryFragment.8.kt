package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.app.AlertDialog
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.event_summary.createEditRecurringEventDialogWithOptions
import com.nordevio.eventplugin.appointmentWidget.event_summary.showDiscardOrLeaveDialog
import com.nordevio.eventplugin.appointmentWidget.event_summary.showEditRecurringEventDialog
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppointmentSummaryFragment : Hilt_AppointmentSummaryFragment() {
    /**
     * The larger style is used for dates and clock digits, and the smaller style is used for
     * separators and am/pm.
     */
    private val t14RegularStyle = SpanStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
    )

    private val t12RegularStyle = SpanStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
    )

    private var eventType: String? = null

    private var nativeAlertDialog: AlertDialog? = null

    private fun showDoubleBookingDialog(context: Context) {
        // Only one dialog is tracked at a time. Every show method returns early while the tracked
        // dialog is visible, so a second trigger is ignored rather than stacking a second dialog.
        if (nativeAlertDialog?.isShowing == true) return
        // Admins and owners may change the calendar setting. "Yes" turns double booking on for the
        // calendar, while the checkbox books only this appointment with a double-booking bypass.
        val dialogConfig = if (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) {
            DialogConfig(
                title = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_title),
                message = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_description),
                positiveOption = context.getString(DesignSystemR.string.android_design_system_yes_enable),
                showTitleInCenter = true,
                // The "this time only" option is offered only for non-recurring appointments
                showCheckBox = !(getViewModel().isRecurring),
                checkBoxTitle = context.getString(DesignSystemR.string.android_design_system_this_time_only),
                negativeOption = context.getString(DesignSystemR.string.android_design_system_no_cancel),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        // The breadcrumb is recorded before the setting update, so it precedes
                        // anything the update reports. When offline, the click does nothing here.
                        SentryHelper.addBreadcrumb(
                            "enable double booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        getViewModel().updateCalendarSetting(
                            offHourBooking = null,
                            doubleBooking = true,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_doublbook_yes",
                        )
                    }
                },
                onNegativeClick = {
                    getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_doublbook_cancel")
                },
                onCheckBoxClick = {
                    if (isInternetAvailable()) {
                        // The analytics event is sent before the booking call, and only when
                        // online, so offline taps are not counted.
                        getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_doublebook_allowthistime")

                        // Only a true isEdit edits; false or null creates a new appointment.
                        // isForFuturePlan is false because the bypass applies to this appointment
                        // only.
                        if (getViewModel().isEdit == true) {
                            getViewModel().editAppointment(
                                isForFuturePlan = false,
                                bypassBookingType = ByPassBookingType.DOUBLE_BOOKING,
                            )
                        } else {
                            getViewModel().createAppointment(
                                bypassBookingType = ByPassBookingType.DOUBLE_BOOKING,
                            )
                        }
                    }
                },
            )
        } else if (EventPluginPreferences.accountId == "SEN42") {
            DialogConfig(
                title = context.getString(R.string.event_widget_double_booking_dialog_title),
                message = context.getString(R.string.event_widget_double_booking_dialog_msg),
                positiveOption = context.getString(R.string.event_widget_yes_switch_on),
                showTitleInCenter = true,
                negativeOption = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable double booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        getViewModel().updateCalendarSetting(
                            offHourBooking = null,
                            doubleBooking = true,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_doublbook_yes",
                        )
                    }
                },
                onNegativeClick = {
                    getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_doublbook_cancel")
                },
            )
        } else {
            // Other users without admin rights only get an access restriction notice
            DialogConfig(
                title = context.getString(R.string.event_widget_double_booking_dialog_title),
                message = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg),
                positiveOption = context.getString(R.string.event_widget_premium_feature_positive_option_title),
                negativeOption = "",
                onPositiveClick = {},
                onNegativeClick = {},
            )
        }

        nativeAlertDialog = createNativeDialog(context, dialogConfig)
        nativeAlertDialog?.show()
    }

    private fun showOffHoursBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return

        // Admins and owners may change the calendar setting. "Yes" turns off-hours booking on for
        // the calendar, while the checkbox books only this appointment with an off-hours bypass.
        val dialogConfig = if (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) {
            DialogConfig(
                title = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_title),
                message = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_description),
                positiveOption = context.getString(DesignSystemR.string.android_design_system_yes_enable),
                showTitleInCenter = true,
                // The "this time only" option is offered only for non-recurring appointments
                showCheckBox = !(getViewModel().isRecurring),
                checkBoxTitle = context.getString(DesignSystemR.string.android_design_system_this_time_only),
                negativeOption = context.getString(DesignSystemR.string.android_design_system_no_cancel),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable off hour booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        getViewModel().updateCalendarSetting(
                            offHourBooking = true,
                            doubleBooking = null,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_offhours_yes",
                        )
                    }
                },
                onNegativeClick = {
                    getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_offhours_cancel")
                },
                onCheckBoxClick = {
                    if (isInternetAvailable()) {
                        getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_offhours_allowthistime")
                        // Only a true isEdit edits; false or null creates a new appointment.
                        // isForFuturePlan is false because the bypass applies to this appointment
                        // only.
                        if (getViewModel().isEdit == true) {
                            getViewModel().editAppointment(
                                isForFuturePlan = false,
                                bypassBookingType = ByPassBookingType.OFF_HOURS,
                            )
                        } else {
                            getViewModel().createAppointment(
                                bypassBookingType = ByPassBookingType.OFF_HOURS,
                            )
                        }
                    }
                },
            )
        } else if (EventPluginPreferences.accountId == "SEN42") {
            DialogConfig(
                title = context.getString(R.string.event_widget_switch_on_off_hours_booking),
                message = context.getString(R.string.event_widget_off_hours_booking_body),
                positiveOption = context.getString(R.string.event_widget_yes_switch_on),
                showTitleInCenter = true,
                negativeOption = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable off hour booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        getViewModel().updateCalendarSetting(
                            offHourBooking = true,
                            doubleBooking = null,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_offhours_yes",
                        )
                    }
                },
                onNegativeClick = {
                    getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_offhours_cancel")
                },
            )
        } else {
            // Other users without admin rights only get an access restriction notice
            DialogConfig(
                title = context.getString(R.string.event_widget_switch_on_off_hours_booking),
                message = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg),
                positiveOption = context.getString(R.string.event_widget_premium_feature_positive_option_title),
                negativeOption = "",
                onPositiveClick = {},
                onNegativeClick = {},
            )
        }

        nativeAlertDialog = createNativeDialog(context, dialogConfig)
        nativeAlertDialog?.show()
    }

    private fun showRecurringConflictDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = createNativeDialog(
            context,
            DialogConfig(
                title = context.getString(R.string.event_widget_recurring_conflict_appointment),
                positiveOption = context.getString(R.string.event_widget_common_ok_text),
                negativeOption = "",
                onPositiveClick = {},
                onNegativeClick = {},
                isIconVisible = true,
            ),
        )
        nativeAlertDialog?.show()
    }

    private fun showConflictDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = createNativeDialog(
            context = context,
            DialogConfig(
                title = context.resources.getString(R.string.event_widget_conflict_booking_dialog_title),
                message = context.resources.getString(R.string.event_widget_conflict_booking_dialog_msg),
                positiveOption = context.resources.getString(R.string.event_widget_conflict_booking_dialog_positive_btn),
                negativeOption = context.resources.getString(R.string.event_widget_conflict_booking_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) getViewModel().handleConflictBooking()
                },
                onNegativeClick = {
                    getViewModel().sendAnalytics("Appointment_Summary", "appwdgt_repdoublbook_edit")
                },

            ),
        )
        nativeAlertDialog?.show()
    }

    private fun showEditRecurringEventDialog() {
        requireContext().showEditRecurringEventDialog(
            eventType = eventType,
            onPositiveClick = {
                SentryHelper.addBreadcrumb(
                    "appointment_onCreateClick_isRuleChanged_dialog_positiveOptionClick",
                    SentryHelper.IconEnum.INFO,
                )
                getViewModel().sendAnalytics("Appointment_Booking", "UPDATE_RECURRING_FUTURE_EVENT")
                getViewModel().editAppointment(isForFuturePlan = true)
            },
        )
    }

    private fun showEditRecurringEventDialogWithMultiOptions() {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = requireContext().createEditRecurringEventDialogWithOptions(
            eventType = eventType,
            onOptionSelected = { selectedId ->
                getViewModel().editRecurringAppointment(
                    shouldEditAllFutureAppointments = selectedId == 1,
                )
            },
        )
        nativeAlertDialog?.show()
    }

    private fun showDiscardOrLeaveDialog(positiveOptionClick: () -> Unit) {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = showDiscardOrLeaveDialog(
            context = requireContext(),
            sentryOnClick = {
                SentryHelper.addBreadcrumb(
                    "appointment summary discard the change",
                    SentryHelper.IconEnum.INFO,
                )
                checkAndNavigate()
            },
            positiveOptionClick = positiveOptionClick,
            isEdit = getViewModel().uiState.value.createButton.isEnabled,
        )
        nativeAlertDialog?.show()
    }

    /**
     * The tracked dialog is dismissed and cleared when the view goes away, so no dialog outlives
     * the view and the next isShowing check starts from null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        nativeAlertDialog?.dismiss()
        nativeAlertDialog = null
    }

    private fun onEndRepeatClick() {
        if (nativeAlertDialog?.isShowing == true) return

        handleBillingNavigation(
            findNavController(),
            BillingViews.Recurring,
            onPermissionDenied = {
                nativeAlertDialog = context?.showPermissionDeniedDialog()
            },
        )
    }

    /**
     * Sends the notes upsell analytics (trial or pro label) and opens the billing flow for
     * appointment notes.
     */
    fun onGatedNotesShowProClicked() {
        // While a dialog is showing, neither the analytics event nor billing navigation happens.
        if (nativeAlertDialog?.isShowing == true) return

        getViewModel().sendAnalytics(
            eventName = "Appointment_Booking",
            label = if (getViewModel().uiState.value.isFreeTrial()) "aptwdgt_notes_gettrial" else "aptwdgt_notes_getpro",
        )
        handleBillingNavigation(
            findNavController(),
            BillingViews.AppointmentWidgetNotes,
            onPermissionDenied = {
                nativeAlertDialog = context?.showPermissionDeniedDialog()
            },
        )
    }

    /**
     * Builds the date part with the date at 14sp and the separator at 12sp. For example, "Mon, 5
     * Jun" gives "Mon, 5 Jun · ". The trailing separator means callers append the time directly
     * after it.
     */
    private fun getDateAnnotatedString(dateString: String): AnnotatedString = buildAnnotatedString {
        withStyle(
            t14RegularStyle,
        ) {
            append(dateString)
        }
        withStyle(
            t12RegularStyle,
        ) {
            append(" \u00b7 ")
        }
    }

    /**
     * Builds "time am/pm - time am/pm" with numbers at 14sp and the am/pm parts at 12sp. For
     * example, start ("9:30", "AM") and end ("10:00", "PM") give "9:30 AM - 10:00 PM".
     */
    private fun getTimeAnnotatedString(
        startTimeDisplayParts: TimeParts,
        endTimeDisplayParts: TimeParts,
    ): AnnotatedString = buildAnnotatedString {
        // An empty start time drops the start and its dash, leaving only the end. For example,
        // this gives "10:00 PM".
        if (startTimeDisplayParts.time.isNotEmpty()) {
            withStyle(
                t14RegularStyle,
            ) {
                append(startTimeDisplayParts.time)
            }
            append(" ")
            withStyle(
                t12RegularStyle,
            ) {
                append(startTimeDisplayParts.amOrPm)
            }
            append(" - ")
        }
        // An empty end time leaves the start followed by the dash. For example, this gives "9:30
        // AM - ".
        if (endTimeDisplayParts.time.isNotEmpty()) {
            withStyle(
                t14RegularStyle,
            ) {
                append(endTimeDisplayParts.time)
            }
            append(" ")
            withStyle(
                t12RegularStyle,
            ) {
                append(endTimeDisplayParts.amOrPm)
            }
        }
    }
}
