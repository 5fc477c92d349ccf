/*
 * Hosts the delete-account screen in a fragment by wrapping the Compose DeleteAccountScreen in a
 * ComposeView and feeding it the view model's userName state. Each screen callback logs an
 * analytics event. The callbacks then either open a customer-service dialog, whose accept button
 * calls handleSupportRequest, or navigate to the statistics destination; back navigates up. The
 * dialog is kept in a field so that repeated taps do not open a second one and so that
 * onDestroyView can dismiss it.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete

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

class DeleteAccountFragment : Fragment() {

    /**
     * Scoped to this fragment and built by the factory, so the same instance survives
     * configuration changes.
     */
    private val viewModel by viewModels<DeleteAccountViewModel> {
        DeleteAccountViewModelFactory()
    }

    private var helpDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val navController = findNavController()
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle rather than to the fragment itself,
            // so the composition is torn down in step with onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Recomposes the screen each time the view model publishes a new user name.
                val userName by viewModel.userName.collectAsState()
                DeleteAccountScreen(
                    userName = userName,
                    onSupportRequestClick = {
                        AnalyticsHelper.trackEvent(analyticsEvent = AnalyticsEvent(
                                component = "Account_management",
                                event = "delete_help_select",
                            )
                        )
                        showCustomerServiceDialog()
                    },
                    onProceedClick = {
                        AnalyticsHelper.trackEvent(analyticsEvent = AnalyticsEvent(
                                component = "Account_management",
                                event = "delete_nohelp_select",
                            )
                        )
                        val direction =
                            DeleteAccountFragmentDirections.actionNavDeleteAccountToStatistics()
                        navController.navigate(direction)
                    },
                    onBackClick = navController::navigateUp
                )
            }
        }
    }

    private fun showCustomerServiceDialog() {
        // Ignores repeated support taps while a dialog is already visible, so dialogs never stack.
        if (helpDialog?.isShowing == true) return
        // Uses context?. so that nothing is built or shown when the fragment has no context; the
        // negative button passes an empty action.
        helpDialog = context?.createNativeDialog(
            DialogConfig(
                title = getString(R.string.contact_delete_account_customer_service_prompt_title),
                description = getString(R.string.contact_delete_account_customer_service_prompt_message),
                positiveButtonTitle = getString(R.string.contact_delete_account_customer_service_prompt_accept),
                negativeButtonTitle = getString(R.string.contact_delete_account_customer_service_prompt_reject),
                onPositiveClick = viewModel::handleSupportRequest,
                onNegativeClick = {},
            )
        )
        helpDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving its view, and clearing the field lets
        // the next view start without a stale reference.
        helpDialog?.dismiss()
        helpDialog = null
    }
}
