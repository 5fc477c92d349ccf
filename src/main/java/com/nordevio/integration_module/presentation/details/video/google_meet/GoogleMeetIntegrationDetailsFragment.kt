/*
 * Shows the Google Meet integration details screen in Compose and turns the view model's streams
 * into UI effects: toasts, a custom-tab sign-in flow, a modal bottom sheet, dialogs and
 * navigation. uiState drives both the main screen and the sheet, whose content is picked by the
 * state's bottomSheetType. activationActions is collected inside the composition, and
 * navigateToManagementTab is collected on the view lifecycle. The result of the sign-in screen
 * comes back through customTabsLauncher to onAuthScreenClosed. Several helpers cast uiState.value
 * to IntegrationDetailsState.GoogleMeet, so they expect the state to be of that type whenever they
 * run.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.customtabs.getCustomTabsIntent
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.GoogleMeetActivationAction
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.mapper.toErrorMessage
import com.nordevio.integration_module.presentation.details.ui.IntegrationDetailScreen
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationEmailBottomSheet
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationManageBottomSheet
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(IntegrationDetailsFragment::class)
internal class GoogleMeetIntegrationDetailsFragment : Hilt_GoogleMeetIntegrationDetailsFragment() {
    /**
     * Set by Hilt during injection. The viewModels delegate is lazy and reads this factory only
     * when viewModel is first used, so viewModel must not be touched before injection.
     */
    @Inject lateinit var viewModelFactory: GoogleMeetIntegrationDetailsViewModelFactory

    override val viewModel: GoogleMeetIntegrationDetailsViewModel by viewModels { viewModelFactory }

    /**
     * Registration has to happen while the fragment is being created, which a property initializer
     * guarantees. The result code and data are ignored, so the view model is told the screen
     * closed whatever the outcome.
     */
    private val customTabsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Called for either success or failure cases.
            viewModel.onAuthScreenClosed()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView =
        ComposeView(requireContext()).apply {
            // The composition is disposed only when the view tree's lifecycle owner is destroyed,
            // not when the view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )

            setContent {
                // Lambdas below read uiState.value when they run, so each click sees the latest
                // state rather than the state from the last composition.
                val uiState = viewModel.uiState.collectAsState()
                val coroutine = rememberCoroutineScope()

                // The sheet starts hidden. Because skipHalfExpanded is true, show() goes straight
                // to fully expanded.
                val bottomSheetState =
                    rememberModalBottomSheetState(
                        ModalBottomSheetValue.Hidden,
                        confirmValueChange = {
                            // disable closing of the sheet with gestures
                            false
                        },
                        skipHalfExpanded = true,
                    )

                // The Unit key starts this collector once per composition and keeps it until the
                // composition leaves. A recreated view starts a new collector.
                LaunchedEffect(Unit) {
                    viewModel.activationActions.collect {
                        handleActivationActions(it) {
                            // bottomSheetState.show() is a suspend call, but the callback is a
                            // plain () -> Unit, so it is launched on the remembered scope. Only
                            // the SelectCalendar action calls this callback.
                            coroutine.launch {
                                bottomSheetState.show()
                            }
                        }
                    }
                }

                val bottomSheetShape =
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    )

                // One sheet state serves both sheet types. GoogleMeetBottomSheet picks what is
                // shown from the current bottomSheetType.
                ModalBottomSheetLayout(
                    sheetContent = {
                        GoogleMeetBottomSheet(
                            title = uiState.value.uiModel.title,
                            emails = uiState.value.availableEmails,
                            type = uiState.value.bottomSheetType,
                            uiState.value.platformId,
                        ) {
                            // Every dismissal path in the sheet ends here and hides it
                            // asynchronously.
                            coroutine.launch {
                                bottomSheetState.hide()
                            }
                        }
                    },
                    sheetState = bottomSheetState,
                    // disable drag gestures on the sheet
                    sheetGesturesEnabled = false,
                    sheetShape = bottomSheetShape,
                    sheetBackgroundColor = Theme.color.background.canvas,
                    content = {
                        IntegrationDetailScreen(
                            uiModel = uiState.value.uiModel,
                            isLoading = uiState.value.isLoading,
                            onConnectClick = {
                                if (uiState.value.uiModel.isConnected) {
                                    // launch returns at once, so the tracking call below runs
                                    // before the sheet animation finishes.
                                    coroutine.launch {
                                        bottomSheetState.show()
                                    }
                                    viewModel.trackManageBottomSheetShown()
                                } else {
                                    // When not connected, the view model starts the flow. Its
                                    // outcome comes back as activationActions handled by
                                    // handleActivationActions.
                                    viewModel.onConnectClick()
                                }
                            },
                            onArticleClick = ::handleArticleClick,
                            onBackClick = findNavController()::navigateUp,
                            onGetProClick = ::handleTryProClicked,
                            onInstructionsClick = viewModel::trackInstructionsClick,
                        )
                    },
                )
            }
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The collection is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed and started again in the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigateToManagementTab.collect { data ->
                openManagementTabs(
                    integrationName = data.integrationName,
                    platformId = data.platformId,
                    initialTab = data.initialManagementTab,
                )
            }
        }
    }

    @Composable
    private fun GoogleMeetBottomSheet(
        title: String,
        emails: List<VideoIntegrationEmailItem>,
        type: IntegrationDetailsState.GoogleMeet.BottomSheetType,
        platformId: String?,
        onDismiss: () -> Unit,
    ) {
        // The when covers both BottomSheetType values with no else branch, so adding a value means
        // adding a branch here.
        when (type) {
            IntegrationDetailsState.GoogleMeet.BottomSheetType.MANAGE_CONNECTION -> {
                // Edit navigates with the default SERVICES tab and leaves the sheet as it is.
                // Disconnect opens the dialog and then hides the sheet.
                VideoIntegrationManageBottomSheet(
                    onEditClick = {
                        openManagementTabs(title, platformId)
                    },
                    onDisconnectClick = {
                        showDisconnectDialog()
                        onDismiss()
                    },
                    onCloseClick = onDismiss,
                )
            }

            IntegrationDetailsState.GoogleMeet.BottomSheetType.SELECT_EMAIL -> {
                // Picking an email and dismissing both report to the view model before the sheet
                // is hidden. The item's id is passed as the calendar id.
                VideoIntegrationEmailBottomSheet(
                    title = stringResource(
                        id = R.string.integration_google_meet_select_calendar,
                    ),
                    emails = emails,
                    onEmailSelected = {
                        viewModel.onCalendarSelected(it.id)
                        onDismiss()
                    },
                    onDismiss = {
                        viewModel.onNoCalendarSelected()
                        onDismiss()
                    },
                )
            }
        }
    }

    /**
     * Exposed as internal for tests. The same call serves the sheet's Edit button with SERVICES
     * and the navigateToManagementTab stream with its own initial tab.
     */
    @VisibleForTesting
    internal fun openManagementTabs(
        integrationName: String,
        platformId: String?,
        initialTab: VideoIntegrationManagementDestination =
            VideoIntegrationManagementDestination.SERVICES,
    ) {
        findNavController().navigate(
            GoogleMeetIntegrationDetailsFragmentDirections.openGoogleMeetManagementTabsFragment(
                integrationName,
                platformId,
                initialTab,
            ),
        )
    }

    /**
     * The cast throws if uiState does not hold IntegrationDetailsState.GoogleMeet when the
     * OpenManagementScreen action arrives.
     */
    private fun openManagementScreen() {
        val success = viewModel.uiState.value as IntegrationDetailsState.GoogleMeet

        context?.showToast(
            getString(R.string.integration_connected, success.uiModel.title),
        )

        // Passes the title, platform id and logo URL from that same state snapshot, so they match
        // the toast shown above.
        findNavController().navigate(
            GoogleMeetIntegrationDetailsFragmentDirections.openGoogleMeetManagementFragment(
                success.uiModel.title,
                success.platformId,
                success.uiModel.logoUrl,
            ),
        )
    }

    @VisibleForTesting
    internal fun handleActivationActions(
        action: GoogleMeetActivationAction?,
        openCalendarSelection: () -> Unit,
    ) {
        // Each branch handles one action type. A null action does nothing.
        when (action) {
            is GoogleMeetActivationAction.ShowError -> {
                // The elvis return only takes effect when context is null, that is when the
                // fragment is detached, and then no toast is shown.
                context?.showToast(action.activationError.toErrorMessage(resources)) ?: return
            }
            is GoogleMeetActivationAction.OpenAuthScreen -> {
                // Without a context no intent is built and nothing is launched, so
                // onAuthScreenClosed is not called for this action.
                val intent =
                    context?.getCustomTabsIntent(action.customTabsSession, action.url) ?: return
                customTabsLauncher.launch(intent)
            }
            is GoogleMeetActivationAction.OpenManagementScreen -> {
                openManagementScreen()
            }
            is GoogleMeetActivationAction.SelectCalendar -> {
                openCalendarSelection()
            }
            // This action is an object, so it is matched by equality instead of an is check. Like
            // openManagementScreen, it casts uiState to the GoogleMeet state.
            GoogleMeetActivationAction.ShowDeactivatedMessage -> {
                context?.showToast(
                    getString(
                        R.string.integration_disconnected,
                        (viewModel.uiState.value as IntegrationDetailsState.GoogleMeet)
                            .uiModel.title,
                    ),
                ) ?: return
            }
            is GoogleMeetActivationAction.ShowConflictDialog -> {
                showZoomConnectedDialog(action.integrationId, action.integrationName)
            }
            null -> {}
        }
    }

    /**
     * createNativeDialog may return null. Tracking and show run only for a non-null dialog.
     * Confirming calls onConnectClick, the same entry point used for connecting.
     */
    private fun showDisconnectDialog() {
        val dialog =
            context?.let { context ->
                context
                    .createNativeDialog(
                        DialogConfig(
                            getString(R.string.integration_google_meet_disconnect_dialog_title),
                            getString(R.string.integration_google_meet_disconnect_dialog_description),
                            getString(R.string.integration_video_disconnect_dialog_disconnect),
                            getString(R.string.integration_video_disconnect_dialog_cancel),
                            onPositiveClick = viewModel::onConnectClick,
                            onNegativeClick = {},
                        ),
                    )?.also {
                        viewModel.trackDisconnectDialogShown()
                        it.show()
                    }
            }

        // The dialog is kept in the dialog property, replacing any earlier reference. The property
        // becomes null when there is no context or no dialog was created.
        this.dialog = dialog
    }

    /**
     * Confirming navigates to the Zoom details screen with the given id and name and null as the
     * third argument. Cancel only closes the dialog.
     */
    private fun showZoomConnectedDialog(
        integrationId: String,
        integrationName: String,
    ) {
        val dialog =
            context?.let { context ->
                context
                    .createNativeDialog(
                        DialogConfig(
                            getString(R.string.integration_google_meet_conflict_dialog_title),
                            getString(R.string.integration_google_meet_conflict_dialog_description),
                            getString(R.string.okay),
                            getString(R.string.integration_video_disconnect_dialog_cancel),
                            onPositiveClick = {
                                val action =
                                    GoogleMeetIntegrationDetailsFragmentDirections
                                        .openZoomIntegrationDetailsFragment(
                                            integrationId,
                                            integrationName,
                                            null,
                                        )
                                findNavController().navigate(action)
                            },
                            onNegativeClick = {},
                        ),
                    )?.also { it.show() }
            }

        // The reference is stored the same way as in showDisconnectDialog, so only the latest
        // dialog is kept.
        this.dialog = dialog
    }
}
