package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionData
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionHelper
import com.nordevio.eventplugin.commonUtil.enums.ContactMethodType
import com.nordevio.eventplugin.commonUtil.enums.toIcon
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.common_composables.BottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

// This file holds part of the AppointmentOverviewFragment class. This part covers the
// contact-method bottom sheet, the delete dialogs for events, the duplicate and share
// actions, and the cleanup of open dialogs when the view is destroyed.
// Members used here but declared elsewhere in the class:
//   val viewModel: AppointmentOverviewViewModel
//   private val appointmentSharedViewModel: AppointmentSharedViewModel
//   private fun isInternetAvailable(): Boolean
//   private fun AppointmentSharedViewModel.updateSharedViewModelAndNavigate(
//       state: AppointmentOverviewState)
@AndroidEntryPoint
class AppointmentOverviewFragment : Fragment() {

    private var bottomSheetDialog: BottomSheetDialog? = null
    private var deleteEventDialog: AlertDialog? = null

    private lateinit var profileActionHelper: ProfileActionHelper

    /**
     * Builds the bottom sheet items for the given contact method values.
     */
    private fun constructMultiContactMethodListForBottomSheet(
        listOfType: ContactMethodType,
        list: List<String>,
    ): List<BottomSheetItemModel> {
        val listOfItem = mutableListOf<BottomSheetItemModel>()
        // All items share one type, so the icon is computed once. An empty list yields an empty
        // item list.
        val type = listOfType.toIcon()
        list.forEach { number ->
            val formattedNumber = EventWidgetHelper.getSeparatedCountryCodeAsString(number)
            listOfItem += BottomSheetItemModel(
                text = formattedNumber,
                onItemClick = {
                    when (listOfType) {
                        ContactMethodType.PHONE -> {
                            // requireContext() runs at tap time, not when the list is built, so it
                            // throws if the fragment is detached when the item is tapped.
                            onDialPhoneAction(requireContext(), number)
                        }

                        ContactMethodType.EMAIL -> {
                            onEmailAction(requireContext(), number)
                        }

                        ContactMethodType.CHAT -> {
                            onMessageAction(requireContext(), number)
                        }

                        // REMINDER opens a message to the number with the share text as body,
                        // while CHAT sends an empty body through the default.
                        ContactMethodType.REMINDER -> {
                            onMessageAction(
                                requireContext(),
                                number,
                                message = viewModel.shareAppointmentDetails
                            )
                        }
                    }
                },
                type = type
            )
        }
        return listOfItem
    }

    private fun onDialPhoneAction(context: Context, phoneNumber: String?) {
        val profileActionDetails = ProfileActionData(
            phoneNumber = phoneNumber,
        )
        profileActionHelper.phoneAction(context, profileActionDetails)
    }


    private fun onEmailAction(context: Context, email: String?) {
        val profileActionDetails = ProfileActionData(
            emailId = email,
        )
        profileActionHelper.mailAction(context, profileActionDetails)
    }

    /**
     * The empty default gives a message with no prefilled body.
     */
    private fun onMessageAction(context: Context, phoneNumber: String, message: String = "") {
        val profileActionDetails = ProfileActionData(
            phoneNumber = phoneNumber,
            message_body = message,
        )
        profileActionHelper.messageAction(context, profileActionDetails)
    }

    private fun showDeleteExternalEventDialog(sourceDisplayStr: String) {
        // All three delete dialogs share one field, so while any delete dialog is showing, a
        // second tap does nothing instead of stacking another.
        if (deleteEventDialog?.isShowing == true) return
        deleteEventDialog =
            requireContext().showDeleteExternalEventDialog({
                // When offline, no delete is requested; the tap is only logged and nothing is
                // shown to the user.
                if (isInternetAvailable()) {
                    viewModel.deleteEvent(false)
                } else {
                    Log.d("Internet_connectivity", "deleteEvent")
                }
            },
                sourceDisplayStr,
                viewModel.uiState.value.isEventEditable
            )
        deleteEventDialog?.show()
    }

    private fun showDeleteSingleEventDialog(eventTypeDisplayString: String) {
        if (deleteEventDialog?.isShowing == true) return
        deleteEventDialog =
            requireContext().showDeleteSingleEventDialog({
                if (isInternetAvailable()) {
                    viewModel.deleteEvent(false)
                } else {
                    Log.d("Internet_connectivity", "deleteEvent")
                }
            },
                eventTypeDisplayString,
                viewModel.uiState.value.isEventEditable
            )
        deleteEventDialog?.show()
    }

    private fun showDeleteRecurringEventDialogWithMultiOptions(eventTypeDisplayString: String) {
        if (deleteEventDialog?.isShowing == true) return
        deleteEventDialog =
            requireContext().showDeleteRecurringEventDialogWithMultiOptions(
                deleteListener = { selectedItem ->
                    // selectedItem is the index of the option selected by the user in the dialog box.
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            loggerCategory = "Event_Overview",
                            loggerSubCategory = "DELETE_FUTURE_RECURRING"
                        )
                    )
                    if (isInternetAvailable()) {
                        // Only option index 1 passes true to deleteEvent; every other index passes
                        // false.
                        viewModel.deleteEvent(selectedItem == 1)
                    } else {
                        Log.d("Internet_connectivity", "deleteEvent")
                    }
                },
                eventTypeDisplayString = eventTypeDisplayString
            )
        deleteEventDialog?.show()
    }

    private fun handleTrailingIconClickEvent(
        state: AppointmentOverviewState,
        sourceDisplayStr: String,
        eventTypeDisplayString: String
    ) {
        // A showing sheet blocks a second one from being built on repeated taps.
        if (bottomSheetDialog?.isShowing == true)
            return

        bottomSheetDialog = BottomSheet().duplicateEventsNew(
            context = requireActivity(),
            onDeleteClick = {
                handleDeleteClick(state, sourceDisplayStr, eventTypeDisplayString)
            },
            onDuplicateClick = {
                handleDuplicateClick(state)
            },
            hideStartGuidewith = state.isEventNonShareable,
            isEventNonShareable = state.isEventNonShareable,
            shareAndCopyEventCliCkListenerWithoutCopy = { isCopy ->
                handleShareClick(state, isCopy)
            },
            eventType = state.eventType,
            isExternalEvent = state.isExternalEvent,
            isHostDeleted = state.isHostDeleted
        )
        bottomSheetDialog?.show()
    }

    private fun handleDeleteClick(
        state: AppointmentOverviewState,
        sourceDisplayStr: String,
        eventTypeDisplayString: String
    ) {
        // Track the delete tap before showing the delete dialog
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                loggerCategory = "Event_Overview",
                loggerSubCategory = "aptwdgt_3dot_delete"
            )
        )

        // The dialog helpers call requireContext(), which throws once the fragment is detached. A
        // late click only leaves a Sentry breadcrumb and shows nothing.
        if (isAdded) {
            if (state.isRecurringEvent) {
                // Handle recurring event deletion
                // Show dialog for external recurring events
                // or multi-option dialog for non-external recurring events
                if (state.isExternalEvent) {
                    showDeleteExternalEventDialog(sourceDisplayStr)
                } else {
                    showDeleteRecurringEventDialogWithMultiOptions(eventTypeDisplayString)
                }
            } else {
                // Handle non-recurring event deletion
                // Show dialog accordingly based on external event status
                if (state.isExternalEvent) {
                    showDeleteExternalEventDialog(sourceDisplayStr)
                } else {
                    showDeleteSingleEventDialog(eventTypeDisplayString)
                }
            }
        } else {
            SentryHelper.addBreadcrumbWithCategory(
                "Context issue while delete event",
                iconEnum = SentryHelper.IconEnum.ERROR
            )
        }
    }

    private fun handleDuplicateClick(appointmentDetails: AppointmentOverviewState) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                loggerCategory = "Event_Overview",
                loggerSubCategory = "aptwdgt_3dot_duplicate"
            )
        )
        // Exact, case-sensitive match. Other event types are still tracked as a duplicate tap but
        // cause no navigation.
        val isEventApplicableForDuplication = listOf(
            "APPOINTMENT",
            "SESSION",
            "EVENT",
            "OFFHOURS"
        ).any { it == appointmentDetails.eventType }
        if (isEventApplicableForDuplication) {
            with(appointmentSharedViewModel) {
                // Set before the call so the flag is already in place when
                // updateSharedViewModelAndNavigate runs.
                clone = true
                updateSharedViewModelAndNavigate(appointmentDetails)
            }
        }
    }

    private fun handleShareClick(appointmentDetails: AppointmentOverviewState, isCopy: Boolean) {
        with(appointmentDetails) {
            // The analytics label depends only on the event type; isCopy alone decides between
            // copying the booking link and sharing the text.
            if (eventType == "SESSION") {
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        loggerCategory = "Event_Overview",
                        loggerSubCategory = "aptwdgt_cls3dot_cpybooking"
                    )
                )
            } else {
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        loggerCategory = "Event_Overview",
                        loggerSubCategory = "aptwdgt_srvc3dot_sharedata"
                    )
                )
            }

            if (isCopy) {
                viewModel.fetchAndCopyBookingLink()
            } else {
                shareEventDetails()
            }
        }
    }

    private fun shareEventDetails() {
        val shareContent = viewModel.shareAppointmentDetails
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareContent)
        }
        val chooser = Intent.createChooser(shareIntent, "Share")
        try {
            // If the fragment is detached, context is null and the share silently does nothing.
            context?.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app available to share", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dialogs are dismissed before super so their windows do not outlive the view. Clearing the
     * fields makes the isShowing guards start fresh when the view is recreated.
     */
    override fun onDestroyView() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        deleteEventDialog?.dismiss()
        deleteEventDialog = null
        super.onDestroyView()
    }

}
