/*
 * Shows a Compose screen for editing a Zoom integration: which Zoom account each staff member
 * uses, and which services and classes take part. The fragment builds a ComposeView that collects
 * the view model's uiState and draws a tabbed page inside a modal bottom sheet layout. Tapping a
 * staff row stores that row in local state and opens the sheet. Picking an email, or the unassign
 * entry, calls the view model's onStaffChanged and closes the sheet. The service and class tabs
 * send checkbox changes to the view model, and the header's save button calls submit.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.utils.disableClicksOnContent
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementFragment
import com.nordevio.integration_module.presentation.details.video.ui.UnassignIdItem
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmailBottomSheet
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyClasses
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyServices
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationMeetingsList
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem
import com.nordevio.integration_module.presentation.details.video.zoom.management.ui.ZoomStaffList
import com.nordevio.schedulingcommons.util.EasyShareDeepLink
import kotlinx.coroutines.launch

internal class ZoomManagementTabsFragment : VideoIntegrationManagementFragment() {

    /**
     * Navigation arguments: platformId is passed to the view model factory, and
     * initialManagementTab sets the tab shown first.
     */
    private val args: ZoomManagementTabsFragmentArgs by navArgs()

    /**
     * Built lazily and scoped to this fragment, so the factory reads args.platformId only on first
     * access, inside setContent.
     */
    override val viewModel: ZoomManagementViewModel by viewModels {
        ZoomManagementViewModelFactory(args.platformId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // DisposeOnViewTreeLifecycleDestroyed ties disposal of the composition to the fragment's
        // view lifecycle, so the composition outlives plain detach/attach of the view but not
        // destruction of the view.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                // collectAsState turns the view model's uiState into Compose state, so each new
                // emission recomposes the whole screen with the latest values.
                val uiState by viewModel.uiState.collectAsState()
                ZoomManagementTabsContent(uiState)
            }
        }
    }

    @Composable
    private fun ZoomManagementTabsContent(state: ZoomManagementUiState) {
        val scope = rememberCoroutineScope()
        // Rejecting every value change in confirmValueChange, together with sheetGesturesEnabled =
        // false, keeps the user from dragging or tapping the sheet closed. skipHalfExpanded makes
        // show() open the sheet fully in one step.
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { false },
            skipHalfExpanded = true,
        )
        // Remembers which staff row opened the sheet. Every sheet callback resets it to null
        // before hiding, so an earlier selection is never applied to a later email choice. Because
        // it uses plain remember, it does not survive a configuration change.
        var selectedStaff by remember { mutableStateOf<ZoomStaffUiItem?>(null) }

        ModalBottomSheetLayout(
            sheetState = sheetState,
            sheetGesturesEnabled = false,
            sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            sheetContent = {
                VideoIntegrationEmailBottomSheet(
                    title = stringResource(R.string.integration_zoom_your_team_select),
                    emails = state.availableZoomEmails,
                    onEmailSelected = { selectedZoomAccount ->
                        selectedStaff?.let { staff ->
                            viewModel.onStaffChanged(staff.id, selectedZoomAccount)
                        }
                        selectedStaff = null
                        scope.launch { sheetState.hide() }
                    },
                    onDismiss = {
                        selectedStaff = null
                        scope.launch { sheetState.hide() }
                    },
                ) {
                    // The unassign entry is offered only when the chosen staff member already has
                    // a Zoom user. Choosing it calls onStaffChanged with null to clear the
                    // assignment, then resets the selection and hides the sheet, like an email
                    // pick does.
                    if (selectedStaff?.selectedZoomUser != null) {
                        UnassignIdItem {
                            selectedStaff?.let { staff ->
                                viewModel.onStaffChanged(staff.id, null)
                            }
                            selectedStaff = null
                            scope.launch { sheetState.hide() }
                        }
                    }
                }
            },
        ) {
            // Main content under the sheet. onStaffSelected stores the tapped row first and then
            // launches show(), so the sheet's callbacks already see that row when it opens.
            ZoomEditContent(
                state = state,
                onStaffSelected = { staff ->
                    selectedStaff = staff
                    scope.launch { sheetState.show() }
                },
            )
        }

        // Emitted after the sheet layout, so the spinner is drawn above both the page and the
        // sheet while loading.
        if (state.isLoading) {
            CommonCircularProgressBar(modifier = Modifier.disableClicksOnContent())
        }
    }

    @Composable
    private fun ZoomEditContent(
        state: ZoomManagementUiState,
        onStaffSelected: (ZoomStaffUiItem) -> Unit,
    ) {
        // The header's back button goes to the inherited onBackClick. Save is bound to
        // viewModel::submit and stays disabled until state.hasChanges is true.
        Scaffold(
            topBar = {
                CommonHeaderWithButton(
                    title = stringResource(R.string.integration_zoom_edit),
                    trailingText = stringResource(R.string.integration_video_save),
                    trailingEnabled = state.hasChanges,
                    onBackClick = ::onBackClick,
                    trailingButtonClick = viewModel::submit,
                )
            },
        ) { innerPadding ->
            var selectedTab by rememberSaveable { mutableStateOf(args.initialManagementTab) }
            // selectedTab uses rememberSaveable, so the open tab survives recreation. It starts
            // from args.initialManagementTab.
            Column(modifier = Modifier.padding(innerPadding)) {
                // The tab index is the enum ordinal. This matches the tab's position only because
                // the tabs below are emitted in entries order; for example, an entry with ordinal
                // 1 is the second tab.
                TabRow(
                    selectedTabIndex = selectedTab.ordinal,
                    backgroundColor = Theme.color.background.canvas,
                    divider = {},
                ) {
                    // dropLast(1) leaves the final enum entry out of the tab row, so the row shows
                    // one tab fewer than entries contains.
                    VideoIntegrationManagementDestination.entries.dropLast(1).forEach { destination ->
                        val selected = selectedTab == destination
                        Tab(
                            selected = selected,
                            onClick = { selectedTab = destination },
                            selectedContentColor = Theme.color.text.primary,
                            unselectedContentColor = Theme.color.text.secondary,
                        ) {
                            Text(
                                text = stringResource(destination.titleRes),
                                modifier = Modifier.padding(12.dp),
                                color = Theme.color.text.primary,
                                style = Theme.typography.text.t14.strong,
                            )
                        }
                    }
                }
                // Recomposes with the newly chosen destination whenever a tab is clicked, swapping
                // the body below the tab row.
                TabContent(
                    state = state,
                    destination = selectedTab,
                    onStaffSelected = onStaffSelected,
                )
            }
        }
    }

    @Composable
    private fun TabContent(
        state: ZoomManagementUiState,
        destination: VideoIntegrationManagementDestination,
        onStaffSelected: (ZoomStaffUiItem) -> Unit,
    ) {
        // The when covers every enum entry. OPEN_APP renders nothing here, which matches it having
        // no tab in the row.
        when (destination) {
            VideoIntegrationManagementDestination.YOUR_TEAM -> {
                // Clicking a staff row sends it to onStaffSelected, which stores the row and opens
                // the email sheet.
                ZoomStaffList(
                    title = stringResource(R.string.integration_zoom_your_team_manage_subtitle),
                    staff = state.staff,
                    onStaffClicked = onStaffSelected,
                )
            }

            VideoIntegrationManagementDestination.SERVICES -> {
                ServicesTab(list = state.services)
            }

            VideoIntegrationManagementDestination.CLASSES -> {
                ClassesTab(list = state.classes)
            }

            VideoIntegrationManagementDestination.OPEN_APP -> Unit
        }
    }

    @Composable
    private fun ServicesTab(list: List<VideoIntegrationMeetingUiItem>) {
        // An empty list shows a prompt whose create action navigates by deep link for the SERVICE
        // meeting type, using the shared deep-link animation options.
        if (list.isEmpty()) {
            VideoIntegrationEmptyServices(
                onCreateNewClick = {
                    findNavController().navigate(
                        EasyShareDeepLink.getEasyShareDeepLink(
                            EasyShareDeepLink.MeetingType.SERVICE,
                        ),
                        DeeplinkAnimation.navOptions,
                    )
                },
            )
        } else {
            // The counts come straight from the list: with 5 services, 2 of them marked
            // isSelected, selectedCount is 2 and totalCount is 5. Toggling one service or all of
            // them goes to the service callbacks on the view model.
            VideoIntegrationMeetingsList(
                title = stringResource(R.string.integration_zoom_services_subtitle),
                meetings = list,
                selectedCount = list.count { meeting -> meeting.isSelected },
                totalCount = list.size,
                onMeetingSelected = viewModel::onServiceSelectionChanged,
                onSelectAllClicked = viewModel::onAllServicesCheckedChange,
            )
        }
    }

    @Composable
    private fun ClassesTab(list: List<VideoIntegrationMeetingUiItem>) {
        // Same as the services tab, but the empty-state deep link uses the CLASS meeting type.
        if (list.isEmpty()) {
            VideoIntegrationEmptyClasses(
                onCreateNewClick = {
                    findNavController().navigate(
                        EasyShareDeepLink.getEasyShareDeepLink(
                            EasyShareDeepLink.MeetingType.CLASS,
                        ),
                        DeeplinkAnimation.navOptions,
                    )
                },
            )
        } else {
            // The counts are derived the same way as for services, while toggles go to the view
            // model's class callbacks.
            VideoIntegrationMeetingsList(
                title = stringResource(R.string.integration_zoom_services_subtitle),
                meetings = list,
                selectedCount = list.count { meeting -> meeting.isSelected },
                totalCount = list.size,
                onMeetingSelected = viewModel::onClassSelectionChanged,
                onSelectAllClicked = viewModel::onAllClassesCheckedChange,
            )
        }
    }
}
