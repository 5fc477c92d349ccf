/*
 * Binds SignupViewModel to SignupWithEmailScreen through a ComposeView. Typing sends SignupEvent
 * changes, a field's focus change runs that field's validator, and the button starts the sign-up.
 * Results that should act once arrive separately as LiveData events observed in onViewCreated: a
 * toast message, and a success flag that navigates on.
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
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.container.presentation.state.SignupEvent
import com.nordevio.container.presentation.ui.compose.components.SignupWithEmailScreen
import com.nordevio.container.presentation.viewmodel.SignupViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The email sign-up screen (start graph's nav_signup_with_email): SignupWithEmailScreen over
 * SignupViewModel's state; a finished sign-up (signed up and logged in) goes on to the sync screen.
 */
@AndroidEntryPoint(Fragment::class)
class SignupWithEmailFragment : Hilt_SignupWithEmailFragment() {
    private val viewModel: SignupViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState = viewModel.signupState.collectAsState().value
                SignupWithEmailScreen(
                    uiState = uiState,
                    onSignUpClicked = viewModel::initiateSignUp,
                    onBackPress = { findNavController().navigateUp() },
                    onFullNameChanged = { viewModel.onEvent(SignupEvent.FullNameChanged(it)) },
                    onEmailChanged = { viewModel.onEvent(SignupEvent.EmailChanged(it)) },
                    onPasswordChanged = { viewModel.onEvent(SignupEvent.PasswordChanged(it)) },
                    onFullNameFocusChanged = viewModel::validateFullName,
                    onEmailFocusChanged = viewModel::validateEmail,
                    onPasswordFocusChanged = viewModel::validatePassword,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicates.
        viewModel.toastMessage.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { context?.showToast(getString(it)) }
        }
        viewModel.signupSuccess.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                // Passes true as the sync screen's single argument.
                findNavController().navigate(
                    SignupWithEmailFragmentDirections.actionNavSignupWithEmailToNavSync(true)
                )
            }
        }
    }
}
