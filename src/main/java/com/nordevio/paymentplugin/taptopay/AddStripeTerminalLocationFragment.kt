/*
 * Hosts a Compose screen for adding a Stripe Terminal location, with a view model holding its
 * state. The screen redraws from the view model's state flow and passes location edits and save
 * requests back to the view model. Once the state reports a created location, it navigates back to
 * a fresh selection screen. Toast requests are shown and then acknowledged to the view model so it
 * can clear the message.
 */
package com.nordevio.paymentplugin.taptopay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.nordevio.paymentplugin.R

internal class AddStripeTerminalLocationFragment : Fragment() {

    /**
     * The view model is scoped to this fragment, so it outlives view recreation such as rotation.
     */
    private val viewModel: AddStripeTerminalLocationViewModel by viewModels {
        AddStripeTerminalLocationViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured once per view creation and shared by the navigation effect and the up callback
        // below.
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not the
            // fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val state = viewModel.state.collectAsState().value

                // Keyed on Unit, the effect launches once while locationCreated stays true, so
                // recompositions do not navigate again.
                if (state.locationCreated) {
                    // Reopen the location selection screen fresh, dropping the old copy from the back stack
                    LaunchedEffect(Unit) {
                        navController.navigate(
                            resId = R.id.selectStripeTerminalLocation,
                            args = null,
                            navOptions = NavOptions.Builder()
                                .setPopUpTo(
                                    destinationId = R.id.selectStripeTerminalLocation,
                                    inclusive = true,
                                )
                                .build(),
                        )
                    }
                }

                AddStripeTerminalLocationContent(
                    state = state,
                    onLocationDetailsUpdated = viewModel::onLocationDetailsUpdated,
                    onNavigateUp = navController::navigateUp,
                    onSaveLocation = viewModel::saveLocation,
                    showToast = { message ->
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        viewModel.errorDisplayed()
                    }
                )
            }
        }
    }
}
