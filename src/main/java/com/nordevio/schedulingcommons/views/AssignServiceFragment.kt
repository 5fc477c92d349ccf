/*
 * Lets the user choose which services are assigned to the provider named by the navigation
 * arguments, and saves those choices. onCreate builds the repository and view model and asks for
 * the service list when online. onCreateView draws a Compose screen from the view model's state
 * and sends user actions back as ServiceEvents. Saving sends the computed assigned and unassigned
 * lists through putAssignedOrUnAssignedService, and the screen closes once the view model's
 * windowCloseState turns true. The system back button and the header back button both check
 * doneButtonState: when it is enabled they open a discard-or-save dialog, otherwise they navigate
 * up.
 */
package com.nordevio.schedulingcommons.views

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.AssignMeetingTypeListLayout
import com.nordevio.schedulingcommons.components.SelectAllLayout
import com.nordevio.schedulingcommons.components.SelectionChipList
import com.nordevio.schedulingcommons.helper.ServiceEvents
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingcommons.util.StringRepository
import com.nordevio.schedulingcommons.viewmodel.AssignServiceViewModel
import com.nordevio.schedulingcommons.viewmodel.AssignServiceViewModelFactory

/**
 * A simple [androidx.fragment.app.Fragment] subclass.
 */
class AssignServiceFragment : Fragment() {

    /** Navigation arguments passed to this fragment. */
    private val args: AssignServiceFragmentArgs by navArgs()
    /**
     * Set in onCreate and passed only to the view model factory; reading it before onCreate throws
     * because it is lateinit.
     */
    lateinit var meetingTypeRepository: SchedulingCommonsRepository
    /**
     * Scoped to this fragment through ViewModelProvider(this, ...), so a recreated fragment gets
     * the existing instance and the factory's arguments matter only when the first instance is
     * built.
     */
    private lateinit var viewModel: AssignServiceViewModel
    /**
     * Activity-scoped; used here only to navigate to the create-service destination from the empty
     * placeholder.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()
    /**
     * Kept so that repeated back presses reuse an open dialog instead of stacking a new one, and
     * so onDestroyView can dismiss it.
     */
    private var discardOrSaveDialog: AlertDialog? = null
    /**
     * Re-evaluated on every read, so each save or fetch check uses the connectivity at that
     * moment.
     */
    private val isInternetAvailable: Boolean
        get() = context.isInternetAvailable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext is valid here because the fragment is already attached when onCreate
        // runs.
        meetingTypeRepository = SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(
            requireContext(),
        )
        // The factory supplies the provider id from the navigation arguments, the repository and a
        // StringRepository bound to the activity.
        viewModel = ViewModelProvider(
            this,
            AssignServiceViewModelFactory(
                args.providerId,
                meetingTypeRepository,
                StringRepository(requireActivity()),
            ),
        ).get(AssignServiceViewModel::class.java)
        // Offline, no fetch is started, and the list stays as the view model holds it. This check
        // runs on every onCreate, including when a recreated fragment receives an existing view
        // model.
        if (isInternetAvailable)
            viewModel.getServiceList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // All screen state is read from the view model at the top of the composition and then
        // passed down to the child composables.
        return ComposeView(requireContext()).apply {
            setContent {
                val loaderVisibility = viewModel.loaderVisibility.value
                val allAvailableService = viewModel.allAvailableService.value
                val searchInputValue = viewModel.searchService.value
                // asReversed gives a reversed view, so the last entry of selectedItemList comes
                // first in the chips, the select-all row and the list.
                val allAddedService = viewModel.selectedItemList.value.asReversed()
                val isAllSelected = viewModel.isAllSelected.value
                val showToastYesNo = viewModel.showToastState.value
                // This one flag drives the header button text, the choice made by back presses and
                // the guard on saving.
                val isDone = viewModel.doneButtonState.value.isEnabled
                val doneText =
                    when {
                        // The header button is blank unless saving is enabled and there are
                        // services. For example, isDone true with an empty list still gives "".
                        !isDone || allAvailableService.isEmpty() -> ""
                        else -> stringResource(R.string.scheduling_commons_common_done_text)
                    }
                Box(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // onBackPressed here follows the same rule as the system back callback, so
                        // both back paths behave alike.
                        CommonSearchViewWithHeader(
                            headerText = stringResource(R.string.scheduling_commons_common_services_text),
                            searchText = searchInputValue,
                            headerButtonText = doneText,
                            saveButtonText = "save",
                            onBackPressed = {
                                if (isDone) showDiscardOrSaveDialog() else findNavController().navigateUp()
                            },
                            onSaveClicked = {
                                val analyticsText = when {
                                    // The analytics event name depends on where the screen was
                                    // opened from. Any value other than "USER" or "STAFF" tracks
                                    // an empty event name. The event is tracked before the
                                    // connectivity and done checks, so it is recorded even when
                                    // nothing is saved.
                                    args.isClickFrom == "USER" -> "myprofile_service_save"
                                    args.isClickFrom == "STAFF" -> "myteam_service_save"
                                    else -> ""
                                }
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        component = "Assign_Service_Fragment",
                                        event = analyticsText,
                                    ),
                                )
                                if (isInternetAvailable && isDone) {
                                    // Both lists are computed by the view model at click time.
                                    // When offline or when done is disabled, the click does
                                    // nothing beyond analytics. This call does not close the
                                    // screen; closing waits for windowCloseState.
                                    viewModel.putAssignedOrUnAssignedService(
                                        args.providerId,
                                        viewModel.setAllAssignedService(),
                                        viewModel.setAllUnAssignedService(),
                                    )
                                }
                            },
                            onClearClicked = {
                                viewModel.onEvent(ServiceEvents.ServiceSearchInput(""))
                                viewModel.onEvent(
                                    ServiceEvents.AllAvailableServiceListChanged(
                                        viewModel.resetAllAvailableServiceResults(),
                                    ),
                                )
                            },
                            onSearchTextChanged = {
                                viewModel.onEvent(ServiceEvents.ServiceSearchInput(it))
                                if (it.isNotBlank())
                                    viewModel.onEvent(
                                        ServiceEvents.AllAvailableServiceListChanged(
                                            viewModel.searchAllAvailableServiceList(it),
                                        ),
                                    )
                                else viewModel.onEvent(
                                    ServiceEvents.AllAvailableServiceListChanged(
                                        viewModel.resetAllAvailableServiceResults(),
                                    ),
                                )
                            },
                        )
                        // There are three outcomes. A non-empty list shows the chips, select-all
                        // and the list. An empty list with search text shows a no-results
                        // placeholder. An empty list without search text shows a create-service
                        // placeholder.
                        if (allAvailableService.isNotEmpty()) {
                            // Chips appear only while at least one service is selected.
                            if (allAddedService.isNotEmpty())
                                // Removing a chip is refused with a toast when the chip is
                                // selected and its service has a provider list of size 0 or 1. For
                                // example, size 1 shows the toast and size 2 sends ServiceRemoved.
                                // If item or provider is null, both size comparisons are false and
                                // the removal goes through.
                                SelectionChipList(
                                    selectedListItem = allAddedService,
                                    onCloseClick = {
                                        if (it.isSelected && (it.item?.provider?.size == 1 || it.item?.provider?.size == 0)) {
                                            viewModel.onEvent(
                                                ServiceEvents.ToastMessageVisibilityChanged(
                                                    Pair(
                                                        true,
                                                        getString(R.string.scheduling_commons_toast_message_team_member_required_message),
                                                    ),
                                                ),
                                            )
                                        } else
                                            viewModel.onEvent(
                                                ServiceEvents.ServiceRemoved(
                                                    it,
                                                    allAvailableService,
                                                ),
                                            )
                                    },
                                )
                            // Hidden while searching. When the search text is not blank,
                            // allAvailableService holds filtered results, and select-all should
                            // apply only to the full list.
                            if (searchInputValue.isEmpty())
                                SelectAllLayout(
                                    itemList = allAvailableService,
                                    onSelectAllClicked = {
                                        viewModel.onEvent(
                                            ServiceEvents.SelectAllChanged(
                                                it,
                                                allAvailableService,
                                            ),
                                        )
                                    },
                                    allSelected = isAllSelected,
                                    selectedItemList = allAddedService,
                                )
                            // Item taps call onAllServiceSelected directly rather than through
                            // onEvent. clearInputField sends ClearInputFieldClicked, then restores
                            // the full list, then empties the search text. onCannotDeselect shows
                            // the same team-member-required toast as the chip close rule.
                            AssignMeetingTypeListLayout(
                                itemList = allAvailableService,
                                isAllSelected = isAllSelected,
                                onItemClick = { index, item ->
                                    viewModel.onAllServiceSelected(index, item)
                                },
                                selectedItems = allAddedService,
                                clearInputField = {
                                    viewModel.onEvent(
                                        ServiceEvents.ClearInputFieldClicked(
                                            it,
                                        ),
                                    )
                                    viewModel.onEvent(
                                        ServiceEvents.AllAvailableServiceListChanged(
                                            viewModel.resetAllAvailableServiceResults(),
                                        ),
                                    )
                                    viewModel.onEvent(ServiceEvents.ServiceSearchInput(""))
                                },
                                onCannotDeselect = {
                                    viewModel.onEvent(
                                        ServiceEvents.ToastMessageVisibilityChanged(
                                            Pair(
                                                true,
                                                getString(R.string.scheduling_commons_toast_message_team_member_required_message),
                                            ),
                                        ),
                                    )
                                },
                            )
                        } else if (allAvailableService.isEmpty() && searchInputValue.isNotEmpty()) {
                            // Reached only when a search matched nothing, so this placeholder
                            // shows a description only, with no action.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                EmptyContentPlaceholder(
                                    model = PlaceHolderModel(
                                        placeHolderDescription = stringResource(R.string.scheduling_commons_empty_content_placeholder),
                                    ),
                                )
                            }
                        } else {
                            // Reached whenever the list is empty and the search text is empty,
                            // whatever the reason the list is empty.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The action button leaves this screen through the shared view
                                // model, using the EasyShare destination with "SERVICE".
                                EmptyContentPlaceholder(
                                    model = PlaceHolderModel(
                                        placeHolderTitle = stringResource(R.string.scheduling_common_empty_place_holder_title_text_for_service),
                                        placeHolderDescription = stringResource(R.string.scheduling_common_empty_place_holder_content_text_for_admin_no_services),
                                        placeHolderActionButtonText = stringResource(R.string.scheduling_common_create_service),
                                        placeHolderButtonAction = {
                                            appSharedViewModel.navigateTo(NavigationDestination.EasyShare("SERVICE"))
                                        },
                                    ),
                                )
                            }
                        }
                    }
                    // Drawn after the Column inside the Box, so the spinner overlays the content.
                    // Only the first value of the pair is read.
                    if (loaderVisibility.first) {
                        ComposeProgressBar.CircularProgressBar()
                    }
                    // The toast is shown during composition. The flag is then reset to (false, "")
                    // so that later recompositions do not show it again.
                    if (showToastYesNo.first) {
                        Toast.makeText(requireContext(), showToastYesNo.second, Toast.LENGTH_LONG).show()
                        viewModel.onEvent(
                            ServiceEvents.ToastMessageVisibilityChanged(
                                Pair(
                                    false, "",
                                ),
                            ),
                        )
                    }
                    // The first value is the close flag. The second value is an optional string
                    // resource id for a message to show before leaving.
                    val windowCloseState = viewModel.windowCloseState.value
                    // Keyed on the flag alone, so the effect runs when the flag changes and does
                    // not run again while it stays true.
                    LaunchedEffect(windowCloseState.first) {
                        if (windowCloseState.first) {
                            // A null resource id closes the screen without a toast.
                            windowCloseState.second?.let {
                                requireContext().showToast(
                                    getString(it),
                                    Toast.LENGTH_SHORT,
                                )
                            }
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers to save or discard pending changes. Callers open it only while doneButtonState is
     * enabled.
     */
    private fun showDiscardOrSaveDialog() {
        // Returns early if a dialog is already on screen, so repeated back presses do not open a
        // second one.
        if (discardOrSaveDialog?.isShowing == true) return
        // The positive button's enabled state is taken once, when the dialog is created. The
        // positive click checks doneButtonState and connectivity again at the moment of the click.
        discardOrSaveDialog = requireContext().createNativeDialog(
            DialogConfig(
                title = getString(R.string.scheduling_commons_save_dialog_title),
                description = getString(R.string.scheduling_commons_save_dialog_description),
                positiveButtonTitle = getString(R.string.scheduling_commons_save_dialog_positive_option),
                negativeButtonTitle = getString(R.string.scheduling_commons_save_dialog_negative_option),
                isPositiveButtonEnabled = viewModel.doneButtonState.value.isEnabled,
                onPositiveClick = {
                    if (viewModel.doneButtonState.value.isEnabled && isInternetAvailable) {
                        // Saving does not close the screen directly; navigation happens when the
                        // view model sets windowCloseState. The negative button leaves without
                        // saving.
                        viewModel.putAssignedOrUnAssignedService(
                            args.providerId,
                            viewModel.setAllAssignedService(),
                            viewModel.setAllUnAssignedService(),
                        )
                    }
                },
                onNegativeClick = {
                    findNavController().navigateUp()
                },
            ),
        )
        // The dialog is shown only after it is stored, so the isShowing guard sees it on the next
        // back press.
        discardOrSaveDialog?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed. It is created enabled, so it handles every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Uses the same rule as the header back button: pending changes open the dialog,
                // otherwise the screen navigates up.
                override fun handleOnBackPressed() {
                    // Handle back button presses
                    if (viewModel.doneButtonState.value.isEnabled)
                        showDiscardOrSaveDialog()
                    else
                        findNavController().navigateUp()
                }
            },
        )
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away, so a dialog left open does not outlive this
        // fragment's view.
        discardOrSaveDialog?.dismiss()
        super.onDestroyView()
    }
}
