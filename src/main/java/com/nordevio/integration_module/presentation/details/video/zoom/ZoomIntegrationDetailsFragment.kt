/*
 * Shows the Zoom integration details screen in Compose and turns view model events into
 * navigation, toasts, dialogs and a browser auth flow. onCreateView builds a ComposeView that
 * reads viewModel.uiState. It wraps the details screen in a modal bottom sheet with edit,
 * disconnect and close actions, which opens when the connect button is pressed while already
 * connected. onViewCreated collects two view model streams for the life of the view: activation
 * actions, dispatched by handleActivationAction, and management-tab targets passed to
 * openManagementTabs. The auth page opens through an activity result launcher, and its result
 * tells the view model the page has closed.
 */
package com.nordevio.integration_module.presentation.details.video.zoom

import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.customtabs.getCustomTabsIntent
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.ZoomActivationAction
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.mapper.toErrorMessage
import com.nordevio.integration_module.presentation.details.ui.IntegrationDetailScreen
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import com.nordevio.integration_module.presentation.details.video.ui.VideoIntegrationManageBottomSheet
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Fragment for the Zoom integration details screen.
 */
@AndroidEntryPoint(IntegrationDetailsFragment::class)
internal class ZoomIntegrationDetailsFragment :
    Hilt_ZoomIntegrationDetailsFragment() {

    /**
     * The viewModels delegate reads this factory only when viewModel is first accessed, so
     * viewModel must not be touched before the fragment has been injected.
     */
    @Inject
    lateinit var viewModelFactory: ZoomIntegrationDetailsViewModelFactory

    override val viewModel: ZoomIntegrationDetailsViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the activity result API requires.
     */
    private val customTabsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code and data are ignored, so finishing or cancelling the auth page both lead
        // to the same view model call.
        viewModel.onAuthScreenClosed()
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, which can end while the
            // fragment itself survives, for example on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val coroutineScope = rememberCoroutineScope()
                val uiState = viewModel.uiState.collectAsState()

                // Starts hidden and skips the half-expanded state, so show() goes straight to full
                // expansion; confirmValueChange always returns false.
                val sheetState = rememberModalBottomSheetState(
                    ModalBottomSheetValue.Hidden,
                    confirmValueChange = { false },
                    skipHalfExpanded = true,
                )
                // Only the top corners are rounded because the sheet rises from the bottom edge.
                val shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)

                // In the sheet, edit navigates without hiding the sheet first. Disconnect starts
                // the hide animation and opens the dialog at once, without waiting for the hide to
                // finish.
                ModalBottomSheetLayout(
                    sheetContent = {
                        VideoIntegrationManageBottomSheet(
                            onEditClick = {
                                openManagementTabs(
                                    integrationName = uiState.value.uiModel.title,
                                    platformId = uiState.value.platformId,
                                )
                            },
                            onDisconnectClick = {
                                coroutineScope.launch { sheetState.hide() }
                                showDisconnectDialog()
                            },
                            onCloseClick = {
                                coroutineScope.launch { sheetState.hide() }
                            },
                        )
                    },
                    sheetState = sheetState,
                    sheetGesturesEnabled = false,
                    sheetShape = shape,
                ) {
                    // Back presses on the screen go to navigateUp on this controller.
                    val navController = findNavController()
                    // The connect button does two jobs. When the model says the integration is
                    // connected, it opens the manage sheet and records that it was shown;
                    // otherwise the view model handles the connect.
                    IntegrationDetailScreen(
                        uiModel = uiState.value.uiModel,
                        isLoading = uiState.value.isLoading,
                        onConnectClick = {
                            if (uiState.value.uiModel.isConnected) {
                                coroutineScope.launch { sheetState.show() }
                                viewModel.trackManageBottomSheetShown()
                            } else {
                                // The same view model call is the disconnect dialog's positive
                                // action, so onConnectClick serves both connecting and
                                // disconnecting.
                                viewModel.onConnectClick()
                            }
                        },
                        onArticleClick = ::handleArticleClick,
                        onBackClick = navController::navigateUp,
                        onGetProClick = ::handleTryProClicked,
                        onInstructionsClick = viewModel::trackInstructionsClick,
                    )
                }
            }
        }
    }

    /**
     * Navigates to the management tabs screen.
     *
     * @param initialTab The tab the management tabs screen opens on.
     */
    internal fun openManagementTabs(
        integrationName: String,
        platformId: String?,
        initialTab: VideoIntegrationManagementDestination = VideoIntegrationManagementDestination.YOUR_TEAM,
    ) {
        // Uses the fragment's own nav controller; platformId may be null and is passed through
        // unchanged.
        val navController = this.findNavController()
        val navDirections = ZoomIntegrationDetailsFragmentDirections.openZoomManagementTabs(
            integrationName,
            platformId,
            initialTab,
        )
        navController.navigate(navDirections)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed but is not paused while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.activationActions.collect { action ->
                handleActivationAction(action = action)
            }
        }

        // collect suspends for as long as the stream runs, so each stream needs its own coroutine,
        // or the second would never start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigateToManagementTab.collect { target ->
                openManagementTabs(
                    integrationName = target.integrationName,
                    platformId = target.platformId,
                    initialTab = target.initialManagementTab,
                )
            }
        }
    }

    /**
     * Maps each activation action from the view model to one UI effect: opening the auth page,
     * navigating, a toast, a dialog, or closing the auth screen.
     */
    private fun handleActivationAction(action: ZoomActivationAction) {
        when (action) {
            is ZoomActivationAction.OpenAuthScreen -> {
                // When the fragment has no context, the auth page is skipped without notice.
                context?.let { openAuthScreen(it, action) }
            }

            ZoomActivationAction.OpenManagementScreen -> {
                openManagementScreen()
            }

            is ZoomActivationAction.ShowError -> {
                context?.showToast(action.error.toErrorMessage(resources))
            }

            is ZoomActivationAction.ShowConflictDialog -> {
                // The conflict carries the other integration's id and name, which the dialog
                // passes on when it opens that integration's screen.
                showGoogleMeetConnectedDialog(action.id, action.name)
            }

            ZoomActivationAction.ShowDisconnectedMessage -> {
                // Assumes uiState currently holds IntegrationDetailsState.Zoom; the cast throws
                // for any other state type.
                context?.showToast(
                    getString(
                        R.string.integration_disconnected,
                        (viewModel.uiState.value as IntegrationDetailsState.Zoom).uiModel.title,
                    ),
                )
            }

            ZoomActivationAction.CloseAuthScreen -> {
                // Skipped when the fragment has no activity.
                activity?.closeAuthScreen()
            }
        }
    }

    /**
     * If no app can handle the custom tabs intent, a toast asks for a browser. No result is
     * delivered in that case, so onAuthScreenClosed is not called.
     */
    private fun openAuthScreen(context: Context, action: ZoomActivationAction.OpenAuthScreen) {
        try {
            customTabsLauncher.launch(
                context.getCustomTabsIntent(
                    session = action.session,
                    url = action.authUrl,
                )
            )
        } catch (_: ActivityNotFoundException) {
            context.showToast(
                context.getString(R.string.integration_browser_required),
            )
        }
    }

    /**
     * Reached after a successful connect. It shows a toast with the integration title, then opens
     * management with the title, platformId and logoUrl from the Zoom state.
     */
    private fun openManagementScreen() {
        // Same cast assumption as the disconnected message: any non-Zoom state throws here.
        val uiState = viewModel.uiState.value as IntegrationDetailsState.Zoom

        context?.showToast(
            getString(
                R.string.integration_connected,
                uiState.uiModel.title,
            ),
        )

        findNavController().navigate(
            ZoomIntegrationDetailsFragmentDirections.openZoomManagement(
                uiState.uiModel.title,
                uiState.platformId,
                uiState.uiModel.logoUrl,
            ),
        )
    }

    private fun showDisconnectDialog() {
        // The dialog becomes null when there is no context, and then no dialog is shown or
        // tracked.
        dialog = context?.createNativeDialog(
                DialogConfig(
                    title = getString(R.string.integration_zoom_disconnect_dialog_title),
                    description = getString(R.string.integration_zoom_disconnect_dialog_description),
                    positiveButtonTitle = getString(R.string.integration_video_disconnect_dialog_disconnect),
                    negativeButtonTitle = getString(R.string.integration_video_disconnect_dialog_cancel),
                    onPositiveClick = viewModel::onConnectClick,
                    onNegativeClick = {},
                ),
            )?.also {
                // Tracking runs only when a dialog was created, and before it is shown.
                viewModel.trackDisconnectDialogShown()
                it.show()
            }
    }

    /**
     * Shown when the Zoom connection conflicts with a connected Google Meet
     * integration; the positive button opens the Google Meet screen.
     */
    private fun showGoogleMeetConnectedDialog(integrationId: String, integrationName: String) {
        // The negative button does nothing beyond the dialog's own dismissal; the positive button
        // leaves this screen for the Google Meet one.
        dialog = context?.createNativeDialog(
                DialogConfig(
                    title = getString(R.string.integration_zoom_conflict_dialog_title),
                    description = getString(R.string.integration_zoom_conflict_dialog_description),
                    positiveButtonTitle = getString(R.string.okay),
                    negativeButtonTitle = getString(R.string.integration_video_disconnect_dialog_cancel),
                    onPositiveClick = {
                        findNavController().navigate(
                            ZoomIntegrationDetailsFragmentDirections.openGoogleMeetFragment(
                                integrationId,
                                integrationName,
                                "",
                            ),
                        )
                    },
                    onNegativeClick = {},
                ),
            )?.also { it.show() }
    }
}
