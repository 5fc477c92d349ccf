/*
 * Shows a full-screen Compose list of integrations inside a Fragment, and redraws it each time the
 * view model's uiState emits. Tapping an item opens its detail screen by deep link. Tapping "try
 * pro" first submits the item's analytics event, if it has one. It then opens a premium account
 * screen, or shows an error dialog when the item has no destination. The dialog is kept in a field
 * so repeated taps do not stack copies, and it is dismissed when the fragment is destroyed.
 */
package com.nordevio.integration_module.domain.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.billingSDK.utils.BillingSDKDeepLink
import com.nordevio.integration_module.R
import com.nordevio.integration_module.composable.integrationui.IntegrationsScreen
import com.nordevio.integration_module.domain.viewmodel.IntegrationViewModel
import com.nordevio.integration_module.domain.viewmodel.IntegrationViewModelFactory
import com.nordevio.integration_module.util.IntegrationDeeplink
import com.nordevio.integration_module.util.showTryProErrorDialog

class IntegrationListFragment : Fragment() {

    /**
     * Holds the error dialog from the last "try pro" tap without a destination; it is checked
     * before showing another and cleared in onDestroy.
     */
    var dialog: AlertDialog? = null
    /**
     * The view model is created lazily through the factory and scoped to this fragment.
     */
    private val viewModel: IntegrationViewModel by viewModels {
        IntegrationViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle owner is destroyed, so it does
            // not outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state = viewModel.uiState.collectAsState()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CommonHeader(
                        title =  stringResource(R.string.integration_common_integrations_text),
                        onBackClick = findNavController()::navigateUp
                    )
                    IntegrationsScreen(
                        state = currentState(state),
                        onItemClick = { item: IntegrationDisplayItem.Service ->
                            findNavController().navigate(
                                IntegrationDeeplink.getIntegrationDetailUri(item.id, item.showTryProLabel),
                                DeeplinkAnimation.navOptions
                            )
                        },
                        onTryProClicked = this@IntegrationListFragment::handleTryProClicked,
                    )
                    // While loading, the progress bar is added after the list in the same column.
                    if (currentState(state).isLoading) {
                        CommonCircularProgressBar()
                    }
                }
            }
        }
    }

    private fun handleTryProClicked(item: IntegrationDisplayItem.Service) {
        // The analytics event is optional; items without one skip submission.
        item.analyticsEvent?.let { event ->
            viewModel.submitAnalyticsEvent(event)
        }

        // With no destination there is nowhere to navigate, so an error dialog is shown instead,
        // once only while it is still visible.
        if (item.tryProDestination == null) {
            if (dialog?.isShowing == true) {
                return
            }

            // If the fragment has no context, the dialog stays null and nothing is shown.
            dialog = context?.showTryProErrorDialog()
            dialog?.show()
            return
        }

        // tryProDestination is smart-cast to non-null here, and its name selects the premium
        // screen.
        val navDestination = BillingSDKDeepLink.getAccountPremiumFragmentDeepLink(item.tryProDestination.name)
        findNavController().navigate(navDestination, DeeplinkAnimation.navOptions)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here keeps the dialog from outliving the fragment.
        dialog?.dismiss()
        dialog = null
    }
}

/**
 * Reading value during composition subscribes the caller to later state changes.
 */
private fun currentState(
    state: State<IntegrationsState>
) = state
    .value
