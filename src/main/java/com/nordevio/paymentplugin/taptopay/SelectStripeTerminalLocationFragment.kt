/*
 * Hosts a Compose location-picking screen inside a Fragment. The view model's state flow drives
 * the content. User actions either open the add-location destination or go back to checkout.
 * Continuing first tells the view model about the selection and then leaves. Both back and
 * continue rebuild the checkout destination from this screen's own nav arguments.
 */
package com.nordevio.paymentplugin.taptopay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.paymentplugin.R

internal class SelectStripeTerminalLocationFragment : Fragment() {

    private val args: SelectStripeTerminalLocationFragmentArgs by navArgs()

    /**
     * The view model is scoped to this fragment and built by the factory, so it survives
     * configuration changes along with the fragment.
     */
    private val viewModel: SelectStripeTerminalLocationViewModel by viewModels {
        SelectStripeTerminalLocationViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // merely when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each new state emitted by the view model triggers a recomposition with the
                // latest value.
                val state by viewModel.state.collectAsState()

                // Callbacks are remembered so they keep their identity across recompositions.
                val onNavigateBack = remember(this@SelectStripeTerminalLocationFragment, navController) {
                    { navigateBack(navController) }
                }
                val onAddLocationClicked = remember(navController) {
                    { navController.navigate(R.id.addStripeTerminalLocation, null, DeeplinkAnimation.navOptions) }
                }
                val onLocationChecked = remember(viewModel) { viewModel::onLocationChecked }
                // The view model handles the selection before navigation starts, so it sees the
                // choice before this screen leaves the back stack.
                val onContinueClicked = remember(this@SelectStripeTerminalLocationFragment, navController) {
                    { viewModel.onLocationSelected(); navigateBack(navController) }
                }

                SelectStripeTerminalLocationContent(
                    state = state,
                    onNavigateUp = onNavigateBack,
                    onAddLocationClicked = onAddLocationClicked,
                    onLocationChecked = onLocationChecked,
                    onLocationSelected = onContinueClicked
                )
            }
        }
    }

    /*
     * Returns to the checkout screen, passing this screen's nav arguments back to it.
     */
    private fun navigateBack(navController: NavController) {
        // Popping up to checkout inclusively removes the old checkout entry and everything above
        // it, including this screen, leaving a single checkout entry.
        navController.navigate(
            R.id.paymentCheckoutFragment,
            args.toBundle(),
            NavOptions.Builder()
                .setPopUpTo(R.id.paymentCheckoutFragment, inclusive = true)
                .build()
        )
    }
}
