/*
 * Shows the Google Reviews integration detail screen in a ComposeView and turns each activation
 * state from the view model into a side effect: launching a Custom Tab for sign-in, closing the
 * auth screen, opening a location picker sheet, showing a toast or showing a dialog. The
 * composable collects uiState, and a LaunchedEffect hands each new googleReviewsActivationState to
 * handleGoogleActivationState. When the Custom Tab returns, through the activity result or
 * onResume, the view model is told through onAuthScreenClosed. Picking or dismissing a location in
 * the sheet reports to the view model first and then hides the sheet.
 */
package com.nordevio.integration_module.presentation.details.reviews.google

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.nordevio.androidcommons.customtabs.getCustomTabsIntent
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.BusinessLocation
import com.nordevio.integration_module.domain.model.GoogleReviewsActivationState
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.mapper.toErrorMessage
import com.nordevio.integration_module.presentation.details.ui.IntegrationDetailScreen
import com.nordevio.integration_module.presentation.details.ui.SelectLocationBottomSheet
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(IntegrationDetailsFragment::class)
internal class GoogleReviewsIntegrationDetailFragment : Hilt_GoogleReviewsIntegrationDetailFragment() {

    @Inject
    lateinit var viewModelFactory: GoogleReviewsIntegrationDetailsViewModelFactory
    /**
     * Created lazily through the injected factory, so the factory is already set by the time the
     * view model is first read.
     */
    override val viewModel: GoogleReviewsIntegrationDetailsViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a field so it exists before the fragment is created, as the Activity Result
     * API requires; the result itself is ignored, and any return from the tab counts as closing
     * it.
     */
    private val customTabsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onAuthScreenClosed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, not to window
            // detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val coroutineScope = rememberCoroutineScope()
                val uiState = viewModel.uiState.collectAsState()
                // With confirmValueChange returning false and gestures turned off below, the user
                // cannot swipe the sheet away; it closes only through the hide calls in its
                // callbacks. skipHalfExpanded makes show() open it fully.
                val googleAuthState = rememberModalBottomSheetState(
                    ModalBottomSheetValue.Hidden, confirmValueChange = { false }, skipHalfExpanded = true)
                // Keyed on the activation state, so the effect runs again only when that state
                // changes by equality; an equal state emitted twice does not repeat the action.
                LaunchedEffect(uiState.value.googleReviewsActivationState) {
                    handleGoogleActivationState(uiState.value.googleReviewsActivationState) {
                        // The locations argument is not used here, because the sheet reads them
                        // from uiState.
                        coroutineScope.launch { googleAuthState.show() }
                    }
                }
                ModalBottomSheetLayout(
                    sheetContent = {
                        SelectLocationBottomSheet(uiState.value) {
                            coroutineScope.launch { googleAuthState.hide() }
                        }
                    },
                    sheetState = googleAuthState,
                    sheetGesturesEnabled = false,
                    sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                ) {
                    IntegrationDetailScreen(
                        uiModel = uiState.value.uiModel,
                        isLoading = uiState.value.isLoading,
                        onConnectClick = viewModel::onConnectClick,
                        onArticleClick = ::handleArticleClick,
                        onBackClick = findNavController()::navigateUp,
                        onGetProClick = ::handleTryProClicked,
                        onInstructionsClick = viewModel::trackInstructionsClick)
                }
            }
        }
    }

    /**
     * Also reports closure on every resume, including the first and the one after the result
     * callback, so the view model hears of it even when the tab is left without a result.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onAuthScreenClosed()
    }

    /**
     * Renders the picker only in the ChooseLocation state, and nothing otherwise; each callback
     * reports to the view model before the sheet hides.
     */
    @Composable
    private fun SelectLocationBottomSheet(uiState: IntegrationDetailsState.GoogleReviews, onClose: () -> Unit) {
        when (val state = uiState.googleReviewsActivationState) {
            is GoogleReviewsActivationState.ChooseLocation -> SelectLocationBottomSheet(
                locations = state.locations,
                onSelectClick = { location ->
                    viewModel.onLocationSelected(location)
                    onClose()
                },
                onCloseClick = {
                    viewModel.onLocationDialogDismissed()
                    onClose()
                })
            else -> Unit
        }
    }

    /**
     * Maps each activation state to exactly one UI action; Idle does nothing. The activity?. and
     * context?. calls do nothing while the fragment is detached.
     */
    @VisibleForTesting
    internal fun handleGoogleActivationState(authState: GoogleReviewsActivationState, onShowLocationSelection: (List<BusinessLocation>) -> Unit) {
        when (authState) {
            is GoogleReviewsActivationState.ChooseLocation -> {
                activity?.closeAuthScreen()
                onShowLocationSelection(authState.locations)
            }
            is GoogleReviewsActivationState.CloseGoogleAuthScreen -> activity?.closeAuthScreen()
            is GoogleReviewsActivationState.OpenGoogleAuthScreen -> {
                // With no context, no intent is built and nothing launches.
                val intent = context?.getCustomTabsIntent(session = authState.session, url = authState.url)
                if (intent != null) customTabsLauncher.launch(intent)
            }
            is GoogleReviewsActivationState.Error -> showToast(authState.error.toErrorMessage(resources))
            GoogleReviewsActivationState.NoLocationAvailable -> {
                activity?.closeAuthScreen()
                showNoLocationsDialog()
            }
            GoogleReviewsActivationState.Idle -> Unit
        }
    }

    /**
     * Dismisses any dialog still held in the shared dialog field before replacing it, so only one
     * is showing; the OK click reports the dismissal to the view model.
     */
    private fun showNoLocationsDialog() {
        dialog?.dismiss()
        dialog = context?.let {
            val config = DialogConfig(
                title = getString(R.string.integration_google_auth_no_locations_dialog_title),
                description = getString(R.string.integration_google_auth_no_locations_dialog_description),
                positiveButtonTitle = getString(R.string.okay),
                negativeButtonTitle = "",
                onPositiveClick = viewModel::onLocationDialogDismissed,
                onNegativeClick = {},
                isCancelable = false,
            )
            it.createNativeDialog(dialogConfig = config)
        }
        dialog?.show()
    }

    private fun showToast(message: String) {
        // requireContext throws when detached; this runs from the effect only while the
        // composition is alive.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
