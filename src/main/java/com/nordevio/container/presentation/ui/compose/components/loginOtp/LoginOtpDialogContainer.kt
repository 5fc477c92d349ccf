/*
 * Draws the login OTP screen content in a full-size box and adds up to two modal dialogs over it,
 * chosen by the two boolean flags. The caller owns visibility: each dialog gets its dismiss
 * callback both as the outside-tap or back request and as the popup's close action, so the caller
 * must clear its flag. The support dialog takes its phone number and two URLs from the state.
 */
package com.nordevio.container.presentation.ui.compose.components.loginOtp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.composables.SupportPopUp
import com.nordevio.androiddesignsystem.components.composables.TrustThisDevicePopUp
import com.nordevio.container.R
import com.nordevio.container.presentation.state.LoginOtpUiState

@Composable
internal fun LoginOtpDialogContainer(
    state: LoginOtpUiState,
    onChatClick: () -> Unit,
    onCallClick: () -> Unit,
    showTrustThisDeviceDialog: Boolean = false,
    showSupportDialog: Boolean = false,
    onSupportDialogDismiss: () -> Unit,
    onTrustThisDeviceInfoDialogDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Content is always composed; the dialogs are added beside it, never in place of it.
        content()
        // The flags are independent, so if both are true both dialogs are shown together.
        if (showTrustThisDeviceDialog) {
            Dialog(
                onDismissRequest = onTrustThisDeviceInfoDialogDismiss
            ) {
                TrustThisDevicePopUp(
                    title = stringResource(id = R.string.container_login_otp_trusted_device_label),
                    subtitle = stringResource(id = R.string.container_login_otp_trusted_device_tooltip),
                    onCloseClicked = onTrustThisDeviceInfoDialogDismiss
                )
            }
        }
        if (showSupportDialog) {
            Dialog(
                onDismissRequest = onSupportDialogDismiss
            ) {
                // Keyed on context and state, so a new state (for example a changed
                // bookSupportUrl) rebuilds the lambda rather than keeping the old URL captured.
                val onBookSupportClick = remember(context, state) {
                    {
                        context.openUrlInBrowser(url = state.bookSupportUrl)
                    }
                }
                // Same keying as above, so the article link follows the latest state.
                val onSupportArticleClick = remember(context, state) {
                    {
                        context.openUrlInBrowser(url = state.supportArticleUrl)
                    }
                }
                // Chat and call clicks go straight to the caller; only the two links are handled
                // here.
                SupportPopUp(
                    phoneNumber = state.supportPhoneNumber,
                    onChatClick = onChatClick,
                    onCallClick = onCallClick,
                    onBookClick = onBookSupportClick,
                    onHelpClick = onSupportArticleClick,
                    onCloseClick = onSupportDialogDismiss
                )
            }
        }
    }
}
