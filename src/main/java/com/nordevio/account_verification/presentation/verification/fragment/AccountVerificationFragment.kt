/*
 * Hosts the account verification Compose screen in a fragment and turns OTP edits and button taps
 * into events for the fragment-scoped view model. The view model publishes uiState, which the
 * screen renders, and a uiEvent flow that is handed to the screen and also collected in
 * onViewCreated for navigation and logout. The optional button either skips back with an analytics
 * event during a grace period or asks for logout. Snack bar messages for NavigateUp go through the
 * activity-scoped shared view model.
 */
package com.nordevio.account_verification.presentation.verification.fragment

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.account_verification.presentation.verification.compose.AccountVerificationScreen
import com.nordevio.account_verification.presentation.verification.state.AccountVerificationEvent
import com.nordevio.account_verification.presentation.verification.state.UiEvent
import com.nordevio.account_verification.presentation.verification.viewmodel.AccountVerificationViewModel
import com.nordevio.schedulingEvents.AppSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(Fragment::class)
class AccountVerificationFragment : Hilt_AccountVerificationFragment() {

    /**
     * Scoped to this fragment, so its state is cleared when the fragment is removed for good.
     */
    private val viewModel: AccountVerificationViewModel by viewModels()
    /**
     * Scoped to the host activity, so it outlives this fragment and is shared with other fragments
     * of that activity.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                // Disposes the composition when the fragment's view lifecycle is destroyed, not
                // when the view is detached from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                // Collects only while the lifecycle is at least STARTED, and each new state
                // triggers recomposition.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                // The flow itself is passed on uncollected, and the screen does its own collecting
                // for snack bars.
                val uiEvent = viewModel.uiEvent

                AccountVerificationScreen(
                    uiEvent = uiEvent,
                    state = uiState,
                    onOtpChanged = { newOtp ->
                        viewModel.onEvent(AccountVerificationEvent.OtpChanged(newOtp))
                    },
                    onPrimaryButtonClick = {
                        viewModel.onEvent(AccountVerificationEvent.PrimaryButtonClicked)
                    },
                    onSecondaryButtonClick = {
                        viewModel.onEvent(AccountVerificationEvent.SecondaryButtonClicked)
                    },
                    onOptionalButtonClick = {
                        if (uiState.isGracePeriodActive) {
                            // Case: Internal Skip -> Local Nav + Analytics
                            findNavController().navigateUp()
                            // Which branch runs depends on isGracePeriodActive in the most
                            // recently collected state.
                            viewModel.triggerAnalyticsEvent("accver_otp_skip")
                        } else {
                            // Case: Logout -> Delegate to Activity
                            viewModel.requestLogout()
                        }
                    }
                )

                // Disabled, so it intercepts nothing and system back keeps its default behaviour.
                BackHandler(enabled = false) {}
            }
        }
    }

    /**
     * Uses the view lifecycle because the fragment instance can outlive its view, and the
     * collection is cancelled with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collect events that need Fragment/SharedViewModel interaction (Navigation & SnackBar)
        viewModel.uiEvent
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { event ->
                when (event) {
                    is UiEvent.NavigateUp -> {
                        // Navigation handled in the view layer
                        appSharedViewModel.showSnackBar(getString(event.messageRes))
                        // The message is resolved and passed to the shared view model before
                        // popping, so showing it does not depend on this fragment.
                        findNavController().navigateUp()
                    }

                    is UiEvent.RequestLogout -> {
                        (activity as? LogoutHandler)?.onLogoutRequested()
                    }

                    // the screen's own collector shows the snack bar
                    is UiEvent.ShowSnackBar -> Unit
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
