/*
 * Shows a Compose account-selection screen inside a fragment that gets its logout behaviour from
 * BaseLogoutFragment through Hilt. The view model supplies UI state and one-off actions. The
 * fragment renders the state and passes user events back to the view model. It reacts to actions
 * by logging out or by showing a single network-failure dialog, whose reference is kept so repeats
 * are suppressed and it can be dismissed when the view is destroyed.
 */
package com.nordevio.container.presentation.ui.accountSelection

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.container.R
import com.nordevio.container.presentation.actions.AccountSelectionAction
import com.nordevio.container.presentation.ui.compose.components.AccountSelectionScreen
import com.nordevio.container.presentation.ui.fragments.BaseLogoutFragment
import dagger.hilt.android.AndroidEntryPoint
import com.nordevio.androidcommons.R as CommonsR

/**
 * Hilt generates Hilt_AccountSelectionFragment as a subclass of the class named here, so this
 * fragment inherits from BaseLogoutFragment.
 */
@AndroidEntryPoint(BaseLogoutFragment::class)
class AccountSelectionFragment : Hilt_AccountSelectionFragment() {
    private val viewModel: AccountSelectionViewModel by viewModels()
    /**
     * Keeps the last shown dialog so that a visible one is not stacked and can be closed in
     * onDestroyView.
     */
    private var dialog: AlertDialog? = null

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle instead of to the
        // ComposeView's window attachment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val uiState by viewModel.uiState.collectAsState()
            // The Unit key starts collection once per composition, so recomposition does not
            // restart it; leaving the composition cancels it.
            LaunchedEffect(Unit) {
                viewModel.accountSelectionAction.collect {
                    when (it) {
                        AccountSelectionAction.TriggerLogout -> triggerLogout()
                        is AccountSelectionAction.ShowNoNetworkMessage ->
                            requireContext().showSwitchFailedDialog()
                    }
                }
            }
            val navController = findNavController()

            AccountSelectionScreen(
                state = uiState,
                onNavigateBack = navController::navigateUp,
                onSwitchAccount = viewModel::onSwitchButtonClicked,
                onAccountSelected = viewModel::onSelectAccount,
                onRetry = viewModel::loadAccounts
            )
        }
    }

    @Suppress("MagicNumber")
    private fun Context.showSwitchFailedDialog() {
        // If dialog is already visible, dont show again
        dialog?.apply {
            // Returns early so that repeated network-failure actions while the dialog is open show
            // only one dialog.
            if (isShowing) return
        }
        val title = getString(
            R.string.container_failed_to_switch_account_due_to_network
        )
        val buttonLabel = getString(CommonsR.string.android_commons_okay)
        // Sets only the positive button, with an empty handler; needToSetNegativeButton turns the
        // negative button off.
        val dialogConfig = DialogConfig(
            title = title,
            positiveButtonTitle = buttonLabel,
            negativeButtonTitle = "",
            onPositiveClick = {},
            onNegativeClick = {},
            isCancelable = true,
            needToSetNegativeButton = false,
            isPositiveButtonEnabled = true
        )
        dialog = createNativeDialog(
            dialogConfig = dialogConfig
        )
        dialog?.show()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open dialog along with the view, and clearing the field lets the next view
        // start without it.
        dialog?.dismiss()
        dialog = null
    }
}
