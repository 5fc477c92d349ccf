/*
 * Hosts a Compose one-time-code login screen inside a fragment, using a dialog-based layout on
 * tablets and a modal bottom sheet layout otherwise. Screen state flows from the view model's
 * uiState into LoginOtpScreen, and user input goes back through view model method references.
 * One-off events arrive separately through uiActions, which onViewCreated collects and turns into
 * toasts or a native dialog. The last created dialog is kept in a field so onDestroyView can
 * dismiss it. Both the back press and the change-email action pop the navigation stack back to the
 * login destination.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Dialog
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.domain.LoginError
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.utils.LocalUiConfiguration
import com.nordevio.androiddesignsystem.utils.UiConfiguration
import com.nordevio.container.R
import com.nordevio.container.presentation.actions.LoginOtpAction
import com.nordevio.container.presentation.ui.compose.components.loginOtp.LoginOtpBottomSheetContainer
import com.nordevio.container.presentation.ui.compose.components.loginOtp.LoginOtpDialogContainer
import com.nordevio.container.presentation.ui.compose.components.loginOtp.LoginOtpScreen
import com.nordevio.container.presentation.ui.enums.OtpBottomSheetType
import com.nordevio.container.presentation.viewmodel.LoginOtpViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects fields into the generated base class before the view is created, so helper is ready
 * when setContent first reads it.
 */
@AndroidEntryPoint(Fragment::class)
class LoginOtpFragment : Hilt_LoginOtpFragment() {
    /**
     * In this class, helper is used only to pick the tablet or phone layout.
     */
    @Inject lateinit var helper: Helper
    /**
     * Scoped to this fragment, so the same view model outlives view recreation while the fragment
     * lives.
     */
    private val viewModel: LoginOtpViewModel by viewModels()
    /**
     * Holds the dialog from showNewLoginRequiredDialog so onDestroyView can dismiss it. It stays
     * null when no dialog was created or no context was available.
     */
    private var dialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, matching
            // the view-scoped collection in onViewCreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val context = LocalContext.current
                val keyboardController = LocalSoftwareKeyboardController.current
                // Every new uiState value triggers recomposition of both layouts below.
                val uiState by viewModel.uiState.collectAsState()
                // Keyed on context so the tablet check runs once per context instead of on every
                // recomposition.
                val isTablet = remember(context) { helper.isTablet(context) }

                // Overrides the system back press while this composition is active, so back always
                // returns to the login destination.
                BackHandler { goBackToLogin() }

                // Descendant design-system components read isTablet from this local instead of
                // taking it as a parameter.
                CompositionLocalProvider(
                    LocalUiConfiguration provides UiConfiguration(
                        isTablet = isTablet
                    )
                ) {
                    if (isTablet) {
                        // These flags live only in this composition and use remember rather than
                        // rememberSaveable, so an open dialog is not restored after the activity
                        // is recreated.
                        var showSupportDialog by remember { mutableStateOf(false) }
                        var showTrustedDialog by remember { mutableStateOf(false) }

                        LoginOtpDialogContainer(
                            state = uiState,
                            onChatClick = viewModel::openIntercom,
                            onCallClick = viewModel::startCall,
                            showSupportDialog = showSupportDialog,
                            showTrustThisDeviceDialog = showTrustedDialog,
                            onSupportDialogDismiss = {
                                showSupportDialog = false
                            },
                            onTrustThisDeviceInfoDialogDismiss = {
                                showTrustedDialog = false
                            },
                            content = {
                                LoginOtpScreen(
                                    modifier = Modifier.align(Alignment.TopCenter),
                                    state = uiState,
                                    onConfirmClick = viewModel::submit,
                                    onResendCodeClick = viewModel::resendCode,
                                    onOtpChanged = viewModel::clearError,
                                    onChangeEmailClick = this@LoginOtpFragment::goBackToLogin,
                                    onGetHelpClick = {
                                        keyboardController?.hide()
                                        showSupportDialog = true
                                    },
                                    onTrustThisDeviceChecked = viewModel::onTrustThisDeviceChecked,
                                    onTrustThisDeviceInfoClicked = {
                                        keyboardController?.hide()
                                        showTrustedDialog = true
                                    })
                            })
                    } else {
                        // Needed because sheetState.show() is a suspend function and the click
                        // callbacks are not.
                        val scope = rememberCoroutineScope()
                        // One sheet serves both help and trusted-device info. The type is set
                        // before show() so the sheet renders the right content when it expands.
                        var bottomSheetType by remember {
                            mutableStateOf(OtpBottomSheetType.TrustedDeviceInfo)
                        }
                        // With skipHalfExpanded set, show() moves straight from hidden to fully
                        // expanded.
                        val sheetState = rememberModalBottomSheetState(
                            initialValue = ModalBottomSheetValue.Hidden,
                            skipHalfExpanded = true
                        )

                        LoginOtpBottomSheetContainer(
                            state = uiState,
                            onChatClick = viewModel::openIntercom,
                            onCallClick = viewModel::startCall,
                            bottomSheetType = bottomSheetType,
                            bottomSheetState = sheetState,
                            coroutineScope = scope,
                            content = {
                                LoginOtpScreen(
                                    state = uiState,
                                    onConfirmClick = viewModel::submit,
                                    onResendCodeClick = viewModel::resendCode,
                                    onOtpChanged = viewModel::clearError,
                                    onChangeEmailClick = this@LoginOtpFragment::goBackToLogin,
                                    onGetHelpClick = {
                                        keyboardController?.hide()
                                        bottomSheetType = OtpBottomSheetType.Support
                                        scope.launch { sheetState.show() }
                                    },
                                    onTrustThisDeviceChecked = viewModel::onTrustThisDeviceChecked,
                                    onTrustThisDeviceInfoClicked = {
                                        keyboardController?.hide()
                                        bottomSheetType = OtpBottomSheetType.TrustedDeviceInfo
                                        scope.launch { sheetState.show() }
                                    })
                            })
                    }
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so it stops in onDestroyView and starts again
        // for each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiActions.collect { action ->
                when (action) {
                    is LoginOtpAction.ShowResentConfirmation -> {
                        // The safe call skips the toast when the fragment is no longer attached to
                        // a context.
                        context?.showToast(getString(R.string.container_login_otp_resent, action.email))
                    }

                    is LoginOtpAction.ShowIntercomFailure -> {
                        context?.showToast(
                            getString(
                                R.string.container_login_otp_intercom_error,
                                action.message
                            )
                        )
                    }

                    is LoginOtpAction.ShowErrorDialog -> {
                        // A non-empty message switches the dialog to the trusted-device header. If
                        // the context is null, message is null and the title and description fall
                        // back to the error-based choices.
                        showNewLoginRequiredDialog(
                            message = context?.getString(action.errorStringRes)
                        )
                    }

                    is LoginOtpAction.ShowNewLoginRequiredDialog -> {
                        // Only the error is passed here, so the title depends on whether it is
                        // LoginError.MFAFailed.
                        showNewLoginRequiredDialog(error = action.error)
                    }

                    is LoginOtpAction.ShowNoNetworkMessage -> {
                        context?.showToast(getString(R.string.container_no_network_message))
                    }

                    is LoginOtpAction.ShowRequestFailedMessage -> {
                        context?.showToast(getString(R.string.container_login_otp_login_error_try_again))
                    }
                }
            }
        }
    }

    /**
     * Chooses the title and description from the arguments. For message "X", the dialog shows the
     * trusted-device header with description "X". For an MFAFailed error with message m, it shows
     * the failed title with m as the description. For any other error, both title and description
     * use the generic strings.
     */
    private fun showNewLoginRequiredDialog(
        error: Throwable? = null,
        message: String? = null
    ) {
        val isTrustedDeviceFailed = !message.isNullOrEmpty()
        // When the context is null, nothing is shown and dialog becomes null.
        dialog = context?.let { _context ->
            val title = when {
                isTrustedDeviceFailed -> getString(R.string.container_login_otp_trusted_device_dailog_header)
                error is LoginError.MFAFailed ->
                    getString(R.string.container_login_otp_failed_dialog_title)

                else -> getString(R.string.container_login_otp_login_error_dialog_title)
            }
            // An explicit message wins; otherwise fall back to the MFA error text, then the generic text
            val description = message
                ?: (error as? LoginError.MFAFailed)?.message
                ?: getString(R.string.container_login_otp_login_error_dialog_description)
            // The dialog is shown only when createNativeDialog returns non-null. Both click
            // handlers are empty, so pressing a button runs no extra work in this fragment.
            _context.createNativeDialog(
                DialogConfig(
                    title,
                    description,
                    getString(R.string.container_billing_dialog_okay),
                    "",
                    onPositiveClick = {},
                    onNegativeClick = {}
                )
            )?.also { it.show() }
        }
    }

    private fun goBackToLogin() {
        // inclusive = false pops everything above nav_login and leaves it as the current
        // destination. If nav_login is not on the back stack, nothing is popped.
        findNavController().popBackStack(R.id.nav_login, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog's window from outliving the fragment's view. The field
        // is then cleared so the old dialog is not dismissed again.
        dialog?.dismiss()
        dialog = null
    }
}
