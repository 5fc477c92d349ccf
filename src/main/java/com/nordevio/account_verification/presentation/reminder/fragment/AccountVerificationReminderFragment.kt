/*
 * Shows a reminder asking the user to verify their account, and the user cannot close it by
 * tapping outside or pressing back. On tablets it is a plain dialog, and on other devices a bottom
 * sheet that cannot be dragged. The Compose content reads its state from the view model. The
 * primary button records an analytics event, navigates to verification by deep link and then
 * closes the reminder. Dismissing records an event that depends on whether the user is the owner
 * and whether the grace period is active, and a non-owner outside the grace period is also asked
 * to log out.
 */
package com.nordevio.account_verification.presentation.reminder.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.account_verification.presentation.reminder.compose.AccountVerificationModalScreen
import com.nordevio.account_verification.presentation.reminder.viewmodel.AccountVerificationReminderViewModel
import com.nordevio.account_verification.util.deeplinks.AccountVerificationDeepLinkImpl
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * The generated Hilt base class extends BottomSheetDialogFragment, which is how this fragment gets
 * a dialog and view model injection.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
internal class AccountVerificationReminderFragment : Hilt_AccountVerificationReminderFragment() {

    private val viewModel: AccountVerificationReminderViewModel by viewModels()

    /**
     * This is lazy because requireContext() works only once the fragment is attached; it first
     * runs inside onCreateDialog.
     */
    private val isTablet by lazy { Helper().isTablet(requireContext()) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (isTablet) {
            Dialog(requireContext(), R.style.DefaultAlertDialogTheme)
        } else {
            BottomSheetDialog(requireContext(), R.style.RoundedBottomSheetTheme).apply {
                // Turning off dragging stops the sheet from being swiped down, which would close
                // it.
                behavior.isDraggable = false
            }
        }.apply {
            // This and the next call block every built-in way to close the dialog, so it closes
            // only through the dismiss() calls below.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Consume the back key release so the dialog stays open
            setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the lifecycle is below STARTED.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                AccountVerificationModalScreen(
                    uiState = uiState,
                    onPrimaryButtonClicked = {
                        navigateToAccountVerification()
                        viewModel.triggerAnalyticsEvent("accver_sendcode_select")
                        dismiss()
                    },
                    onDismiss = {
                        if (uiState.isOwner()) {
                            // The owner check comes first, so an owner gets this event even while
                            // the grace period is active.
                            viewModel.triggerAnalyticsEvent("accver_owner_dismiss")
                        } else if (uiState.isGracePeriodActive) {
                            viewModel.triggerAnalyticsEvent("accver_nonowner_dismiss")
                        } else {
                            // If the host activity does not implement LogoutHandler, only the
                            // event and dismiss() happen.
                            viewModel.triggerAnalyticsEvent("accver_logout_select")
                            (activity as? LogoutHandler)?.onLogoutRequested()
                        }
                        dismiss()
                    }
                )
            }
        }
    }

    private fun navigateToAccountVerification() {
        // The grace flag is read from the current state when the button is tapped and is passed
        // into the deep link URI.
        findNavController().navigate(
            AccountVerificationDeepLinkImpl.getAccountVerificationFragmentUri(viewModel.uiState.value.isGracePeriodActive),
            DeeplinkAnimation.navOptions
        )
    }
}
