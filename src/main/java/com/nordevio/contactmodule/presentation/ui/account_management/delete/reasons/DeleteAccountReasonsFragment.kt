/*
 * Builds the account-deletion reasons screen as a ComposeView that renders
 * DeleteAccountReasonsScreen. Continuing first logs an analytics event, then navigates to the OTP
 * destination with the value the screen passes back. Going back pops the navigation stack.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.reasons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper

class DeleteAccountReasonsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The controller is resolved once, before composition, and both click lambdas capture this
        // single instance.
        val navController = findNavController()

        val composeView = ComposeView(requireContext())
        // Disposal is tied to the view tree's lifecycle, so the composition is released when the
        // fragment's view is destroyed even if the fragment stays on the back stack.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // The value the screen hands to onContinueClick is forwarded as the navigation
            // argument, after the event is tracked.
            DeleteAccountReasonsScreen(
                onContinueClick = {
                    AnalyticsHelper.trackEvent (
                        AnalyticsEvent (
                            component = "Account_management",
                            event = "delete_continue_select",
                        )
                    )

                    val directions = DeleteAccountReasonsFragmentDirections
                        .actionNavDeleteAccountReasonsToOtp(it)
                    navController.navigate(directions)
                },
                onBackClick = { navController.navigateUp() }
            )
        }
        return composeView
    }
}
