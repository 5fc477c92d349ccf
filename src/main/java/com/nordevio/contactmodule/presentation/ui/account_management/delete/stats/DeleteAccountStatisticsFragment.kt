/*
 * Shows a Compose screen in a fragment, feeding it the view model's UI state and wiring its
 * callbacks: support requests go to the view model, continuing logs an analytics event and then
 * navigates to the reasons screen, and back navigates up.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper

class DeleteAccountStatisticsFragment : Fragment() {
    /**
     * Scoped to this fragment, so the view model and its state survive configuration changes; the
     * factory builds it with no arguments.
     */
    private val viewModel by viewModels<DeleteAccountStatisticsViewModel> {
        DeleteAccountStatisticsViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view's lifecycle rather than the fragment's, since the fragment
            // can outlive its view on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each new state emission triggers recomposition with the latest value.
                val state = viewModel.uiState.collectAsState().value

                DeleteAccountStatisticsScreen(
                    state = state,
                    onSupportRequestClick = viewModel::handleSupportRequest,
                    onContinueClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Account_management",
                                event = "delete_cnfrmnohelp_select"
                            )
                        )
                        navController.navigate(
                            DeleteAccountStatisticsFragmentDirections.actionNavDeleteAccountStatisticsToReasons()
                        )
                    },
                    onBackClick = navController::navigateUp,
                )
            }
        }
    }
}
