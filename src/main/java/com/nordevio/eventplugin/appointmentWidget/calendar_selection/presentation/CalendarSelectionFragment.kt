/*
 * Shows a searchable list of calendars for the appointment flow, lets the user pick one, stores
 * the pick in the shared appointment view model and moves on to the next screen. onCreate loads
 * contacts through CalendarSelectionViewModel and records the provider chosen earlier, and
 * onCreateView draws the Compose UI from that view model's uiState. A tap sends a selection event
 * and then calls setSharedViewModelAndNavigate, which reads the updated state, writes
 * selectedProvider and providerId, and either opens time slot selection or navigates up. Back
 * presses either close an open search or reset isServiceOrStaffChanged and leave the screen.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.GuestOrCalendarSelectionState
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.GuestSelectionEvents
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.common_composables.GenericListItem
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CalendarSelectionFragment : Hilt_CalendarSelectionFragment() {
    /**
     * Obtained lazily from AppointmentSharedViewModel.getInstance() rather than a fragment-scoped
     * delegate; this fragment reads the chosen meeting type and event flags from it and writes the
     * chosen provider back.
     */
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }
    /**
     * Fragment-scoped view model whose uiState drives the list, the search field, the selection
     * marks and the progress bar.
     */
    private val viewModel: CalendarSelectionViewModel by viewModels()
    /**
     * Id of the provider chosen before this screen opened, or null if none;
     * setSharedViewModelAndNavigate compares the new pick against it to decide where to go next.
     */
    private var preSelectedProvider: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Contacts load only when online and no search query is set, so a recreated fragment whose
        // view model kept an active search does not reload; offline, nothing is fetched here.
        if (Helper().isInternetAvailable(requireContext()) && viewModel.uiState.value.searchQueryText.isBlank()) {
            appointmentSharedViewModel.eventVariableInfo.selectedMeetingType?.let {
                // Passes the meeting type's providers as a list, or null when that type has no
                // providers.
                viewModel.setStaffForService(it.provider?.toList())
            }
            // Counts as a service only when the shared flag isService is set and the flow is not
            // an event.
            viewModel.setWhetherItIsAService(
                appointmentSharedViewModel.isService && !appointmentSharedViewModel.eventVariableInfo.isEvent
            )
            viewModel.getFewStaffContactsAndAsyncRest(appointmentSharedViewModel.eventVariableInfo.isEvent)
            AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Guest_Selection", event = "GET_CUSTOMER_CONTACTS"))
        }
        // Recorded whether or not contacts were loaded above.
        preSelectedProvider = appointmentSharedViewModel.eventVariableInfo.selectedProvider?.id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            this.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val contactState = viewModel.uiState.collectAsState()
                // A blank query shows the full contactList, otherwise the filtered searchList;
                // click indexes point into whichever list is shown, which is why selection uses
                // two different events.
                val contactListState = if (contactState.value.searchQueryText.isBlank())
                    contactState.value.contactList else contactState.value.searchList
                val listState = rememberLazyListState()
                val keyboardController = LocalFocusManager.current

                // Handle back button behavior
                BackHandler {
                    // Hands the latest collected state to backHandler so it can tell whether a
                    // search is open.
                    backHandler(contactState.value)
                }

                // Assemble UI
                Box (
                    Modifier
                        .semantics {
                            // Exposes test tags such as "calendar_name" and "no_result_message" as
                            // resource ids for UI tests.
                            testTagsAsResourceId = true
                        }
                        .fillMaxSize()
                        .background(Theme.color.background.canvas)
                ){
                    Column(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        CommonSearchViewWithHeader(
                            headerText = getString(R.string.event_widget_select_calendar),
                            searchText = contactState.value.searchQueryText,
                            onSearchTextChanged = {
                                viewModel.onEvent(GuestSelectionEvents.OnSearchQueryChange(it))
                            },
                            onClearClicked = {
                                viewModel.onEvent(GuestSelectionEvents.OnQueryTextClear)
                            },
                            onBackPressed = {
                                appointmentSharedViewModel.isServiceOrStaffChanged = false
                                this@apply.findNavController().navigateUp()
                            })
                        Spacer(Modifier.height(14.dp))
                        // Uses isNotEmpty while the list choice uses isBlank: a whitespace-only
                        // query shows the full contactList, so the placeholder appears then only
                        // if that list is empty.
                        if (contactState.value.searchQueryText.isNotEmpty()) {
                            if (contactListState.isEmpty()) {
                                val model = PlaceHolderModel(
                                    placeHolderDescription = stringResource(id = R.string.event_widget_common_hmm_no_result_text),
                                    placeHolderDescriptionTestTag = "no_result_message"
                                )
                                EmptyContentPlaceholder(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp),
                                    0.dp, model
                                )
                            }
                        }
                        // Meeting Provider contact selection UI
                        if (contactListState.isNotEmpty()) {
                            LazyColumn(state = listState) {
                                // Keys on contact id so rows keep their identity as filtering
                                // changes; ids must be unique within the shown list, because
                                // LazyColumn rejects duplicate keys. The click clears focus to
                                // drop the keyboard, sends the selection event, then calls
                                // setSharedViewModelAndNavigate, which reads uiState.value
                                // straight away and so sees the new pick only if onEvent has
                                // already updated it.
                                itemsIndexed(
                                    items = contactListState,
                                    key = { _, p: EssentialContactInfo ->
                                        p.id
                                    }
                                ) { i, contact ->
                                    GenericListItem(
                                        contact = contact,
                                        testTag = "calendar_name",
                                        isSelected = contactState.value.selectedContact.contains(contact),
                                        onClick = {
                                            keyboardController.clearFocus()
                                            if (contactState.value.searchQueryText.isBlank())
                                                viewModel.onEvent(GuestSelectionEvents.OnContactSelection(i))
                                            else viewModel.onEvent(
                                                GuestSelectionEvents.OnSearchedContactSelection(
                                                    i
                                                )
                                            )
                                            setSharedViewModelAndNavigate()
                                        },
                                        false
                                    )
                                }
                            }
                        }
                    }
                    // Drawn after the Column inside the Box, so the spinner sits on top of the
                    // list while loading.
                    if (contactState.value.progressBarVisibility)
                        ComposeProgressBar.CircularProgressBar()
                }
            }
        }
    }

    /**
     * Function to handle back button behavior.
     * @param calendarState Current state of the calendar selection.
     */
    private fun backHandler(calendarState: GuestOrCalendarSelectionState) {
        // With the search bar open, back only closes it and then clears the query, in that order,
        // keeping the user on this screen; otherwise it leaves the screen.
        if (calendarState.searchBarState)
            viewModel.onEvent(
                GuestSelectionEvents.OnSearchBarStateToggle(
                    false
                )
            )
                .also {
                    viewModel.onEvent(
                        GuestSelectionEvents.OnSearchQueryChange(
                            ""
                        )
                    )
                }
        else {
            // Reset before leaving so that backing out without a pick does not report a changed
            // service or staff.
            appointmentSharedViewModel.isServiceOrStaffChanged = false
            this@CalendarSelectionFragment.findNavController().navigateUp()
        }
    }

    /**
     * Function which will fetch selected calendar from UI state and save to AppointMentSharedViewModel.
     */
    private fun setSharedViewModelAndNavigate() {
        val calendarState = viewModel.uiState.value
        // With nothing selected the shared state is left unchanged and no navigation happens; only
        // the first selected contact is used.
        if (calendarState.selectedContact.isNotEmpty()) {
            appointmentSharedViewModel.eventVariableInfo =
                appointmentSharedViewModel.eventVariableInfo
                    .copy(selectedProvider = calendarState.selectedContact[0])
            // Example: providerId "a" and new pick "b" sets the flag to true; an empty providerId
            // (first pick) or the same id leaves the flag as it was.
            if (appointmentSharedViewModel.providerId
                    .isNotEmpty() && appointmentSharedViewModel.providerId != calendarState.selectedContact[0].id
            ) appointmentSharedViewModel.isServiceOrStaffChanged = true
            // Written after the comparison above, since writing it first would make the ids always
            // match.
            appointmentSharedViewModel.providerId = calendarState.selectedContact[0].id
            // A non-event with a calendar other than the pre-selected one goes on to date time selection
            if (!appointmentSharedViewModel.eventVariableInfo.isEvent && calendarState.selectedContact[0].id != preSelectedProvider) {
                // Example: a non-event with preSelectedProvider "a" and pick "b" goes to time
                // slots; pick "a" goes to time slots only if not opened from the summary,
                // otherwise it navigates up; an event always navigates up.
                this@CalendarSelectionFragment.findNavController().navigate(
                    deepLink = AppointmentDeepLink.getSelectTimeSlotDeepLink(),
                    navOptions = DeeplinkAnimation.navOptions
                )
            }
            // When not opened from the summary, a non-event goes on to date time selection
            else if (!appointmentSharedViewModel.isFromSummary && !appointmentSharedViewModel.eventVariableInfo.isEvent) {
                this@CalendarSelectionFragment.findNavController().navigate(
                    deepLink = AppointmentDeepLink.getSelectTimeSlotDeepLink(),
                    navOptions = DeeplinkAnimation.navOptions
                )
            }
            else this@CalendarSelectionFragment.findNavController()
                .navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-level callback tied to viewLifecycleOwner, so it is removed when this view is
        // destroyed; it does the same reset and navigateUp as the header's back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                appointmentSharedViewModel.isServiceOrStaffChanged = false
                this@CalendarSelectionFragment.findNavController().navigateUp()
            }
        })

    }
}
