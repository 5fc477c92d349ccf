/*
 * Wraps screen content in a Material modal bottom sheet whose body is picked by bottomSheetType: a
 * trusted-device explanation or a set of support actions. The caller owns the sheet state and
 * coroutine scope, and both close buttons hide the sheet by launching in that scope. Book and help
 * open URLs taken from state through the context, while chat and call go straight to the caller's
 * callbacks. Nothing here shows the sheet, so opening it is up to the caller.
 */
package com.nordevio.container.presentation.ui.compose.components.loginOtp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.composables.SupportPopUp
import com.nordevio.androiddesignsystem.components.composables.TrustThisDevicePopUp
import com.nordevio.container.R
import com.nordevio.container.presentation.state.LoginOtpUiState
import com.nordevio.container.presentation.ui.enums.OtpBottomSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LoginOtpBottomSheetContainer(
    state: LoginOtpUiState,
    onChatClick: () -> Unit,
    onCallClick: () -> Unit,
    bottomSheetType: OtpBottomSheetType,
    bottomSheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val sheetShape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)

    ModalBottomSheetLayout(
        sheetContent = {
            when (bottomSheetType) {
                // The close lambda is remembered on the scope and sheet state, so the same
                // instance is reused until either changes.
                OtpBottomSheetType.TrustedDeviceInfo -> TrustThisDevicePopUp(
                    title = stringResource(R.string.container_login_otp_trusted_device_label),
                    subtitle = stringResource(R.string.container_login_otp_trusted_device_tooltip),
                    onCloseClicked = remember(coroutineScope, bottomSheetState) {
                        {
                            // hide() suspends while it animates, so it is launched and the click
                            // handler returns at once.
                            coroutineScope.launch {
                                bottomSheetState.hide()
                            }
                            // Without this, the lambda would return the Job from launch and would
                            // not match the () -> Unit callback type.
                            Unit
                        }
                    }
                )

                OtpBottomSheetType.Support -> SupportPopUp(
                    phoneNumber = state.supportPhoneNumber,
                    onChatClick = onChatClick,
                    onCallClick = onCallClick,
                    onBookClick = remember(context, state) {
                        {
                            context.openUrlInBrowser(state.bookSupportUrl)
                            Unit
                        }
                    },
                    onHelpClick = remember(context, state) {
                        {
                            context.openUrlInBrowser(state.supportArticleUrl)
                            Unit
                        }
                    },
                    onCloseClick = remember(coroutineScope, bottomSheetState) {
                        {
                            coroutineScope.launch {
                                bottomSheetState.hide()
                            }
                            Unit
                        }
                    }
                )
            }
        },
        sheetState = bottomSheetState,
        sheetShape = sheetShape,
        content = content
    )
}
