/*
 * Shows the integrations list as a Compose screen hosted in a fragment and routes each integration
 * to its own detail screen. The ComposeView collects the view model's uiState and draws a header,
 * the list, and a progress bar while loading. Item taps and navigation events from the view model
 * both go through openIntegrationDetails, which picks NavDirections from the service name. Try-pro
 * taps submit an optional analytics event, then hand off to billing navigation. Billing navigation
 * may open a permission-denied dialog; the fragment keeps that dialog and dismisses it in
 * onDestroy.
 */
package com.nordevio.integration_module.presentation.list

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.list.ui.IntegrationsScreen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class IntegrationListFragment : Hilt_IntegrationListFragment() {

    private val viewModel: IntegrationViewModel by viewModels()
    /**
     * Holds the permission-denied dialog so a repeated try-pro tap can see one is already open,
     * and so onDestroy can dismiss it.
     */
    private var dialog: AlertDialog? = null

                override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so a fragment
            // kept on the back stack does not keep a composition for a view that no longer exists.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Recomposes the whole column whenever the view model emits a new uiState.
                val uiState by viewModel.uiState.collectAsState()

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas)
                ) {
                    CommonHeader(
                        title = stringResource(id = R.string.integration_common_integrations_text),
                        onBackClick = findNavController()::navigateUp
                    )

                    // Only the service is passed on a tap, so the management tab used by the video
                    // integrations comes from whatever IntegrationDetailsNavigation supplies for
                    // its other parameters.
                    IntegrationsScreen(
                        state = uiState,
                        onItemClick = { service ->
                            openIntegrationDetails(integrationDetailsNavigation = IntegrationDetailsNavigation(service))
                        },
                        onTryProClicked = ::handleTryProClicked
                    )

                    if (uiState.isLoading) {
                        CommonCircularProgressBar()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collecting in the view lifecycle scope stops when the view is destroyed, so no
        // navigation is attempted on a detached view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigateToDetails.collect { integrationDetailsNavigation ->
                openIntegrationDetails(integrationDetailsNavigation)
            }
        }
    }

    private fun openIntegrationDetails(integrationDetailsNavigation: IntegrationDetailsNavigation) {
        val service = integrationDetailsNavigation.service
        val direction: NavDirections =
            when (SupportedIntegration.fromIntegrationName(service.name)) {
                SupportedIntegration.GOOGLE_REVIEWS ->
                    IntegrationListFragmentDirections.openGoogleReviewsIntegrationDetailFragment(
                        service.id,
                        service.name
                    )

                SupportedIntegration.SETMORE_REVIEWS ->
                    IntegrationListFragmentDirections.openSetmoreReviewsIntegrationDetailFragment(
                        service.id,
                        service.name
                    )

                SupportedIntegration.INSTAGRAM_BOOKINGS ->
                    IntegrationListFragmentDirections.openInstagramIntegrationDetailFragment(
                        service.id,
                        service.name
                    )

                // Only ZOOM and GOOGLE_MEET forward videoIntegrationManagementTab; the other
                // destinations take just id and name.
                SupportedIntegration.ZOOM ->
                    IntegrationListFragmentDirections.openZoomIntegrationDetailFragment(
                        service.id,
                        service.name,
                        integrationDetailsNavigation.videoIntegrationManagementTab
                    )

                SupportedIntegration.GOOGLE_MEET ->
                    IntegrationListFragmentDirections.openGoogleMeetIntegrationDetailFragment(
                        service.id,
                        service.name,
                        integrationDetailsNavigation.videoIntegrationManagementTab
                    )

                else ->
                    IntegrationListFragmentDirections.openDefaultIntegrationDetailFragment(
                        service.id,
                        service.name
                    )
            }
        findNavController().navigate(direction, DeeplinkAnimation.navOptions)
    }

    @VisibleForTesting
    internal fun handleTryProClicked(serviceData: IntegrationDisplayItem.Service) {
        // The event is sent before the dialog check, so taps made while the dialog is showing are
        // still reported.
        serviceData.analyticsEvent?.let {
            viewModel.submitAnalyticsEvent(it)
        }
        if (dialog?.isShowing == true) return

        findNavController().handleBillingNavigation(
            billingViews = serviceData.billingDestination
        ) {
            // If the fragment is detached, context is null and dialog becomes null, so the next
            // tap is not blocked by the guard above.
            dialog = context?.showPermissionDeniedDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a still-open dialog from outliving the fragment's host, and
        // clearing the field drops the reference.
        dialog?.dismiss()
        dialog = null
    }
}
