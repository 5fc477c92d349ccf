/*
 * Hosts a Compose screen inside a Fragment. The view model's uiState flow drives
 * ResetPasswordScreen, and the screen's callbacks go back to the view model, apart from back,
 * which navigates up. The composition is disposed when the fragment's view lifecycle is destroyed,
 * so it does not outlive the view.
 */
package com.nordevio.container.presentation.ui.fragments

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
import com.nordevio.container.presentation.ui.compose.components.ResetPasswordScreen
import com.nordevio.container.presentation.viewmodel.ResetPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The forgot-password screen (start graph's nav_reset_password): ResetPasswordScreen for the email
 * that the log-in screen hands on (ResetPasswordFragmentArgs), which ResetPasswordViewModel reads
 * and sends the reset request for.
 */
@AndroidEntryPoint(Fragment::class)
class ResetPasswordFragment : Hilt_ResetPasswordFragment() {
    /**
     * Scoped to this fragment by viewModels(), which Hilt can supply because the fragment is an
     * entry point.
     */
    private val viewModel: ResetPasswordViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes on each new state, and .value reads the current one.
                val uiState = viewModel.uiState.collectAsState().value
                ResetPasswordScreen(
                    uiState = uiState,
                    onResetPasswordClicked = viewModel::sendResetPasswordRequest,
                    onBackPress = { findNavController().navigateUp() },
                    onEmailChanged = viewModel::onEmailChanged,
                )
            }
        }
    }
}
