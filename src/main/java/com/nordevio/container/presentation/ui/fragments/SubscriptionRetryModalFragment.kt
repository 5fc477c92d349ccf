/*
 * Shows a Compose retry prompt inside a themed dialog, with its texts and buttons driven by the
 * view model's UI state. Confirming logs an analytics event, opens the store's subscription page
 * only when the state grants owner access, and then dismisses. Cancelling logs the cancel event
 * named in the state before dismissing. The neutral button starts a chat.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.composables.CustomDialog
import com.nordevio.container.presentation.viewmodel.SubscriptionRetryModalViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class SubscriptionRetryModalFragment : Hilt_SubscriptionRetryModalFragment() {
    /**
     * Scoped to this fragment, so the state survives configuration changes while the dialog stays
     * open.
     */
    private val viewModel: SubscriptionRetryModalViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DefaultAlertDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view tree's lifecycle, so it does not outlive the
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Recomposes the dialog whenever uiState emits.
                val state = viewModel.uiState.collectAsState()

                // Optional texts are resolved only when the state supplies a resource id,
                // otherwise null is passed. The cancel handler reads uiState.value at click time,
                // so it logs the latest cancel event.
                CustomDialog(
                    headerText = stringResource(com.nordevio.container.R.string.container_subscription_retry_header),
                    contentText = stringResource(state.value.contentTextRes),
                    confirmButtonText = state.value.confirmButtonText?.let { stringResource(it) },
                    cancelButtonText = stringResource(state.value.cancelTextRes),
                    showCancelButton = state.value.displayCancelButton,
                    neutralButtonText = state.value.optionalTestRes?.let { stringResource(it) },
                    onNeutralButtonClicked = viewModel::startChat,
                    onConfirmClicked = ::navigateManageSubscription,
                    onCancelClicked = {
                        viewModel.triggerAnalyticsEvent(viewModel.uiState.value.cancelAnalyticEvent)
                        dismiss()
                    },
                    onDismissRequest = ::dismiss,
                )
            }
        }
    }

    private fun navigateManageSubscription() {
        viewModel.triggerAnalyticsEvent("retryperiod_trialprompt_update")
        // Without owner access no page is opened, but the event is still logged and the dialog
        // dismissed.
        if (viewModel.uiState.value.hasOwnerAccess) {
            requireContext().openUrlInBrowser(MANAGE_SUBSCRIPTION_URL)
        }
        dismiss()
    }

    companion object {
        const val MANAGE_SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions"
    }
}
