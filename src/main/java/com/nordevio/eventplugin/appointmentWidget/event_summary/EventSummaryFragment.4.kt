package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

@AndroidEntryPoint
class EventSummaryFragment : Fragment() {

    private val TAG = EventSummaryFragment::class.java.simpleName

    private var preSelectedProviderId: String? = null

    private fun onEventTitleFocusChanged(
        scope: CoroutineScope,
        fragment: EventSummaryFragment,
        scrollState: ScrollState,
        item: MutableState<Dimension>,
        state: State<EventState>,
        focusState: FocusState
    ) {
        scope.launch(block = titleFocusScroll(scrollState, item))
        // The scroll is launched on every focus change, but the event is sent only when focus
        // differs from the state, so repeated callbacks do not dispatch duplicate events.
        if (focusState.isFocused != fragment.currentState(state).eventTitleFocus)
            fragment.eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventTitleFocusChanged(
                    focusState.isFocused
                )
            )
    }

    private fun onRepeatClick(
        fragment: EventSummaryFragment,
        focusManager: FocusManager,
        root: ComposeView,
        state: State<EventState>
    ) {
        // Free users are sent to the end-repeat flow instead of opening either repeat deep link.
        if (fragment.currentState(state).isFreeUser) {
            fragment.onEndRepeatClick()
        } else {
            if (fragment.currentState(state).isCustomRepeatRule) {
                // Focus is cleared and the current edits are pushed to the shared view model
                // before leaving, so the next screen reads the values shown here.
                focusManager.clearFocus()
                fragment.updateDataToSharedViewModel()
                root.findNavController()
                    .navigate(
                        RecurringDeepLink.getAppointmentCustomRepeatDeepLink(
                            fragment.currentState(state)
                                .recurringRule.ifEmpty { "empty" },
                            fragment.currentState(state).startDateTime
                        ),
                        DeeplinkAnimation.navOptions
                    )
            } else {
                focusManager.clearFocus()
                fragment.updateDataToSharedViewModel()
                root.findNavController()
                    .navigate(
                        RecurringDeepLink.getAppointmentEndOfRepeatDeepLink(
                            fragment.currentState(state)
                                .recurringRule.ifEmpty { "empty" },
                            fragment.currentState(state).providerWorkingDays,
                            fragment.currentState(state).startDateTime
                        ),
                        DeeplinkAnimation.navOptions
                    )
            }
        }
    }

    private fun onParticipantRemoved(
        focusManager: FocusManager,
        fragment: EventSummaryFragment,
        state: State<EventState>,
        contactInfo: EssentialContactInfo
    ) {
        focusManager.clearFocus()
        // Copy before editing so the list held in the current state is not changed in place.
        // remove drops only the first equal entry; if none matches, the unchanged list is still
        // sent.
        val mutableGuestList = fragment.currentState(state)
            .guestList
            .toMutableList()
        mutableGuestList.remove(contactInfo)
        fragment.eventSummaryViewModel
            .onEvent(
                EventSummaryEvent.ParticipantsChanged(
                    mutableGuestList
                )
            )
    }

    private fun onLocationClick(
        focusManager: FocusManager,
        fragment: EventSummaryFragment,
        state: State<EventState>
    ) {
        focusManager.clearFocus()
        fragment.navigateToSelectLocation(
            fragment.currentState(state).isVideoLocationEnabled
        )
    }

    private fun onEventNoteFocusChanged(
        scope: CoroutineScope,
        fragment: EventSummaryFragment,
        scrollState: ScrollState,
        item: MutableState<Dimension>,
        state: State<EventState>,
        focusState: FocusState
    ) {
        scope.launch(block = noteFocusScroll(scrollState, item))

        // Same rule as the title: scroll every time, dispatch only on a real focus change.
        if (focusState.isFocused != fragment.currentState(state).eventNoteFocus)
            fragment.eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventNoteFocusChanged(
                    focusState.isFocused
                )
            )
    }

    private fun analyticsEvent(isEdit: Boolean = false) {
        val state = eventSummaryViewModel.uiState.value
        // Booking analytics are sent only on create; with isEdit true nothing is sent.
        if (!isEdit) {
            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.eventTitle.text.isEmpty())
                    "aptwdgt_evntwotitle_create"
                else
                    "aptwdgt_evntwtitle_create"
            )

            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.providerVideoLocationLink != null)
                    "aptwdgt_aptwvdo_create"
                else
                    "aptwdgt_aptwovdo_create"
            )

            if (eventSummaryViewModel.hasPhysicalLocation) {
                eventSummaryViewModel.sendAnalytics(
                    "Appointment_Booking",
                    "aptwdgt_aptwphyloc_create"
                )
            }

            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.eventNotes.text.isEmpty())
                    "aptwdgt_aptwonotes_create"
                else
                    "aptwdgt_aptwnotes_create"
            )

            // Matches the localized display text, so it depends on the resource string for the
            // current locale.
            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.recurringDisplayText == getString(com.nordevio.recurring_module.R.string.recurring_option_does_not))
                    "aptwdgt_aptworepeat_create"
                else
                    "aptwdgt_aptwrepeat_create"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once; the back-press handler gets this value and not later updates.
        val state = eventSummaryViewModel.uiState.value

        // Tied to the view lifecycle so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            eventSummaryViewModel.dialogEvents.collect(
                DialogEventCollector(this@EventSummaryFragment)
            )
        }

        //region ------------------------------------------Override back press------------------------------------------
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedHandler(state,this)
        )
        //endregion
    }

    private fun getAppointmentRecurringInfoBundle() {
        try {
            // A null bundle is ignored. A missing "rRule" key becomes an empty rule.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle?>(
                "appointmentRecurringOptionsBundle"
            )?.observe(viewLifecycleOwner) { bundle ->
                if (bundle != null) {
                    appointmentSharedViewModel.eventVariableInfo =
                        appointmentSharedViewModel.eventVariableInfo.copy(
                            recurringRule = bundle.getString("rRule") ?: ""
                        )


                    //remove entry after recieving result
                    try {
                        // Reset to null so the same result is not applied again when the observer
                        // fires later.
                        findNavController().currentBackStackEntry?.savedStateHandle
                            ?.set("appointmentRecurringOptionsBundle", null)
                    } catch (e: Exception) {
                        SentryLogcatAdapter.e(TAG, e.stackTraceToString())
                        SentryHelper.captureExceptionAsPerModule(
                            e,
                            "event_widget",
                            "getAppointmentRecurringInfoBundle"
                        )
                    }
                }
            }

        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "getAppointmentRecurringInfoBundle"
            )
        }
    }

    fun checkAndNavigate() {
        // Navigation needs an attached fragment, so nothing happens when it is not added.
        if (!isAdded || childFragmentManager == null) return

        // Opened from an appointment: edit returns to the overview, clone to the listing only when
        // the shared view model is also cloning, anything else to the listing.
        if (appointmentSharedViewModel.isFromAppointment()) {
            Log.i(TAG, "checkAndNavigate: From Appointment")
            if (eventSummaryViewModel.isEdit()) {
                goBackToOverview()
            } else if (eventSummaryViewModel.isClone()) {
                if (appointmentSharedViewModel.isClone())
                    goBackToAppointmentListing()
                else goBackToOverview()
            } else {
                goBackToAppointmentListing()
            }
        } else if (!appointmentSharedViewModel.isEdit() &&
            !appointmentSharedViewModel.isClone() &&
            (eventSummaryViewModel.isEdit() || eventSummaryViewModel.isClone())
        ) {
            goBackToOverview()
        } else {
            Log.i(TAG, "checkAndNavigate: From Calendar")
            // Anything else goes back to the calendar and asks it to refresh.
            setFragmentResult("refreshKey", bundleOf("refreshPage" to true))
            goToCalendarView()
        }

        // Recorded on every navigation path, but not after the early return.
        SentryHelper.addBreadcrumb(
            "event_summary_view_detached",
            SentryHelper.IconEnum.ERROR
        )
    }

    private fun goToCalendarView() {
        try {
            // Screens of this flow are popped before navigating up, and the shared instance is
            // destroyed only after leaving.
            clearFragmentsFromBackStack()
            findNavController().navigateUp()
            AppointmentSharedViewModel.destructInstance()
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.printStackTrace().toString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "goToCalendarView"
            )
        }
    }

    private fun goBackToAppointmentListing() {
        try {
            // Set before popping so the "refreshKey" listener gets the refresh flag.
            setFragmentResult("refreshKey", bundleOf("refreshPage" to true))
            // false keeps the listing itself on the stack, popping only what lies above it.
            findNavController().popBackStack(
                R.id.appointmentListFragment,
                false
            )
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.printStackTrace().toString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "goBackToAppointmentListing"
            )
        }
    }

    private fun goBackToOverview() {
        try {
            // false keeps the overview on the stack.
            findNavController().popBackStack(
                R.id.appointmentOverviewFragment,
                false
            )
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.printStackTrace().toString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "goBackToOverview"
            )
        }
    }

    private fun clearFragmentsFromBackStack() {
        // Destinations of this flow, including the recurring-module screens.
        val popList = listOf<Int>(
            R.id.guestSelectionFragment2,
            R.id.calendarSelectionFragment2,
            com.nordevio.recurring_module.R.id.appointmentRecurringFragment,
            com.nordevio.recurring_module.R.id.appointmentEndOfRepeatFragment,
            com.nordevio.recurring_module.R.id.customRepeatFragment,
            R.id.appointmentOverviewFragment
        )

        EventWidgetHelper.checkAndPopFragmentFromBackStack(findNavController(), popList)
    }

    private fun updateDataAndNavigate(deepLink: Uri) {
        // Shared data is updated before navigating so the target sees current values.
        updateDataToSharedViewModel()
        findNavController().navigate(deepLink, DeeplinkAnimation.navOptions)
    }

    private fun updateDataToSharedViewModel() {
        val state = eventSummaryViewModel.uiState.value
        // Clear first so the ids are replaced, not appended to those from an earlier visit.
        appointmentSharedViewModel.selectedCustomersIds.clear()
        appointmentSharedViewModel.selectedCustomersIds.addAll(
            state
                .guestList
                .filter { !it.isDeleted }
                .map {
                    it.id
                }
        )

        // Whole minutes between start and end; integer division truncates, so 90 minutes 30
        // seconds (5,430,000 ms) gives 90. An end before the start gives a negative value.
        val duration = (Duration.between(state.startDateTime, state.endDateTime).toMillis() / 60000).toInt()

        EventWidgetHelper
            .convertLocalDateTimeToMilli(state.startDateTime)
            .let {
                appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel
                    .eventVariableInfo
                    .copy(
                        duration = duration,
                        startMillis = it,
                        date = getDateFromMillis(it, EventPluginSDK.timeZone),
                        providerVideoLocationLink = state.providerVideoLocationLink,
                        consumerVideoLocationLink = state.consumerVideoLocationLink,
                        videoLocationId = state.videoLocationId,
                        guestList = state.guestList,
                        host = state.host,
                        recurringRule = state.recurringRule,
                        recurringDisplayText = state.recurringDisplayText,
                        notes = state.eventNotes.text
                    )
            }
        appointmentSharedViewModel.eventJdo = state.eventModelState
        appointmentSharedViewModel.eventTitle = state.eventTitle.text
        // May be null when no provider was preselected.
        appointmentSharedViewModel.providerId = preSelectedProviderId
    }
}
