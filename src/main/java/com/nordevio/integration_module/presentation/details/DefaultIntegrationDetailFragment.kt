/*
 * Shows an integration's detail screen in Compose inside a fragment and turns its clicks into
 * view-model calls and navigation. Screen state comes from a fragment-scoped view model built by
 * the injected factory. A connect request also goes to a view model shared across the activity, so
 * other screens of the same activity can act on it.
 */
package com.nordevio.integration_module.presentation.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import com.nordevio.integration_module.presentation.details.ui.IntegrationDetailScreen
import com.nordevio.integration_module.presentation.viewmodel.ConnectIntegrationEvent
import com.nordevio.integration_module.presentation.viewmodel.ConnectShareViewModel
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(IntegrationDetailsFragment::class)
internal class DefaultIntegrationDetailFragment : Hilt_DefaultIntegrationDetailFragment() {

    @Inject
    lateinit var viewModelFactory: DefaultIntegrationDetailsViewModelFactory

    /**
     * Scoped to the activity, so the connect event reaches the same instance that other fragments
     * of this activity obtain.
     */
    private val connectShareViewModel: ConnectShareViewModel by activityViewModels()

    /**
     * The factory is read only when the view model is first used, which happens after injection
     * has set it.
     */
    override val viewModel: DefaultIntegrationDetailsViewModel by viewModels {
        viewModelFactory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed, even while the fragment itself lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        composeView.setContent {
            val uiState by viewModel.uiState.collectAsState()
            val isLoading = uiState.isLoading
            val uiModel = uiState.uiModel

            val onArticleClick = remember(this) { ::handleArticleClick }
            val onBackClicked = remember(composeView.findNavController()) {
                composeView.findNavController()::navigateUp
            }
            val onTryProClicked = remember(this) { ::handleTryProClicked }
            val onInstructionsClicked = remember(viewModel) {
                viewModel::trackInstructionsClick
            }
            // Keyed on uiState so the lambda reads the current title; without that key it would
            // keep the title from its first build.
            val onConnectClicked = remember(this, uiState) {
                {
                    viewModel.onConnectClick()

                    // The title is looked up as an integration name; when nothing matches, only
                    // the view model's click handler runs and no event is sent.
                    val integration = SupportedIntegration
                        .fromIntegrationName(name = uiState.uiModel.title)

                    if(integration != null) {
                        // A matched integration with no stored user id throws here, after
                        // onConnectClick has already run.
                        val userId = IntegrationAppPreferences.userId
                            ?: throw IllegalArgumentException("Required value was null.")

                        connectShareViewModel.onConnectIntegration(
                            ConnectIntegrationEvent(
                                integration = integration,
                                userId = userId
                            )
                        )
                    }
                }
            }

            // Back is wrapped in a new lambda, so the screen receives a fresh instance on each
            // recomposition.
            IntegrationDetailScreen(
                uiModel,
                isLoading,
                onConnectClicked,
                onArticleClick,
                { onBackClicked() },
                onTryProClicked,
                onInstructionsClicked
            )
        }
        return composeView
    }
}
