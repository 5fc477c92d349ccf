/*
 * Hosts the Compose email and password login screen inside a fragment and turns LoginViewModel
 * outputs into navigation, dialogs, toasts and loader changes. Input from the Compose callbacks
 * goes to the view model. handleLogin shows the shared transparent loader before calling
 * loginUser, and every error, login event or new-password signal hides it again. Observers are
 * tied to the view lifecycle in onViewCreated, while the new-password result listener is
 * registered in onResume. A single dialog reference is kept so onDestroyView can cancel a dialog
 * that is still showing.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Dialog
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.container.R
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.container.presentation.ui.compose.components.LoginWithEmailScreen
import com.nordevio.container.presentation.ui.events.LoginErrorMessage
import com.nordevio.container.presentation.ui.events.LoginEvent
import com.nordevio.container.presentation.viewmodel.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(Fragment::class)
class LoginWithEmailFragment : Hilt_LoginWithEmailFragment() {
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Holds the dialog most recently created by the show methods so onDestroyView can cancel it.
     * Each new dialog replaces the previous reference.
     */
    private var dialog: Dialog? = null
    /**
     * Scoped to the activity, so the loader shown here is the same one other screens in that
     * activity control.
     */
    private val sharedUIViewModel: SharedUIViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()

        // Logs in again with the password returned from the new-password screen
        setFragmentResultListener("newPasswordKey") { _, bundle ->
            val receivedPassword = bundle.getString("newPassword", "")
            // The result is ignored when the password is blank, or when isNewPasswordSet is false
            // or null. For example, an empty bundle gives "" and nothing happens.
            if (receivedPassword.isNotBlank() && viewModel.isNewPasswordSet.value == true) {
                sharedUIViewModel.showTransparentLoader()
                viewModel.onPasswordChanged(receivedPassword)
                // onPasswordChanged runs first, so loginUser works with the password that was just
                // returned.
                viewModel.loginUser()
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree lifecycle is destroyed, so it is rebuilt
            // along with the fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes the screen on every uiState emission.
                val uiState = viewModel.uiState.collectAsState().value
                val navController = findNavController()
                LoginWithEmailScreen(
                    uiState = uiState,
                    onLoginClicked = ::handleLogin,
                    onBackPress = navController::navigateUp,
                    onPasswordChanged = viewModel::onPasswordChanged,
                    onEmailChanged = viewModel::onEmailChanged,
                    onEmailFocusChanged = viewModel::isValidEmail,
                    onForgotPasswordClicked = ::triggerForgotPasswordFlow,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every error hides the loader before its own handling runs. Collection stops when the
        // view lifecycle scope is cancelled.
        viewModel.uiErrors.onEach { errorMessage ->
            sharedUIViewModel.hideLoader()
            when (errorMessage) {
                is LoginErrorMessage.Toast -> context?.showToast(errorMessage.message)
                is LoginErrorMessage.MFAFailedDialog -> showMFAFailedDialog(errorMessage.message)
                LoginErrorMessage.ActivateAccountDialog -> showActivateAccountDialog()
                LoginErrorMessage.CannotActivateAccountDialog -> showCannotActivateAccountDialog()
                // No message is shown in this case, and the only effect is that the loader is
                // hidden.
                LoginErrorMessage.FailedToStartLoginProcess -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.launchNewPasswordFragment.observe(viewLifecycleOwner) { launchNewPasswordFragment ->
            if (launchNewPasswordFragment) {
                sharedUIViewModel.hideLoader()
                // The flag is reset before navigating. Otherwise the LiveData would redeliver true
                // when this view is observed again and would navigate a second time.
                viewModel.launchNewPasswordFragment.value = false
                findNavController().navigate(
                    LoginWithEmailFragmentDirections.actionNavLoginWithEmailToNavNewPassword()
                )
            }
        }

        // flowWithLifecycle only collects while the view lifecycle is at least STARTED, so
        // navigation is never attempted from a stopped view.
        viewModel.loginEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { loginEvent ->
            sharedUIViewModel.hideLoader()
            when (loginEvent) {
                LoginEvent.OPEN_MIGRATION_SCREEN -> {
                    navigateToAccountMigrationFragment()
                }

                LoginEvent.OPEN_OTP_SCREEN -> {
                    // Passes the email and password read from uiState at the moment the event
                    // arrives.
                    findNavController().navigate(
                        LoginWithEmailFragmentDirections.openOtpFragment(
                            viewModel.uiState.value.email,
                            viewModel.uiState.value.password
                        )
                    )
                }

                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun triggerForgotPasswordFlow(email:String) {
        FirebaseAnalytics.logAnalyticsEvent(
            component = "LOGIN_WITH_EMAIL_FRAGMENT",
            event = "login_email_frgtpaswrd"
        )
        findNavController().navigate(
            LoginWithEmailFragmentDirections.actionNavLoginWithEmailToNavResetPassword(email)
        )
    }

    private fun handleLogin() {
        // When offline, only a toast is shown and the loader stays hidden. The analytics event
        // below is logged in both branches.
        if (requireContext().isInternetAvailable()) {
            sharedUIViewModel.showTransparentLoader()
            viewModel.loginUser()
        } else {
            requireContext().showToast(getString(R.string.container_no_internet_connection))
        }
        FirebaseAnalytics.logAnalyticsEvent(
            component = "Login_With_Email",
            event = "email_login_select"
        )
    }

    private fun showMFAFailedDialog(message: String) {
        // If the fragment has no context, dialog becomes null. The ?.apply step shows the dialog
        // only when createNativeDialog returns one.
        dialog = context?.let {
            it.createNativeDialog(
                dialogConfig = DialogConfig(
                    title = getString(R.string.container_login_otp_failed_dialog_title),
                    description = message,
                    positiveButtonTitle = getString(R.string.container_login_otp_failed_dialog_positive_button),
                    negativeButtonTitle = "",
                    onPositiveClick = {},
                    onNegativeClick = {})
            )?.apply {
                show()
            }
        }

    }

    private fun showActivateAccountDialog() {
        // Confirming calls activateAccount. Cancelling clears the session and leaves this screen.
        dialog = requireContext().showActivateAccountDialog(
            onConfirmClick = viewModel::activateAccount,
            onCancelClick = {
                viewModel.clearSession()
                findNavController().navigateUp()
            }
        )
    }

    private fun showCannotActivateAccountDialog() {
        // This dialog offers only one action, which clears the session and navigates up.
        dialog = requireContext().showCannotActivateAccountDialog(
            onConfirmClick = {
                viewModel.clearSession()
                findNavController().navigateUp()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.apply {
            // Cancels only a dialog that is still visible. The reference is then dropped so it
            // does not outlive the view.
            if (isShowing) {
                cancel()
            }
        }
        dialog = null
    }

    private fun navigateToAccountMigrationFragment() {
        // Navigates by deep link using the shared deep-link animation options, with no navigator
        // extras.
        findNavController().navigate(
            ContainerDeepLinkProvider.getAccountMigrationViewDeeplink(),
            DeeplinkAnimation.navOptions,
            null
        )
    }
}
