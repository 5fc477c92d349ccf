/*
 * Lets the user pick where an appointment takes place: a physical place found by text search, or a
 * video meeting from the provider's connected integrations. The Compose UI collects
 * LocationViewModel state and shows either a search bar or a plain header. Below it, an empty
 * query shows the video options and previously searched places, while a query of three or more
 * characters shows live predictions. Picks go back to LocationViewModel, and the screen navigates
 * up once its state reports isTaskCompleted. Video integrations that are not fully usable open a
 * dialog built by getAlertContent, whose button may start a Google Calendar connect or deep-link
 * into an integration's management tab.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location

import androidx.fragment.app.Fragment
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.viewmodel.ConnectIntegrationEvent
import com.nordevio.integration_module.presentation.viewmodel.ConnectShareViewModel
import com.nordevio.integration_module.util.IntegrationDeeplink
import com.nordevio.location.ui.composable.LocationSearchView
import com.nordevio.location.ui.composable.PhysicalLocationList
import com.nordevio.location.ui.composable.SearchedLocationList
import com.nordevio.videomeeting.common_composable.VideoLocationItemLayout
import com.nordevio.videomeeting.enums.VideoMeetingType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The explicit base-class form means the fragment extends the generated
 * Hilt_SelectLocationFragment, which injects viewModelFactory when it attaches, so the factory is
 * set before onCreate first touches locationViewModel.
 */
@AndroidEntryPoint(Fragment::class)
class SelectLocationFragment: Hilt_SelectLocationFragment() {

    /**
     * Arguments read here: searchInput, selectedProvider, serviceOrClassId, showPhysicalLocation,
     * showVideoLocation and scheduleType.
     */
    private val args: SelectLocationFragmentArgs by navArgs()

    @Inject
    lateinit var viewModelFactory: LocationViewModelFactory
    /**
     * Fragment-scoped and built lazily by the injected factory, so it must not be read before
     * injection has happened.
     */
    private val locationViewModel: LocationViewModel by viewModels { viewModelFactory }
    /**
     * Resolved on first access. It supplies providerId and eventVariableInfo, which decide the
     * wording, permissions and whether the video option is offered.
     */
    private val appointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }

    /**
     * Scoped to the host activity rather than this fragment, so other screens in the same activity
     * see the same instance.
     */
    private val connectShareViewModel: ConnectShareViewModel by activityViewModels()

    /**
     * Holds the dialog currently on screen, if any. Both entry points check it to avoid stacking
     * dialogs, and onDestroy dismisses it.
     */
    private var dialogs: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // "NONE" marks that no search text was passed in. Any other value seeds the query
        // directly, skipping the three-character rule that typing applies, so an input of "ab"
        // still reaches onQueryChanged.
        args.searchInput.let {
            if (it != "NONE") {
                locationViewModel.onQueryChanged(it)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Falls back in order: a non-blank selectedProvider, then the logged-in user id, then an
        // empty id. For example, a blank selectedProvider with userId "u1" gives "u1".
        val providerID = args.selectedProvider.ifBlank { null }
            ?: EventPluginPreferences.userId ?: ""
        // Runs on every resume, so returning from an integration or billing screen refetches the
        // integration statuses the dialogs depend on.
        locationViewModel.getActiveVideoMeetingIntegrations(providerID, args.serviceOrClassId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment's whole view is one ComposeView, and everything visible is built inside
        // setContent.
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each new LocationViewModel state recomposes the content below, so every branch
                // here is driven only by that state and the nav args.
                val state by locationViewModel.state.collectAsState()
                val focusManager = LocalFocusManager.current
                val navController = findNavController()
                Box(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // With physical locations enabled, the header doubles as the search field;
                        // otherwise a plain titled header with a back arrow is shown.
                        if (args.showPhysicalLocation) {
                            // Typing fewer than three characters hands the text to onClearQuery
                            // instead of searching, so "ab" clears results and "abc" triggers
                            // onQueryChanged. On back, focus is cleared first so the keyboard
                            // closes before leaving.
                            LocationSearchView(
                                hintText = stringResource(R.string.event_widget_search_location),
                                inputText = state.searchQuery,
                                onTextChanged = {
                                    if (it.length < 3) locationViewModel.onClearQuery(it)
                                    else locationViewModel.onQueryChanged(it)
                                },
                                onClearText = { locationViewModel.onClearQuery("") },
                                onBackPress = {
                                    focusManager.clearFocus()
                                    navController.navigateUp()
                                }
                            )
                        } else {
                            CommonHeader(
                                title = stringResource(R.string.event_widget_select_location),
                                iconRes = com.nordevio.androiddesignsystem.R.drawable.ic_generic_back_arrow,
                                onBackClick = { navController.navigateUp() }
                            )
                        }

                        // Three cases by query length. Empty shows video options and stored
                        // places, one or two characters shows nothing below the header, and three
                        // or more shows predictions.
                        if (state.searchQuery.isEmpty()) {
                            // The video option appears only when the event has no provider
                            // location link and the caller allowed video locations.
                            if (appointmentSharedViewModel.eventVariableInfo.providerLocationLink
                                    .isNullOrEmpty()
                                && args.showVideoLocation
                            ) VideoLocationItemLayout(
                                activeVideoIntegrations = state.activeVideoIntegrations,
                                planConfig = state.planConfig,
                                onClick = {
                                    focusManager.clearFocus()

                                    handleVideoMeetingSelection(
                                        isFreeUser = !state.planConfig.isPremium,
                                        isMMSUPlan = state.planConfig.isMMSUPlan,
                                        selectedVideoMeeting = it
                                    )
                                }
                            )

                            if (args.showPhysicalLocation) {
                                // Nothing is drawn while searchLocationList is null. A tapped
                                // place is sent together with the whole displayed list.
                                state.searchLocationList?.let { list ->
                                    SearchedLocationList(
                                        placesList = list,
                                        onclick = {
                                            focusManager.clearFocus()
                                            locationViewModel.updatePhysicalLocation(
                                                prediction = it,
                                                existingList = list
                                            )
                                        }
                                    )
                                }
                            }
                        } else if (state.searchQuery.length >= 3) {
                            // A null search result is shown as an empty prediction list. The
                            // stored places list goes along with the pick, defaulting to empty.
                            PhysicalLocationList(
                                predictions = state.searchList?.predictions ?: emptyList(),
                                onClick = {
                                    focusManager.clearFocus()
                                    locationViewModel.updatePhysicalLocation(
                                        prediction = it,
                                        existingList = state.searchLocationList ?: emptyList()
                                    )
                                }
                            )
                        }

                    }
                }

                // Keyed on the flag, so the effect restarts each time it changes but navigates up
                // only when it turns true; a false value does nothing.
                LaunchedEffect(state.isTaskCompleted) {
                    if (state.isTaskCompleted) navController.navigateUp()
                }
            }
        }
    }

    /**
     * Free users pass only on an MMSU plan choosing Google. For example, free with MMSU picking
     * Google proceeds, free with MMSU picking another type is sent to upgrade, and free without
     * MMSU is always sent to upgrade.
     */
    private fun handleVideoMeetingSelection(
        isFreeUser: Boolean,
        isMMSUPlan: Boolean,
        selectedVideoMeeting: ActiveVideoIntegration
    ) {
        if (isFreeUser && (isMMSUPlan.not() || selectedVideoMeeting.videoType != VideoMeetingType.GOOGLE)) {
            onGetProClicked(selectedVideoMeeting.videoType)
            return
        }
        // FULLY_ENABLED sets the location straight away. The four incomplete states log analytics
        // and explain the gap in a dialog, and NONE does nothing.
        when (selectedVideoMeeting.status) {
            VideoMeetingConnectStatus.FULLY_ENABLED -> {
                locationViewModel.updateVideoLocation(selectedVideoMeeting.videoType)
            }

            VideoMeetingConnectStatus.PARTIALLY_ENABLED,
            VideoMeetingConnectStatus.MISSING_STAFF,
            VideoMeetingConnectStatus.MISSING_SERVICE,
            VideoMeetingConnectStatus.DISABLED -> {
                locationViewModel.sendAnalyticsEvent(selectedVideoMeeting.videoType)
                // Analytics is sent before this check, so repeated taps are still logged while an
                // open dialog blocks a second one.
                if (dialogs != null && dialogs?.isShowing == true) return
                getAlertContent(selectedVideoMeeting)?.let {
                    // If createNativeDialog returns null, nothing is shown and dialogs becomes
                    // null, so the next tap can try again.
                    dialogs = requireContext().createNativeDialog(it)?.apply { show() }
                }
            }

            VideoMeetingConnectStatus.NONE -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so a dialog does not outlive the fragment, and the field is cleared so no
        // stale reference is kept.
        dialogs?.dismiss()
        dialogs = null
    }

    /**
     * Uses the same open-dialog check as the status dialogs. The analytics call carries the extra
     * true flag for the upgrade path, and the permission-denied dialog is stored in dialogs so it
     * also blocks stacking.
     */
    private fun onGetProClicked(videoMeetingType: VideoMeetingType) {
        if (dialogs != null && dialogs?.isShowing == true) return
        locationViewModel.sendAnalyticsEvent(videoMeetingType, true)
        findNavController().handleBillingNavigation(
            billingViews = videoMeetingType.billingView,
            onNotAllowed = { dialogs = context?.showPermissionDeniedDialog() }
        )
    }

    /**
     * Returns null for FULLY_ENABLED and NONE, which never show a dialog. The other states build a
     * DialogConfig whose text and button depend on the video type and on the user's role.
     */
    private fun getAlertContent(activeVideoIntegration: ActiveVideoIntegration): DialogConfig? {
        val videoMeetingName = getString(activeVideoIntegration.videoType.titleRes)
        // Lowercased schedule-type title, inserted into several messages.
        val objectName = getString(args.scheduleType.titleRes).lowercase()
        val negativeButtonTitle = getString(R.string.event_widget_edit_changes_dialog_negative_btn)
        val okayButtonTitle = getString(com.nordevio.recurring_module.R.string.recurring_alert_okay)
        // Owners and admins count as admin; any other access type, or none, counts as staff.
        val isAdmin = setOf(AccessType.OWNER, AccessType.ADMIN)
            .contains(ContactAppPreferences.accessType)
        // True when the event's provider is the logged-in user. It widens who may connect Google
        // Calendar in the MISSING_STAFF case.
        val isYourEvent = appointmentSharedViewModel.providerId == EventPluginPreferences.userId
        val isAdminOrYourEvent = isAdmin || isYourEvent

        // Shared positive action for DISABLED. Admins open the integration screen without a preset
        // tab, and staff get a no-op, so the button only closes the dialog.
        val actionOnAlertButtonClicked: () -> Unit = {
            if (isAdmin) {
                navigateToIntegration(activeVideoIntegration.videoType.integrationName)
            }
        }

        val actionOnAlertCancelled: () -> Unit = { }

        // Despite its name this holds a possessive label for messages: the "your" string for one's
        // own event, otherwise the selected provider's name plus "'s", so a provider named Ana
        // gives "Ana's".
        val providerId = if (appointmentSharedViewModel.providerId == EventPluginPreferences.userId) {
            getString(R.string.video_meeting_integration_your)
        } else "${appointmentSharedViewModel.eventVariableInfo.selectedProvider?.name.orEmpty()}'s"
        return when (activeVideoIntegration.status) {
            VideoMeetingConnectStatus.FULLY_ENABLED,
            VideoMeetingConnectStatus.NONE -> null

            // Google with a non-admin reuses the missing-service title and only offers Okay.
            // Google with an admin offers connecting an account. Any other type uses the Zoom
            // titles, and only admins get the assign-id button.
            VideoMeetingConnectStatus.PARTIALLY_ENABLED -> {
                val title = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdmin.not() -> getString(
                        R.string.video_meeting_integration_missing_service_alert_title,
                        objectName
                    )

                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdmin -> getString(R.string.video_meeting_integration_google_missing_provider_alert_title)

                    else -> getString(R.string.video_meeting_integration_zoom_missing_provider_alert_title)
                }

                val description = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdmin.not() -> getString(
                        R.string.video_meeting_integration_google_missing_provider_staff_alert_description
                    )

                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdmin -> getString(
                        R.string.video_meeting_integration_google_missing_provider_admin_alert_description,
                        providerId
                    )

                    else -> getString(
                        if (isAdmin) R.string.video_meeting_integration_zoom_missing_provider_admin_alert_description
                        else R.string.video_meeting_integration_zoom_missing_provider_staff_alert_description
                    )
                }

                val actionButtonText = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdmin.not() -> okayButtonTitle

                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdmin -> getString(R.string.video_meeting_integration_connect_account_button)

                    else -> if (isAdmin) getString(R.string.video_meeting_integration_assign_id_button)
                    else okayButtonTitle
                }

                // Only admins get a working action. For Google it starts the Google Calendar
                // connect; for other types it opens the integration's team tab.
                val action: () -> Unit = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE -> {
                        if (isAdmin) ({ openGoogleCalendarIntegration() })
                        else ({ })
                    }

                    else -> {
                        if (isAdmin) ({
                            navigateToIntegrationTeamManagementTab(
                                activeVideoIntegration.videoType.integrationName
                            )
                        })
                        else ({ })
                    }
                }

                val shouldShowHeader = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE -> isAdmin

                    else -> isAdmin
                }

                // The negative button is the same no-op cancel in every state.
                DialogConfig(
                    title = title,
                    description = description,
                    positiveButtonTitle = actionButtonText,
                    negativeButtonTitle = negativeButtonTitle,
                    onPositiveClick = action,
                    onNegativeClick = actionOnAlertCancelled,
                )
            }

            // Unlike PARTIALLY_ENABLED, the Google branches test isAdminOrYourEvent, so a staff
            // member on their own event may connect Google Calendar. Non-Google types still gate
            // on isAdmin alone.
            VideoMeetingConnectStatus.MISSING_STAFF -> {
                val title = if (activeVideoIntegration.videoType == VideoMeetingType.GOOGLE) {
                    getString(R.string.video_meeting_integration_google_missing_provider_alert_title)
                } else getString(
                    R.string.video_meeting_integration_zoom_missing_provider_alert_title
                )

                // Both Google descriptions receive the possessive label as an argument.
                val descriptionRes = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdminOrYourEvent -> getString(
                        R.string.video_meeting_integration_google_missing_provider_admin_alert_description,
                        providerId
                    )

                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdminOrYourEvent.not() -> getString(
                        R.string.video_meeting_integration_google_missing_provider_staff_alert_description,
                        providerId
                    )

                    else -> getString(
                        if (isAdmin) R.string.video_meeting_integration_zoom_missing_provider_admin_alert_description
                        else R.string.video_meeting_integration_zoom_missing_provider_staff_alert_description
                    )
                }

                val actionButtonText = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdminOrYourEvent -> getString(R.string.video_meeting_integration_connect_account_button)

                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE
                            && isAdminOrYourEvent.not() -> okayButtonTitle

                    else -> if (isAdmin) getString(R.string.video_meeting_integration_assign_id_button)
                    else okayButtonTitle
                }

                // Mirrors the button text: whoever sees the connect or assign-id label gets the
                // matching action, and everyone else gets a no-op.
                val actionButtonClicked: () -> Unit = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE -> {
                        if (isAdminOrYourEvent) ({ openGoogleCalendarIntegration() })
                        else ({ })
                    }

                    else -> if (isAdmin) ({
                        navigateToIntegrationTeamManagementTab(
                            activeVideoIntegration.videoType.integrationName
                        )
                    })
                    else ({ })
                }

                val showheaderIcon = when {
                    activeVideoIntegration.videoType == VideoMeetingType.GOOGLE -> isAdminOrYourEvent

                    else -> isAdmin
                }

                DialogConfig(
                    title = title,
                    description = descriptionRes,
                    positiveButtonTitle = actionButtonText,
                    negativeButtonTitle = negativeButtonTitle,
                    onPositiveClick = actionButtonClicked,
                    onNegativeClick = actionOnAlertCancelled,
                )
            }

            // Title and description name the lowercased schedule type, and the description also
            // names the video service.
            VideoMeetingConnectStatus.MISSING_SERVICE -> {
                val title = getString(
                    R.string.video_meeting_integration_missing_service_alert_title,
                    objectName
                )

                val description = getString(
                    if (isAdmin) R.string.video_meeting_integration_missing_service_admin_alert_description
                    else R.string.video_meeting_integration_missing_service_staff_alert_description,
                    videoMeetingName,
                    objectName
                )

                val actionButtonText =
                    if (isAdmin) getString(
                        R.string.video_meeting_integration_manage_button,
                        videoMeetingName
                    )
                    else okayButtonTitle

                // Admins are taken to the management tab for the current schedule type; staff only
                // dismiss.
                val actionOnButtonClicked = if (isAdmin) ({
                    navigateToIntegrationServiceManagementTab(
                        activeVideoIntegration.videoType.integrationName
                    )
                })
                else ({ })

                DialogConfig(
                    title = title,
                    description = description,
                    positiveButtonTitle = actionButtonText,
                    negativeButtonTitle = negativeButtonTitle,
                    onPositiveClick = actionOnButtonClicked,
                    onNegativeClick = actionOnAlertCancelled,
                )
            }

            // Offered when the integration is turned off. Only admins see a connect button, and
            // its action opens the integration screen through actionOnAlertButtonClicked.
            VideoMeetingConnectStatus.DISABLED -> {
                val title = getString(
                    R.string.video_meeting_integration_disable_alert_title,
                    videoMeetingName
                )
                val description = getString(
                    if (isAdmin) R.string.video_meeting_integration_disable_admin_alert_description
                    else R.string.video_meeting_integration_disable_staff_alert_description,
                    videoMeetingName,
                    objectName
                )

                val buttonText =
                    if (isAdmin) getString(
                        R.string.video_meeting_integration_connect_button,
                        videoMeetingName
                    )
                    else okayButtonTitle

                DialogConfig(
                    title = title,
                    description = description,
                    positiveButtonTitle = buttonText,
                    negativeButtonTitle = negativeButtonTitle,
                    onPositiveClick = actionOnAlertButtonClicked,
                    onNegativeClick = actionOnAlertCancelled,
                )
            }
        }
    }

    /**
     * Connects Google Calendar for the event's provider rather than necessarily the logged-in
     * user. The request goes through the activity-scoped view model.
     */
    private fun openGoogleCalendarIntegration() {
        connectShareViewModel.onConnectIntegration(
            connectIntegrationEvent = ConnectIntegrationEvent(
                integration = SupportedIntegration.GOOGLE_CALENDAR,
                userId = appointmentSharedViewModel.providerId,
            )
        )
    }

    /**
     * The initial tab comes from the schedule type, so each kind of schedule lands on its own
     * management section.
     */
    private fun navigateToIntegrationServiceManagementTab(integration: String) {
        navigateToIntegration(
            videoMeetingType = integration,
            initialIntegrationTab = args.scheduleType.integrationDestination
        )
    }

    private fun navigateToIntegrationTeamManagementTab(integration: String) {
        // "YOUR_TEAM" is passed as the tab value, so the screen can open on team management.
        navigateToIntegration(videoMeetingType = integration, initialIntegrationTab = "YOUR_TEAM")
    }

    /**
     * Navigates by a deep-link URI built from the integration name. A null tab leaves the choice
     * of initial tab to the link builder.
     */
    private fun navigateToIntegration(videoMeetingType: String, initialIntegrationTab: String? = null) {
        findNavController().navigate(
            IntegrationDeeplink.getIntegrationUri(
                integrationName = videoMeetingType,
                videoIntegrationManagementTab = initialIntegrationTab
            )
        )
    }
}
