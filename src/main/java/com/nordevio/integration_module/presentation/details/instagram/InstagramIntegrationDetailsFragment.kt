/*
 * Shows the Instagram integration details screen in Compose, together with a modal activation
 * sheet that can send the user to an external app. The view model comes from an injected factory;
 * it feeds uiState to both the detail screen and the sheet and receives clicks, analytics and
 * error reports back. Tapping connect notifies the view model and raises the sheet. Activating
 * from the sheet launches the external app, falling back to a store dialog and then a store link
 * when that cannot start. A process-wide lifecycle observer, held from onCreate to onDestroy,
 * tells the view model when the app returns to the foreground.
 */
package com.nordevio.integration_module.presentation.details.instagram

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
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.findNavController
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.integration_module.R
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.ui.ActivationBottomSheet
import com.nordevio.integration_module.presentation.details.ui.IntegrationDetailScreen
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(IntegrationDetailsFragment::class)
internal class InstagramIntegrationDetailsFragment : Hilt_InstagramIntegrationDetailsFragment() {

    /**
     * Must be injected before the lazy viewModel below is first read, because that delegate builds
     * the view model through this factory.
     */
    @Inject
    lateinit var viewModelFactory: InstagramIntegrationDetailsViewModelFactory

    /**
     * Overrides the base fragment's view model with the Instagram-specific one, scoped to this
     * fragment and created on first access.
     */
    override val viewModel: InstagramIntegrationDetailsViewModel by viewModels { viewModelFactory }

    // Notifies the view model whenever the whole app comes back to the foreground
    private val backToForegroundObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            viewModel.onReturnedFromBackground()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The process lifecycle outlives this fragment, so the observer is paired with removal in
        // onDestroy. addObserver replays events up to the current state, so registering while the
        // app is already in the foreground delivers ON_RESUME at once as well.
        ProcessLifecycleOwner.get().lifecycle.addObserver(backToForegroundObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // on window detach, so it survives back-stack view teardown correctly.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val coroutineScope = rememberCoroutineScope()
                val uiState by viewModel.uiState.collectAsState()
                // Gestures are disabled below, and confirmValueChange returning false rejects the
                // dismissals the layout asks to confirm, such as a scrim tap. skipHalfExpanded
                // makes show() open the sheet fully expanded.
                val sheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    confirmValueChange = { false },
                    skipHalfExpanded = true
                )
                ModalBottomSheetLayout(
                    sheetState = sheetState,
                    sheetContent = {
                        ActivationBottomSheet(
                            uiState, dismissBottomSheet = {
                                coroutineScope.launch {
                                    // hide() is a suspending animation, so it runs in the
                                    // composition's scope, which is cancelled if the composition
                                    // is disposed.
                                    sheetState.hide()
                                }
                            }
                        )
                    },
                    sheetGesturesEnabled = false,
                    sheetShape = RoundedCornerShape(16.dp, 16.dp),
                ) {
                    // The back handler resolves through the View extension on this ComposeView. It
                    // walks up the attached view hierarchy to the nearest NavController and is
                    // evaluated during composition.
                    IntegrationDetailScreen(
                        uiModel = uiState.uiModel,
                        isLoading = uiState.isLoading,
                        onConnectClick = {
                            viewModel.onConnectClick()
                            coroutineScope.launch {
                                sheetState.show()
                            }
                        },
                        onArticleClick = {
                            handleArticleClick(it)
                        },
                        onBackClick = findNavController()::navigateUp,
                        onGetProClick = {
                            handleTryProClicked(it)
                        },
                        onInstructionsClick = {
                            viewModel.trackInstructionsClick()
                        },
                    )
                }
            }
        }
    }

    /**
     * Adapts the bookings state to the design-system sheet. Inside the class, the positional call
     * above resolves to this private overload, and its named-argument call resolves to the
     * imported one. A null externalAppName is shown as an empty string, and the activate click
     * always records analytics before trying to open the app.
     */
    @Composable
    private fun ActivationBottomSheet(
        bookings: IntegrationDetailsState.InstagramBookings,
        dismissBottomSheet: () -> Unit,
    ) {
        ActivationBottomSheet(
            pages = bookings.bottomSheetPages,
            externalAppName = bookings.externalAppName ?: "",
            alreadyActivated = bookings.wasExternalAppOpened,
            onHelpClicked = {
                viewModel.openSupportChat(getString(R.string.instagram_intercom_message))
            },
            onActivateClick = { isExternalAppOpenedFromBs ->
                viewModel.trackAnalyticsEvent(
                    IntegrationAnalyticsEvent.ActivateWithExternalApp(
                        integrationName = bookings.uiModel.title,
                        pageNumber = isExternalAppOpenedFromBs
                    )
                )
                bookings.externalAppName?.let {
                    // Skipped when externalAppName is null, in which case activating only records
                    // the analytics event.
                    openExternalApp(
                        externalAppName = it,
                        packageName = bookings.externalAppPackage,
                        storePath = bookings.externalAppStorePath
                    )
                }
            },
            onCloseClick = dismissBottomSheet,
        )
    }

    private fun openExternalApp(
        externalAppName: String,
        packageName: String?,
        storePath: String?
    ) {
        // The intent is null when packageName is null or the package manager has no launch intent
        // for that package; both cases go straight to the store dialog.
        val launchIntent = packageName?.let { activity?.packageManager?.getLaunchIntentForPackage(packageName) }
        // Replaces the launcher's MAIN action while keeping the explicit component, so the intent
        // still targets the app's entry activity.
        launchIntent?.action = Intent.ACTION_VIEW
        if (launchIntent != null) {
            try {
                startActivity(launchIntent)
            } catch (ex: ActivityNotFoundException) {
                viewModel.captureOpeningExternalAppError(externalAppName, ex)
                showPlayStoreDialog(externalAppName, storePath)
            }
        } else {
            showPlayStoreDialog(externalAppName, storePath)
        }
    }


    private fun showPlayStoreDialog(externalAppName: String, storePath: String?) {
        // The inherited dialog property may still hold the previous store dialog, which is
        // dismissed before a new one replaces it.
        dialog?.dismiss()
        val dialog = context?.let {
            val dialogConfig = DialogConfig(
                title = getString(R.string.play_store_dialog_title),
                description = getString(R.string.play_store_dialog_message, externalAppName),
                positiveButtonTitle = getString(R.string.play_store_dialog_open),
                negativeButtonTitle = getString(R.string.play_store_dialog_cancel),
                onPositiveClick = {
                    openPlayStore(storePath)
                },
                onNegativeClick = {},
            )
            it.createNativeDialog(dialogConfig)?.apply {
                show()
            }
        }
        // The local val shadows the property, hence this.dialog. If context or createNativeDialog
        // is null, the property is set to null.
        this.dialog = dialog
    }

    private fun openPlayStore(storePath: String?) {
        try {
            // With a null storePath, the intent is built with no data URI.
            val playStoreIntent = Intent(Intent.ACTION_VIEW, storePath?.let {
                Uri.parse(
                    storePath,
                )
            })
            startActivity(playStoreIntent)
        } catch (ex: ActivityNotFoundException) {
            // Reports the failure. The toast is shown only while the fragment still has a context.
            viewModel.capturePlayStoreError(ex)
            context?.let {
                Toast.makeText(
                    it,
                    R.string.play_store_error,
                    Toast.LENGTH_LONG
                ).run { show() }
            }
        }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the process-wide lifecycle stops holding this fragment
        // and no longer forwards foreground events to its view model.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(backToForegroundObserver)
        super.onDestroy()
    }
}
