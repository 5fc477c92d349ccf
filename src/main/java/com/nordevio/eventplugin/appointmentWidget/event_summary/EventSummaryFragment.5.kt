package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter

@AndroidEntryPoint
internal class EventSummaryFragment : Hilt_EventSummaryFragment() {

    /**
     * Log tag and Sentry tag for both result observers and the dialog helpers below.
     */
    private val TAG = EventSummaryFragment::class.java.name
    /**
     * Holds only the most recent dialog. Every show method returns early while it is showing, so
     * only one of these dialogs is on screen at a time.
     */
    private var nativeAlertDialog : AlertDialog? = null

    /**
     * Reads the end-of-repeat result that another destination leaves in this entry's
     * savedStateHandle, and copies its rule into the shared event info.
     */
    private fun getAppointmentEndRepeatInfoBundle() {
        try {
            // findNavController throws when the fragment is not hosted by a NavHost. The catch
            // logs that failure and leaves the repeat rule unchanged.
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Bundle>("appointmentEndOfRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        // A bundle without the key gives an empty rule. The empty rule overwrites
                        // any earlier repeat rule.
                        val endRepeatRule = it.getString("endRepeatRule") ?: ""
                        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(repeatRule = endRepeatRule)
                        // Remove the data from savedStateHandle
                        try {
                            // Clearing the key keeps the same result from being applied again when
                            // the observer re-attaches with a new view lifecycle. The LiveData
                            // then emits null, which bundle?.let skips.
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentEndOfRepeatBundle",
                                null
                            )
                        } catch (ex: Exception) {
                            SentryLogcatAdapter.e(TAG, ex.stackTraceToString())
                            SentryHelper.captureExceptionAsPerModule(ex, "event_widget", "getAppointmentEndRepeatInfoBundle")
                        }
                    }
                }
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(e, "event_widget", "getAppointmentEndRepeatInfoBundle")
        }
    }

    /**
     * Same flow as the end-of-repeat observer, using the custom-repeat key. Whichever result
     * arrives last decides repeatRule.
     */
    private fun getAppointmentCustomRepeatInfoBundle() {
        try {
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Bundle>("appointmentCustomRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        val customRepeatRule = it.getString("customRepeatRule") ?: ""
                        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(repeatRule = customRepeatRule)
                        // Remove the data from savedStateHandle
                        try {
                            // Cleared after use for the same reason as the end-of-repeat result.
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentCustomRepeatBundle",
                                null
                            )
                        } catch (ex: Exception) {
                            SentryLogcatAdapter.e(TAG, ex.stackTraceToString())
                            SentryHelper.captureExceptionAsPerModule(ex, "event_widget", "getAppointmentCustomRepeatInfoBundle")
                        }
                    }
                }
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(e, "event_widget", "getAppointmentCustomRepeatInfoBundle")
        }
    }

    /**
     * Sends each DialogType to its dialog. UPDATE_SEAT_COUNT and NONE show nothing here.
     */
    fun showActiveDialog(context: Context, dialogState: DialogState) {
        when (dialogState.dialogType) {
            DialogType.DOUBLE_BOOKING -> showDoubleBookingDialog(context)
            DialogType.OFF_HOURS -> showOffHoursBookingDialog(context)
            DialogType.CONFLICT -> showConflictDialog(context)
            DialogType.RECURRING_CONFLICT -> showRecurringConflictDialog(context)
            DialogType.UPDATE_SEAT_COUNT -> {}
            // Analytics is sent before the guard in showSeatLimitDialogForEvent. It is therefore
            // still recorded when another dialog is already showing and no seat-limit dialog
            // appears.
            DialogType.MAX_SEAT_REACHED -> {
                eventSummaryViewModel.sendAnalytics(
                    "Event_Summary",
                    "aptwdgt_multiguestevnt_seatcap"
                )
                showSeatLimitDialogForEvent(context, dialogState.seatLimit)
            }
            DialogType.NONE -> {

            }
        }
    }

    /**
     * Tells the user the event's seat cap, seatLimit, has been reached. It is informational only:
     * both actions are empty.
     */
    private fun showSeatLimitDialogForEvent(context: Context,seatLimit:Int) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val title = context.getString(R.string.event_widget_max_seat_reach_dialog_title_for_event)
        // seatLimit is formatted into the description string, for example 5 gives the text for
        // five seats.
        val description = context.getString(
            R.string.event_widget_max_seat_reach_dialog_description_for_Event,seatLimit)
        val okText = context.getString(R.string.event_widget_update_seat_count_dialog_ok_text)
        // The positive text is empty and the full-width negative button carries the OK label.
        nativeAlertDialog =
            createNativeDialog(
                context,
                DialogConfig(
                    title = title,
                    subtitle = description,
                    positiveButtonText = "",
                    positiveButtonAction = {

                    },
                    negativeButtonText = okText,
                    negativeButtonAction = {

                    },
                    isNegativeButtonFullWidth = true
                )
            )
        nativeAlertDialog?.show()
    }


    /**
     * The dialog depends on the caller's access level. ADMIN and OWNER can enable double booking
     * or allow it this time only. The account "SEN42" can only switch the setting on. Everyone
     * else sees a restriction message.
     */
    private fun showDoubleBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val dialogConfig = if (ContactAppPreferences.getAccessType() == AccessType.ADMIN || ContactAppPreferences.getAccessType() == AccessType.OWNER) {
            val title = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_title)
            val description = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_description)
            val noText = context.getString(DesignSystemR.string.android_design_system_no_cancel)
            val yesText = context.getString(DesignSystemR.string.android_design_system_yes_enable)
            val applyThisTimeOnlyText = context.getString(DesignSystemR.string.android_design_system_this_time_only)
            // "This time only" is not offered for recurring events. The bypass is only applied to
            // a single create or edit.
            val canApplyThisTimeOnly = !eventSummaryViewModel.isRecurring()
            DialogConfig(
                title = title,
                subtitle = description,
                positiveButtonText = yesText,
                negativeButtonText = noText,
                positiveButtonAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_doublbook_yes"
                        )
                        // Only the double-booking setting changes. null leaves off-hours booking
                        // as it is.
                        eventSummaryViewModel.updateCalendarSetting(updateOffHoursBooking = null, updateByPassDoubleBooking = true)
                    }
                },
                negativeButtonAction = {
                    eventSummaryViewModel.sendAnalytics(
                        "Event_Summary",
                        "appwdgt_doublbook_cancel"
                    )
                },
                applyThisTimeOnly = canApplyThisTimeOnly,
                time = applyThisTimeOnlyText,
                applyThisTimeOnlyAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics("Event_Summary", "appwdgt_doublebook_allowthistime")
                        // Editing re-sends the whole event with the bypass, since
                        // isEditThisTimeOnly is false. Otherwise the event is created with the
                        // bypass.
                        if (eventSummaryViewModel.isEdit()) {
                            eventSummaryViewModel.editEvent(isEditThisTimeOnly = false, byPassBookingType = ByPassBookingType.DOUBLE_BOOKING)
                        } else {
                            eventSummaryViewModel.createEvent(byPassBookingType = ByPassBookingType.DOUBLE_BOOKING)
                        }
                    }
                },
                isDoNotAskAgainCheckBoxRequired = true,
            )
        } else if (EventPluginPreferences.getAccountId() == "SEN42") {
            val title = context.resources.getString(R.string.event_widget_double_booking_dialog_title)
            val description = context.resources.getString(R.string.event_widget_double_booking_dialog_msg)
            val noText = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn)
            val yesText = context.getString(R.string.event_widget_yes_switch_on)
            DialogConfig(
                title = title,
                subtitle = description,
                positiveButtonText = yesText,
                negativeButtonText = noText,
                positiveButtonAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_doublbook_yes"
                        )
                        eventSummaryViewModel.updateCalendarSetting(updateOffHoursBooking = null, updateByPassDoubleBooking = true)
                    }
                },
                negativeButtonAction = {
                    eventSummaryViewModel.sendAnalytics(
                        "Event_Summary",
                        "appwdgt_doublbook_cancel"
                    )
                },
                isDoNotAskAgainCheckBoxRequired = true
            )
        } else {
            val title = context.getString(R.string.event_widget_double_booking_dialog_title)
            val description = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg)
            val yesText = context.getString(R.string.event_widget_premium_feature_positive_option_title)

            // Restricted users get a single acknowledgement button that performs no action.
            DialogConfig(
                title = title,
                subtitle = description,
                positiveButtonText = yesText,
                negativeButtonText = "",
                positiveButtonAction = {

                },
                negativeButtonAction = {
                }
            )
        }
        // The new dialog replaces the stored reference, so the isShowing guard checks this one
        // from now on.
        nativeAlertDialog = createNativeDialog(context, dialogConfig)
        nativeAlertDialog?.show()
    }

    /**
     * Same three-way split by access level as double booking, but for booking outside working
     * hours.
     */
    private fun showOffHoursBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val dialogConfig = if (ContactAppPreferences.getAccessType() == AccessType.ADMIN || ContactAppPreferences.getAccessType() == AccessType.OWNER) {
            val title = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_title)
            val description = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_description)
            val noText = context.getString(DesignSystemR.string.android_design_system_no_cancel)
            val yesText = context.getString(DesignSystemR.string.android_design_system_yes_enable)
            val applyThisTimeOnlyText = context.getString(DesignSystemR.string.android_design_system_this_time_only)
            // As with double booking, recurring events cannot bypass off-hours "this time only".
            val canApplyThisTimeOnly = !eventSummaryViewModel.isRecurring()
            DialogConfig(
                title = title,
                subtitle = description,
                positiveButtonText = yesText,
                negativeButtonText = noText,
                positiveButtonAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_offhours_yes"
                        )
                        // Only the off-hours setting is turned on. null leaves double booking
                        // unchanged.
                        eventSummaryViewModel.updateCalendarSetting(updateOffHoursBooking = true, updateByPassDoubleBooking = null)
                    }
                },
                negativeButtonAction = {
                    eventSummaryViewModel.sendAnalytics("Event_Summary", "appwdgt_offhours_cancel")
                },
                applyThisTimeOnly = canApplyThisTimeOnly,
                time = applyThisTimeOnlyText,
                applyThisTimeOnlyAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary", "appwdgt_offhours_allowthistime"
                        )
                        // Editing re-sends the whole event, as isEditThisTimeOnly is false.
                        // Otherwise the event is created. Both calls carry the OFF_HOURS bypass.
                        if (eventSummaryViewModel.isEdit()) {
                            eventSummaryViewModel.editEvent(isEditThisTimeOnly = false, byPassBookingType = ByPassBookingType.OFF_HOURS)
                        } else {
                            eventSummaryViewModel.createEvent(byPassBookingType = ByPassBookingType.OFF_HOURS)
                        }
                    }
                },
                isDoNotAskAgainCheckBoxRequired = true
            )
        } else if (EventPluginPreferences.getAccountId() == "SEN42") {
            val title = context.getString(R.string.event_widget_switch_on_off_hours_booking)
            val description = context.getString(R.string.event_widget_off_hours_booking_body)
            val noText = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn)
            val yesText = context.getString(R.string.event_widget_yes_switch_on)
            DialogConfig(
                title = title,
                subtitle = description,
                positiveButtonText = yesText,
                negativeButtonText = noText,
                positiveButtonAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_offhours_yes"
                        )
                        eventSummaryViewModel.updateCalendarSetting(updateOffHoursBooking = true, updateByPassDoubleBooking = null)
                    }
                },
                negativeButtonAction = {
                    eventSummaryViewModel.sendAnalytics("Event_Summary", "appwdgt_offhours_cancel")
                },
                isDoNotAskAgainCheckBoxRequired = true
            )
        } else {
            val title = context.getString(R.string.event_widget_switch_on_off_hours_booking)
            val description = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg)
            val yesText = context.getString(R.string.event_widget_premium_feature_positive_option_title)

            DialogConfig(
                title = title,
                subtitle = description,
                positiveButtonText = yesText,
                negativeButtonText = "",
                positiveButtonAction = {

                },
                negativeButtonAction = {

                }
            )
        }
        nativeAlertDialog = createNativeDialog(context, dialogConfig)
        nativeAlertDialog?.show()
    }

    /**
     * Title-only notice with an OK button. It offers no bypass, unlike single-event conflicts.
     */
    private fun showRecurringConflictDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val title = context.getString(R.string.event_widget_recurring_conflict_event)
        val okText = context.getString(R.string.event_widget_common_ok_text)
        nativeAlertDialog =
            createNativeDialog(
                context,
                DialogConfig(
                    title = title,
                    positiveButtonText = okText,
                    positiveButtonAction = {

                    },
                    negativeButtonText = "",
                    negativeButtonAction = {

                    },
                    isNegativeButtonFullWidth = true
                )
            )
        nativeAlertDialog?.show()
    }


}
