/*
 * Shows the detail screen for one integration as Compose content inside a fragment, with a modal
 * bottom sheet of activation steps laid over it. UI state comes from IntegrationDetailsViewModel,
 * and user actions are passed back to it as analytics events and state updates. Connecting goes to
 * the activity-scoped ConnectShareViewModel unless the integration needs an external app, in which
 * case the instruction sheet opens instead. A process-wide lifecycle observer refreshes the state
 * when the app returns to the foreground after that sheet was shown. Dialogs opened by the
 * fragment are held in fields so they can be dismissed when the view or the fragment is destroyed.
 */
package com.nordevio.integration_module.domain.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.utils.BillingSDKDeepLink
import com.nordevio.integration_module.R
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.SupportedIntegration
import com.nordevio.integration_module.domain.viewmodel.ConnectShareViewModel
import com.nordevio.integration_module.domain.viewmodel.IntegrationDetailsViewModel
import com.nordevio.integration_module.domain.viewmodel.IntegrationDetailsViewModelFactory
import com.nordevio.integration_module.util.showTryProErrorDialog
import kotlinx.coroutines.launch

class IntegrationDetailFragment : Fragment() {

    /**
     * Scoped to the host activity, so the connect request is handled outside this fragment and
     * survives its navigation.
     */
    private val connectShareViewModel: ConnectShareViewModel by activityViewModels()

    private val viewModel: IntegrationDetailsViewModel by viewModels {
        IntegrationDetailsViewModelFactory()
    }

    /**
     * Holds the Try Pro error dialog so a second tap does not stack another one, and so onDestroy
     * can dismiss it.
     */
    var dialog: AlertDialog? = null
    private var playStoreDialog: Dialog? = null

    /**
     * Refreshes only after the activation sheet has been opened. The user may then have left for
     * the external app, so a resume of the whole process means the connection may have changed.
     */
    private val backToForegroundObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && viewModel.uiState.value.wasActivationBottomSheetOpened) {
            viewModel.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The process lifecycle outlives this fragment, so the observer added here must be removed
        // again in onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(backToForegroundObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition tied to the view tree lifecycle, so it is disposed when the
            // fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.uiState.collectAsState()
                // skipHalfExpanded makes show() go straight from hidden to fully expanded.
                val sheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true,
                )
                val scope = rememberCoroutineScope()

                ModalBottomSheetLayout(
                    sheetContent = {
                        ActivationBottomSheet(state) {
                            scope.launch { sheetState.hide() }
                        }
                    },
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                ) {
                    // openInstructionsBottomSheet is non-null only when the state has an
                    // externalAppName. That value decides in handleConnectClick whether the sheet
                    // opens or the integration connects directly.
                    IntegrationDetailScreen(
                        state = state,
                        onConnectClick = {
                            handleConnectClick(
                                integrationName = state.title,
                                isConnected = state.showConnectedLabel,
                                openInstructionsBottomSheet = state.externalAppName?.let {
                                    { scope.launch { sheetState.show() } }
                                },
                            )
                        },
                        onArticleClick = { handleArticleClick(state.title, state.articleUrl) },
                        onBackClick = findNavController()::navigateUp,
                        onTryProClicked = { handleTryProClicked(state.tryProDestination) },
                    )
                }
            }
        }
    }

    @Composable
    internal fun ActivationBottomSheet(
        state: IntegrationDetailsState,
        onCloseClick: () -> Unit,
    ) {
        val bottomSheetPages = state.bottomSheetPages

        ActivationBottomSheet(
            bottomSheetPages = bottomSheetPages,
            externalAppName = state.externalAppName.orEmpty(),
            externalAppOpened = state.wasExternalAppOpened,
            onContactUsClick = {
                viewModel.openSupportChat(getString(R.string.instagram_intercom_message))
            },
            onOpenExternalApp = { currentPage ->
                viewModel.submitAnalyticsEvent(
                    IntegrationAnalyticsEvent.ActivateWithExternalApp(
                        integrationName = state.title,
                        page = currentPage,
                    )
                )
                state.externalAppName?.let {
                    // Skipped when no external app name is set, even though the analytics event
                    // above has already been sent.
                    openExternalApp(it, state.externalAppPackage, state.externalAppStorePath)
                }
            },
            onCloseClick = onCloseClick,
        )
    }

    private fun openExternalApp(appName: String, packageName: String?, storePath: String?) {
        // Null when there is no package name, no activity, or no launch intent for the package,
        // for example when the app is not installed. Every null case leads to the Play Store
        // offer.
        val intent = packageName?.let { activity?.packageManager?.getLaunchIntentForPackage(it) }
            ?.apply { action = Intent.ACTION_VIEW }

        if (intent != null) {
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                // The launch failure is recorded first, then the user is offered the store page as
                // for a missing app.
                viewModel.captureOpeningExternalAppError(appName, exception)
                showPlayStoreDialog(appName, storePath)
            }
        } else {
            // Offer to open the app in the Play Store
            showPlayStoreDialog(appName, storePath)
        }
    }

    private fun showPlayStoreDialog(appName: String, storePath: String?) {
        // Null when the fragment has no context, and then nothing is shown. The field is kept so
        // onDestroyView can dismiss a dialog that is still open.
        playStoreDialog = context?.createNativeDialog(
            config = DialogConfig(
                title = getString(R.string.play_store_dialog_title),
                description = getString(R.string.play_store_dialog_message, appName),
                acceptButton = getString(R.string.play_store_dialog_open),
                cancelButton = getString(R.string.play_store_dialog_cancel),
                acceptEvent = { openPlayStore(storePath) },
                cancelEvent = { },
            )
        )
        playStoreDialog?.show()
    }

    private fun openPlayStore(storePath: String?) {
        try {
            // A null storePath yields an ACTION_VIEW intent with no data. Any
            // ActivityNotFoundException is recorded and shown to the user as a toast.
            startActivity(Intent(Intent.ACTION_VIEW, storePath?.let { Uri.parse(it) }))
        } catch (exception: ActivityNotFoundException) {
            viewModel.capturePlayStoreError(exception)
            context?.let {
                Toast.makeText(it, R.string.play_store_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    internal fun handleConnectClick(
        integrationName: String,
        isConnected: Boolean,
        openInstructionsBottomSheet: (() -> Unit)?,
    ) {
        // The event reflects the action the tap performs. If the integration is currently
        // connected the tap counts as Disconnected, otherwise as Connected.
        viewModel.submitAnalyticsEvent(
            if (isConnected) IntegrationAnalyticsEvent.Disconnected(integrationName)
            else IntegrationAnalyticsEvent.Connected(integrationName)
        )
        // For example, with externalAppName set, the sheet state is recorded before the sheet
        // opens, and the resume observer then refreshes on return. With no app name the connect
        // request goes to the shared view model.
        if (openInstructionsBottomSheet != null) {
            viewModel.updateBottomSheetOpenedState()
            openInstructionsBottomSheet.invoke()
        } else {
            // A name that matches no SupportedIntegration sends the event but connects nothing.
            SupportedIntegration.fromIntegrationName(integrationName)?.also {
                connectShareViewModel.onConnectIntegration(it)
            }
        }
    }

    internal fun handleArticleClick(integrationName: String, articleUrl: String?) {
        viewModel.submitAnalyticsEvent(IntegrationAnalyticsEvent.SupportArticle(integrationName))
        // Without an article URL only the analytics event is sent.
        articleUrl?.let { requireContext().openUrlInBrowser(it) }
    }

    override fun onDestroyView() {
        // Closes the store dialog while its window is still attached, and clears the reference so
        // no dialog is held after the view is gone.
        playStoreDialog?.dismiss()
        playStoreDialog = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so a process resume can no longer reach this fragment's
        // view model.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(backToForegroundObserver)
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    internal fun handleTryProClicked(destination: BillingViews?) {
        if (destination == null) {
            // Prevents a second error dialog while one is already visible.
            if (dialog?.isShowing == true) return
            //Here we can manage the tryPro error popup
            dialog = context?.showTryProErrorDialog()
            dialog?.show()
        } else {
            // The destination's enum name selects the billing screen through the deep link, opened
            // with the shared animation options.
            findNavController().navigate(
                BillingSDKDeepLink.getAccountPremiumFragmentDeepLink(destination.name),
                DeeplinkAnimation.navOptions,
            )
        }
    }
}
