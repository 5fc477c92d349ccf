/*
 * Hosts the delete-account OTP step as a Compose screen inside a fragment. The screen is drawn
 * from the view model's uiState, and a long toast appears whenever that state carries an error.
 * Confirming logs an analytics event and then hands the entered value to validateOtp. Back
 * navigates up.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.R

class DeleteAccountOtpFragment : Fragment() {

    /**
     * The view model is scoped to this fragment and is built by its own factory on first access.
     */
    private val viewModel: DeleteAccountOtpViewModel by viewModels { DeleteAccountOtpViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // The composition lives until the view tree's lifecycle owner is destroyed, rather
            // than until the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.uiState.collectAsState()

                // Keyed on the whole state, so the effect reruns on any state change and toasts an
                // error that is still set again.
                LaunchedEffect(state) {
                    state.error?.let { showToast(it) }
                }

                DeleteAccountOtpScreen(
                    state = state,
                    onConfirmClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Account_management",
                                event = "delete_confrmdelete_select"
                            )
                        )
                        viewModel.validateOtp(it)
                    },
                    onBackClick = {
                        navController.navigateUp()
                    }
                )
            }
        }
    }

    private fun showToast(error: DeleteAccountOtpState.Error) {
        val message = when (error) {
            DeleteAccountOtpState.Error.Generate ->
                getString(R.string.contact_delete_account_otp_generate_error)

            is DeleteAccountOtpState.Error.Validate ->
                error.message?.takeIf { it.isNotEmpty() }
                    ?: getString(com.nordevio.contactmodule.unified.R.string.contact_toast_message_something_went_wrong)
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
