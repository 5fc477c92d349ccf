/*
 * Shows the Setmore review integration detail screen as Compose content inside a fragment and
 * reports activation errors as long toasts. The view model comes from an injected factory; its UI
 * state feeds IntegrationDetailScreen, whose clicks go to the view model, to navigation or to the
 * fragment's own handlers. Activation errors are collected separately, once the view exists.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.integration_module.presentation.details.mapper.toErrorMessage
import com.nordevio.integration_module.presentation.details.ui.IntegrationDetailScreen
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt generates the Hilt_ superclass on top of IntegrationDetailsFragment; it injects the fields
 * before the view model is first used.
 */
@AndroidEntryPoint(IntegrationDetailsFragment::class)
internal class SetmoreIntegrationDetailFragment :
    Hilt_SetmoreIntegrationDetailFragment() {

    @Inject
    lateinit var viewModelFactory: SetmoreReviewsIntegrationDetailsViewModelFactory

    /**
     * The factory producer reads the lateinit factory lazily, so the view model must not be
     * touched before injection has run.
     */
    override val viewModel: SetmoreReviewsIntegrationDetailsViewModel by viewModels(
        factoryProducer = ::viewModelFactory
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than the
        // fragment's, so it is disposed whenever the view is destroyed.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            val state by viewModel.uiState.collectAsState()
            val navController = findNavController()
            IntegrationDetailScreen(
                uiModel = state.uiModel,
                isLoading = state.isLoading,
                onConnectClick = viewModel::onConnectClick,
                onArticleClick = ::handleArticleClick,
                onBackClick = navController::navigateUp,
                onGetProClick = ::handleTryProClicked,
                onInstructionsClick = viewModel::trackInstructionsClick
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeActivationErrors()
    }

    private fun observeActivationErrors() {
        // Collection is scoped to the view lifecycle: it is cancelled when the view is destroyed
        // and started again when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.activationErrors.collect { error ->
                context?.showToast(error.toErrorMessage(resources), Toast.LENGTH_LONG)
            }
        }
    }
}
