/*
 * Shows a Compose editing screen for a Google Meet video integration, with tabs for services,
 * classes and the team, and a save action in the header. The fragment builds its view model from
 * the platform id in its navigation arguments and collects the view model's ui state. It then
 * renders the header, the tab row and the selected tab's content from that one state object.
 * Checkbox and select-all events go straight to view model callbacks, and the save button calls
 * submit. While loading, tab content is hidden and a progress overlay covers the screen.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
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
import com.nordevio.integration_module.presentation.details.video.google_meet.management.ui.GoogleMeetStaffList
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination as Destination
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementFragment
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyClasses
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmptyServices
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationMeetingsList
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem
import com.nordevio.schedulingcommons.util.EasyShareDeepLink

/**
 * Overrides the inherited viewModel with a Google Meet view model, so the base fragment's
 * behaviour works against this screen's state.
 */
internal class GoogleMeetManagementTabsFragment : VideoIntegrationManagementFragment() {
    /**
     * Navigation arguments supply the platform id for the view model and the tab selected when the
     * screen first opens.
     */
    private val args: GoogleMeetManagementTabsFragmentArgs by navArgs()

    /**
     * The factory reads args.platformId only when the view model is first created, so the
     * fragment's arguments must already be set by then.
     */
    override val viewModel: GoogleMeetManagementViewModel by viewModels {
        GoogleMeetManagementViewModelFactory(args.platformId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view's lifecycle instead of the fragment's, so state
            // collection stops when the view is destroyed, even if the fragment lives on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Every value the view model's ui state emits recomposes the whole screen from
                // that state.
                val uiState by viewModel.uiState.collectAsState()

                GoogleMeetManagementTabsContent(uiState = uiState)
            }
        }
    }

    @Composable
    private fun GoogleMeetManagementTabsContent(
        uiState: GoogleMeetManagementUiState
    ) {
        // The save button stays disabled until uiState.hasChanges is true. Back clicks go to the
        // inherited onBackClick.
        Scaffold(
            topBar = {
                CommonHeaderWithButton(
                    title = stringResource(R.string.integration_zoom_edit),
                    onBackClick = this::onBackClick,
                    trailingText = stringResource(R.string.integration_video_save),
                    trailingEnabled = uiState.hasChanges,
                    trailingButtonClick = viewModel::submit
                )
            }
        ) { paddingValues ->

            val tabs = remember {
                // Only three destinations appear as tabs, and OPEN_APP is not one of them. The
                // order of this list sets each tab's index.
                listOf(
                    Destination.SERVICES,
                    Destination.CLASSES,
                    Destination.YOUR_TEAM
                )
            }
            // rememberSaveable keeps the chosen tab across configuration changes and process
            // recreation. args.initialManagementTab is used only the first time.
            val selectedTab = rememberSaveable(tabs) { mutableStateOf(args.initialManagementTab) }

            Column(
                modifier = Modifier.padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The tab row takes the selected tab's position in the tabs list, so CLASSES gives
                // index 1.
                TabRow(
                    selectedTabIndex = tabs.indexOf(selectedTab.value),
                    backgroundColor = Theme.color.background.canvas,
                    divider = {}
                ) {
                    for (destination in tabs) {
                        // Each tab is compared to the selected destination, and clicking a tab
                        // only updates the saved selection.
                        val isSelected = selectedTab.value == destination
                        Tab(
                            selected = isSelected,
                            onClick = {
                                selectedTab.value = destination
                            },
                            selectedContentColor = Theme.color.text.primary,
                            unselectedContentColor = Theme.color.text.secondary
                        ) {
                            Text(
                                text = stringResource(destination.titleRes),
                                modifier = Modifier.padding(12.dp),
                                color = Theme.color.text.primary,
                                style = Theme.typography.text.t14.strong
                            )
                        }
                    }
                }
                // Lists are drawn only after loading finishes, so they never show while the
                // overlay is up.
                if (uiState.isLoading.not()) {
                    TabContent(uiState, selectedTab.value)
                }
            }
        }

        // Progress overlay that blocks clicks on the content while loading
        if (uiState.isLoading) {
            // It is placed after the Scaffold in the same composable, so it is drawn on top of the
            // header and the tabs.
            CommonCircularProgressBar(Modifier.disableClicksOnContent())
        }
    }

    @Composable
    private fun TabContent(
        uiState: GoogleMeetManagementUiState,
        tab: Destination
    ) {
        // The when covers every Destination value, and OPEN_APP draws nothing because it is never
        // offered as a tab here.
        when (tab) {
            Destination.YOUR_TEAM -> GoogleMeetStaffList(
                title = stringResource(R.string.integration_google_meet_my_team_title),
                staff = uiState.staff
            )

            Destination.SERVICES -> ServicesTab(uiState.services)
            Destination.CLASSES -> ClassesTab(uiState.classes)
            Destination.OPEN_APP -> {}
        }
    }

    @Composable
    private fun ServicesTab(services: List<VideoIntegrationMeetingUiItem>) {
        // With no services, an empty state appears instead of the list. Its action opens the
        // service-type deep link using the shared deep link animation.
        if (services.isEmpty()) {
            VideoIntegrationEmptyServices {
                findNavController().navigate(
                    EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.SERVICE),
                    DeeplinkAnimation.navOptions
                )
            }
        } else {
            // The counts are worked out again on each recomposition. For example, five services
            // with two marked isSelected pass selectedCount 2 and totalCount 5. Select-all and
            // single-item changes go to the view model's service callbacks.
            VideoIntegrationMeetingsList(
                title = stringResource(R.string.integration_google_meet_services_subtitle),
                meetings = services,
                selectedCount = services.count { it.isSelected },
                totalCount = services.size,
                onSelectAllClicked = viewModel::onAllServicesCheckedChange,
                onMeetingSelected = viewModel::onServiceSelectionChanged
            )
        }
    }

    @Composable
    private fun ClassesTab(classes: List<VideoIntegrationMeetingUiItem>) {
        // With no classes, the empty state's action opens the class-type deep link.
        if (classes.isEmpty()) {
            VideoIntegrationEmptyClasses {
                findNavController().navigate(
                    EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.CLASS),
                    DeeplinkAnimation.navOptions
                )
            }
        } else {
            // This mirrors the services list but sends select-all and item changes to the view
            // model's class callbacks.
            VideoIntegrationMeetingsList(
                title = stringResource(R.string.integration_google_meet_services_subtitle),
                meetings = classes,
                selectedCount = classes.count { it.isSelected },
                totalCount = classes.size,
                onSelectAllClicked = viewModel::onAllClassesCheckedChange,
                onMeetingSelected = viewModel::onClassSelectionChanged
            )
        }
    }
}
