/*
 * Hosts the account management Compose screen inside a fragment and routes its delete-account tap
 * based on the view model's UI state. When the state carries a plan name, the tap shows a
 * one-button dialog naming that plan instead of navigating. Otherwise it navigates to the
 * delete-account destination. The dialog reference is kept between calls so repeated taps don't
 * stack dialogs, and it is dismissed and cleared when the view is destroyed.
 */
package com.nordevio.contactmodule.presentation.ui.account_management

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.contactmodule.R

class AccountManagementFragment : Fragment() {

    private val viewModel: AccountManagementViewModel by viewModels {
        AccountManagementViewModelFactory()
    }

    /**
     * Null when no dialog exists; read by showPremiumDialog to skip a second dialog and by
     * onDestroyView to dismiss it.
     */
    private var cancelPlanDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle rather than the fragment, so
            // it is disposed and rebuilt with each new view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each new state recomposes the screen, so the click lambdas below read the latest
                // planName at tap time.
                val uiState by viewModel.uiState.collectAsState()

                AccountManagementScreen(
                    !uiState.isLoading,
                    onDeleteAccountClick = {
                        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Account_management", event = "acctmng_delete_select"))
                        val planName = uiState.planName
                        if (planName != null) {
                            showPremiumDialog(planName)
                        } else {
                            val action = AccountManagementFragmentDirections
                                .actionNavAccountManagementToDeleteAccount()
                            navController.navigate(action)
                        }
                    },
                    onBackClick = {
                        navController.navigateUp()
                    }
                )
            }
        }
    }

    private fun showPremiumDialog(planName: String) {
        // Two quick taps while a dialog is open show it only once.
        if (cancelPlanDialog?.isShowing == true) return

        // context is null once the fragment is detached, which leaves the field null and makes the
        // show call a no-op.
        cancelPlanDialog = context?.let { ctx ->
            ctx.createNativeDialog(
                DialogConfig(
                    title = getString(R.string.contact_delete_account_premium_dialog_title),
                    description = getString(R.string.contact_delete_account_premium_dialog_description, planName),
                    positiveButtonTitle = getString(R.string.contact_delete_account_premium_dialog_confirmation),
                    negativeButtonTitle = "",
                    onNegativeClick = {},
                    onPositiveClick = {},
                )
            )
        }
        cancelPlanDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving the view; clearing lets the next view
        // start without a stale reference.
        cancelPlanDialog?.dismiss()
        cancelPlanDialog = null
    }
}
