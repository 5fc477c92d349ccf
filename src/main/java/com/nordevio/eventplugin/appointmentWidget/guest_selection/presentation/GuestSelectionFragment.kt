package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.compose.CustomNoteHeader
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.ButtonStyleComponents
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.common_composables.AddNewGuest
import com.nordevio.eventplugin.common_composables.ContactSelectionStatus
import com.nordevio.eventplugin.common_composables.SelectionChipList
import kotlinx.coroutines.launch

class GuestSelectionFragment : Fragment() {
    /**
     * The shared view model comes from a single instance rather than this fragment's scope, so its
     * guest list and ids carry over between screens.
     */
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy {
        AppointmentSharedViewModel.getInstance()
    }
    private var nativeAlertDialog: AlertDialog? = null
    private var hostId = EventPluginPreferences.userId


    /**
     * The view model is scoped to this fragment and built by its own factory.
     */
    val viewModel: GuestSelectionFragmentNewViewModel by viewModels {
        GuestSelectionNewViewModelFactory()
    }

    var rowContactList = listOf<EssentialContactInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            setupDynamicView(
                appointmentSharedViewModel.isService(),
                appointmentSharedViewModel.eventVariableInfo.seats
            )
            // A pending move to the next screen is cleared on creation so returning to this
            // fragment does not navigate away on its own.
            onEvent(GuestSelectionEvents.MoveToNextScreenStateChange(false))
            val uiState = uiState.value
            val helper = Helper()
            if (helper.isInternetAvailable(requireContext())) {
                if ((ContactAppPreferences.accessType == AccessType.ADMIN
                            || ContactAppPreferences.accessType == AccessType.OWNER
                            || ContactAppPreferences.accessType == AccessType.RECEPTIONIST)
                    && uiState.searchQueryText.isBlank()
                ) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Guest_Selection",
                            event = "GET_CUSTOMER_CONTACTS"
                        )
                    )
                    // A guest list cached in the shared view model is reused instead of fetching
                    // again. Fetching only happens online, for ADMIN, OWNER or RECEPTIONIST
                    // access, and with a blank query; otherwise nothing is loaded here.
                    if (appointmentSharedViewModel.getGuestList().isEmpty()) {
                        getFewCustomersAndAsyncAllCustomers()
                    } else {
                        onEvent(GuestSelectionEvents.AllContactListStateChanges(appointmentSharedViewModel.getGuestList()))
                    }
                }
            } else {
                Log.d("Internet_connectivity", "onCreate_manageParticipant")
            }

            val selectedCustomer =
                appointmentSharedViewModel.eventVariableInfo.selectedCustomers
            // rowContactList is only replaced when saved customers exist; it feeds the chip list
            // for services outside the SEN42 account, so those chips show this onCreate snapshot
            // rather than the live selection.
            if (!selectedCustomer.isNullOrEmpty()) {

                rowContactList = selectedCustomer
            }
            // Ids come from the saved customers, skipping deleted ones, or else from the shared id
            // list; the current UI selection is appended after, and duplicates are only removed
            // where the list is passed to updateAllContactBasedOnSelectedKeys.
            val selectedCustomers =
                appointmentSharedViewModel.eventVariableInfo.selectedCustomers ?: emptyList()
            val selectedCustomersIds = mutableListOf<String>()
            if (selectedCustomers.isNotEmpty()) {
                selectedCustomersIds.addAll(selectedCustomers.filter {
                    !it.isDeleted
                }.map { it.id })
            } else if (appointmentSharedViewModel.getSelectedCustomersIds()
                    .isNotEmpty()
            ) {
                selectedCustomersIds.addAll(appointmentSharedViewModel.getSelectedCustomersIds())
            }

            selectedCustomersIds.addAll(uiState.selectedContact.map { it.id })

            val selectCustomerIdList = selectedCustomersIds

            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Guest_Selection",
                    event = "GET_CONTACTS_FOR_SELECTED_KEY"
                )
            )
            updateAllContactBasedOnSelectedKeys(selectCustomerIdList.distinct())
            // Without saved customer objects the contacts are fetched by id; with them, the saved
            // objects are used directly, including deleted ones, and no fetch is made.
            if (selectedCustomers.isEmpty()) {
                //fetch the selected contacts, update the list and set the next state
                getContactsForSelectedKeys(selectCustomerIdList, false)
            } else {
                //update the selected contact List  and set next state
                updateSelectedContactAndSeatCount(selectedCustomers)
                updateTempSelectedContacts(selectedCustomers)
                changeButtonStateOrMoveToNextView(false)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val uiState = viewModel.uiState.collectAsState()
                val contactList = viewModel.getContactList(
                    hostId, appointmentSharedViewModel.eventVariableInfo.isEvent
                )
                val state = rememberLazyListState()
                val focusManager = LocalFocusManager.current
                val buttonStyleComponents = getButtonStyleComponents(uiState.value)
                val showCustomNote = viewModel.getShowCustomNote()
                val event = appointmentSharedViewModel.eventVariableInfo.isEvent
                Box(
                    modifier = Modifier
                        .semantics {
                            // Exposes Compose test tags as resource ids so UI automation can find
                            // elements such as the "next" and "skip" buttons.
                            testTagsAsResourceId = true
                        }
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        CommonSearchViewWithHeader(headerText = stringResource(R.string.event_widget_select_guest),
                            searchText = uiState.value.searchQueryText,
                            onSearchTextChanged = {
                                viewModel.onEvent(
                                    GuestSelectionEvents.OnSearchQueryChange(
                                        it
                                    )
                                )
                            },
                            onClearClicked = {
                                viewModel.onEvent(GuestSelectionEvents.OnQueryTextClear)
                            },
                            headerButtonText = buttonStyleComponents.buttonText,
                            onSaveClicked = {
                                focusManager.clearFocus()
                                if (viewModel.validateSeat(event)) {
                                    updateSharedViewModelAndNavigate()
                                }
                            },
                            saveButtonText = buttonStyleComponents.buttonTestTag,
                            colors = buttonStyleComponents.buttonColors,
                            showHeaderButton = buttonStyleComponents.isButtonEnabled,
                            isSearchEnabled = uiState.value.selectSearchQueryText,
                            onBackPressed = {
                                focusManager.clearFocus()
                                updateSharedViewModelGuestList()
                                this@apply.findNavController().navigateUp()
                            })
                        if (uiState.value.placeholderVisibility.not()) {
                            Spacer(modifier = Modifier.height(16.dp))

                            Box(modifier = Modifier.wrapContentSize()) {
                                AddNewGuest {
                                    // An empty query is replaced by a single space so the
                                    // new-contact deep link always gets a non-empty name argument.
                                    navigateToAddContact(uiState.value.searchQueryText.ifEmpty { " " })
                                }
                                if (uiState.value.showHorizontalLoader) {
                                    LinearProgressIndicator(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.TopCenter), color = Theme.color.border.accent
                                    )
                                }
                            }

                        }
                        if (showCustomNote) {
                            CustomNoteHeader()
                        }



                        // Seat counts are shown only for appointments that are neither services
                        // nor events.
                        if ((uiState.value.isService.not()) && !event) {
                            Spacer(modifier = Modifier.height(14.dp))
                            ContactSelectionStatus(
                                uiState.value.seatSelectedCount.toString(),
                                uiState.value.totalSeat
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                        }

                        if (viewModel.shouldShowSelectionChipList(event)) {
                            // Services outside the SEN42 account show the customers kept from onCreate
                            val chipListToUse =
                                if (EventPluginPreferences.accountId != "SEN42" && appointmentSharedViewModel.isService()) {
                                    rowContactList
                                } else {
                                    uiState.value.selectedContact
                                }

                            SelectionChipList(chipListToUse,
                                onCloseClick = { contact ->
                                    focusManager.clearFocus()
                                    viewModel.onEvent(
                                        GuestSelectionEvents.OnDeleteSelectedContact(
                                            contact
                                        )
                                    )
                                    viewModel.onEvent(GuestSelectionEvents.SelectQueryTextStateChange(true))


                                },
                                onClickEvent = { contact ->
                                    focusManager.clearFocus()
                                    viewModel.onEvent(
                                        GuestSelectionEvents.OnContactScrollToHighlightEvent(
                                            contact
                                        )
                                    )
                                })

                        }

                        // -1 means no pending scroll. The effect is keyed on the position, so it
                        // runs again only when the position changes.
                        val scrollPosition = uiState.value.scrollPosition
                        if (scrollPosition != -1) {
                            LaunchedEffect(scrollPosition) {
                                scrollToPosition(state, uiState)
                            }
                        }

                        if (uiState.value.placeholderVisibility) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                EmptyContentPlaceholder(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp),
                                    model = PlaceHolderModel(
                                        placeHolderTitle = stringResource(R.string.event_widget_no_guest_available),
                                        placeHolderDescription = stringResource(R.string.event_widget_add_your_first_guest),
                                        placeHolderActionButtonText = stringResource(R.string.event_widget_add_a_guest),
                                        buttonColors = ButtonColors(
                                            backgroundColor = Theme.color.background.accent,
                                            contentColor = Theme.color.text.inverse
                                        ),
                                        placeHolderButtonAction = {
                                            navigateToAddContact(uiState.value.searchQueryText.ifEmpty { " " })
                                        }
                                    )
                                )
                            }

                        }



                        // The no-result message needs a non-empty query, an empty result and no
                        // search in progress, so it does not appear while results are still
                        // loading.
                        if (uiState.value.searchQueryText.isNotEmpty() && contactList.isEmpty() && !uiState.value.searchLoaderState) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                EmptyContentPlaceholder(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp),
                                    model = PlaceHolderModel(
                                        placeHolderDescription = stringResource(R.string.event_widget_common_hmm_no_result_text),
                                        placeHolderDescriptionTestTag = "no_result_message"
                                    )
                                )
                            }
                        }

                        if (contactList.isNotEmpty()) {
                            // The extra gap above the list is added only when there are no
                            // selected contacts.
                            if (uiState.value.selectedContact.isEmpty()) {
                                Spacer(modifier = Modifier.height(6.dp))
                            }
                            LazyColumn(
                                state = state,
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Keys must be unique within the LazyColumn, so the index is
                                // appended to the id; a contact "ab" at index 1 gets key "ab1".
                                itemsIndexed(contactList, key = { index, it ->
                                    it.id + index
                                }) { index, rowContactInfo ->
                                    ContactListItem(
                                        contactList,
                                        this@GuestSelectionFragment,
                                        focusManager,
                                        isEvent = event,
                                        uiState,
                                        index,
                                        rowContactInfo
                                    )
                                }
                            }
                        }

                    }

                    // The flag is reset before navigating so that the recomposition caused by the
                    // state change does not navigate a second time.
                    if (uiState.value.moveToNextScreen) {
                        viewModel.onEvent(GuestSelectionEvents.MoveToNextScreenStateChange(false))
                        updateSharedViewModelAndNavigate()
                    }

                    if (uiState.value.progressBarVisibility) {
                        ComposeProgressBar.CircularProgressBar()
                    }
                }
            }
        }

    }


    fun showSeatLimitDialog(context: Context, dialogState: DialogState) {
        // Only one dialog is shown at a time; a dialog event arriving while one is open is
        // dropped, not queued.
        if (nativeAlertDialog?.isShowing == true) {
            return
        }

        val uiState = viewModel.uiState.value
        val config = when (dialogState.dialogType) {
            DialogType.UPDATE_SEAT_COUNT -> {
                val field1 = context.getString(R.string.event_widget_update_seat_count_dialog_title)
                // The description is formatted with the total seats as an Int and the current
                // selected count.
                val field2 = context.getString(
                    R.string.event_widget_update_seat_count_dialog_description,
                    uiState.totalSeat.toInt(), uiState.seatSelectedCount
                )
                val field3 = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn)
                val field4 = context.getString(R.string.event_widget_seat_count_dialog_positive_btn)

                DialogConfig(
                    title = field1,
                    description = field2,
                    positiveButtonTitle = field4,
                    negativeButtonTitle = field3,
                    onPositiveClick = {
                        viewModel.sendAnalytics(
                            title = "Guest_Selection",
                            eventDesc = "aptwdgt_clsapptupdateseat_yes"
                        )

                        updateSharedViewModelAndNavigate()
                    },
                    onNegativeClick = {
                        viewModel.sendAnalytics(
                            title = "Guest_Selection",
                            eventDesc = "aptwdgt_clsapptupdateseat_no"
                        )

                    },
                    isPositiveButtonEnabled = true
                )
            }

            DialogType.MAX_SEAT_REACHED -> {
                val field1 = context.getString(R.string.event_widget_max_seat_reach_dialog_title)
                val field2 =
                    context.getString(R.string.event_widget_max_seat_reach_dialog_description)

                val field3 =
                    context.getString(R.string.event_widget_update_seat_count_dialog_ok_text)

                // Only an OK action is offered: the positive text is empty and both clicks do
                // nothing beyond closing.
                DialogConfig(
                    title = field1,
                    description = field2,
                    positiveButtonTitle = "",
                    negativeButtonTitle = field3,
                    onPositiveClick = {},
                    onNegativeClick = {}
                )
            }

            else -> {
                // Other dialog types show nothing
                return
            }
        }

        nativeAlertDialog = context.createNativeDialog(config)
        nativeAlertDialog?.show()
    }

    /**
     * Services enable the button from nextButtonState and label it only for the SEN42 account,
     * leaving the text empty otherwise. Without a selection the button is an always-enabled
     * "skip"; with one it is an always-enabled "next".
     */
    private fun getButtonStyleComponents(uiState: GuestOrCalendarSelectionState): ButtonStyleComponents {
        return when {
            uiState.isService -> {
                val isSen42Account = EventPluginPreferences.accountId == "SEN42"
                    ButtonStyleComponents(
                        isButtonEnabled = uiState.nextButtonState,
                        buttonText = if (isSen42Account) getString(R.string.event_widget_next) else "" ,
                        buttonTestTag =   "next" ,
                        buttonColors = ButtonColors(backgroundColor = Theme.color.background.accent,
                            contentColor = Theme.color.text.onPrimary) ,
                    )
                }


            uiState.selectedContact.isEmpty() -> {
                ButtonStyleComponents(
                    isButtonEnabled = true,
                    buttonText = getString(R.string.event_widget_skip),
                    buttonTestTag = "skip",
                    buttonColors = ButtonColors(backgroundColor = Theme.color.background.canvas,
                        contentColor = Theme.color.text.primary)
                )
            }

            else -> {
                ButtonStyleComponents(
                    isButtonEnabled = true,
                    buttonText = getString(R.string.event_widget_next),
                    buttonTestTag = "next",
                    buttonColors = ButtonColors(backgroundColor = Theme.color.background.accent,
                        contentColor = Theme.color.text.onPrimary)
                )
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // When no contacts are loaded, the progress bar is hidden on resume so it is not left
        // spinning.
        if (viewModel.uiState.value.allContacts.isEmpty()) {
            viewModel.onEvent(GuestSelectionEvents.ProgressBarVisibility(false))
        }
        // Cleared again on every resume for the same reason: a flag left true would trigger
        // navigation on the next composition.
        viewModel.onEvent(GuestSelectionEvents.MoveToNextScreenStateChange(false))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the userId default taken at construction; getContactList reads hostId each time
        // the composition runs.
        hostId = appointmentSharedViewModel.providerId
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // requireContext is called only while attached.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dialogEvents.collect { dialogState ->
                showSeatLimitDialog(requireContext(), dialogState)
            }
        }
        // Results come from the add-contact screen. A missing contactId is ignored; a guest is
        // only added when the "AddGuest" marker is present, while the analytics event fires for
        // any contactId.
        setFragmentResultListener("result_key") { _, result ->
            val contactId = result.getString("contactId")
            if (contactId != null) {
                val addGuest = result.getString("AddGuest")
                if (addGuest != null && addGuest == "AddGuest") {
                    // The search is cleared before the new guest is added, and the empty
                    // placeholder is hidden at once rather than waiting for the list to reload.
                    viewModel.onEvent(GuestSelectionEvents.OnQueryTextClear)
                    viewModel.onEvent(GuestSelectionEvents.OnAddNewGuest(contactId))
                    // Update the placeholder visibility immediately
                    viewModel.onEvent(GuestSelectionEvents.PlaceHolderVisibilityStateChange(false))
                }
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "Guest_Selection",
                        event = "GET_CONTACTS_FOR_SELECTED_KEY"
                    )
                )
            }
        }
        // System back saves the guest list before going up, like the header back button, so the
        // next visit can reuse it instead of fetching.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    updateSharedViewModelGuestList()
                    findNavController().navigateUp()
                }
            })

    }

    private fun updateSharedViewModelGuestList() {
        // The contacts are copied into a new ArrayList, so later changes to the UI state's list do
        // not reach the shared view model.
        appointmentSharedViewModel.setGuestList(ArrayList(viewModel.uiState.value.allContacts, ))
    }

    private fun updateSharedViewModelAndNavigate() {
        val uiState = viewModel.uiState.value
        updateSharedViewModelGuestList()
        // The shared id list is cleared and refilled in place, so it ends up holding exactly the
        // current selection.
        appointmentSharedViewModel.getSelectedCustomersIds().clear()
        appointmentSharedViewModel.getSelectedCustomersIds()
            .addAll(uiState.selectedContact.map { it.id })
        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(
            seats= if (uiState.seatSelectedCount > uiState.totalSeat.toInt()) uiState.seatSelectedCount.toString() else uiState.totalSeat,
            selectedCustomers =  uiState.selectedContact)
        // Events return to the previous screen; appointments go to the summary. When coming from
        // the summary, its fragment id is passed to checkAndPopFragmentFromBackStack before the
        // same deep link navigation.
        if (appointmentSharedViewModel.eventVariableInfo.isEvent) {
            findNavController().navigateUp()
        } else {
            if (appointmentSharedViewModel.isFromSummary()) {
                EventWidgetHelper.checkAndPopFragmentFromBackStack(
                    findNavController(),
                    listOf(com.nordevio.eventplugin.R.id.appointmentSummaryFragment)
                )

                findNavController().navigate(
                    AppointmentDeepLink.appointmentSummaryDeepLink, DeeplinkAnimation.navOptions
                )
            } else {
                findNavController().navigate(
                    AppointmentDeepLink.appointmentSummaryDeepLink, DeeplinkAnimation.navOptions
                )
            }
        }
    }

    private fun navigateToAddContact(queryText: String = " ") {
        // The query is URI-encoded so spaces and reserved characters stay within one argument,
        // e.g. "Ann Lee" becomes "Ann%20Lee".
        findNavController().navigate(
            ContactDeepLink.getNewContactUri(Uri.encode(queryText), "AddGuest", " "),
            DeeplinkAnimation.navOptions
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed with the view so its window does not outlive the fragment's
        // view, and nulled so the showing check above does not see a stale dialog.
        nativeAlertDialog?.dismiss()
        nativeAlertDialog = null
    }
}
