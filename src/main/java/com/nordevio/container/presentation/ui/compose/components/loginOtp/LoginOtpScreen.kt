/*
 * Renders the login step where the user types a one-time code sent to their email, then confirms
 * it, asks for a new code, switches email or opens help. The typed code lives only in local state
 * here. Each edit is reported through onOtpChanged with no value, and the code reaches the caller
 * only through onConfirmClick. Everything else, such as loading, error text, input enablement, the
 * email shown and feature flags, is read from LoginOtpUiState, so the caller owns those and must
 * update state for the screen to change. Keyboard visibility drives both the auto-scroll and
 * whether the change-email link is shown in the bottom bar.
 */
package com.nordevio.container.presentation.ui.compose.components.loginOtp

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCheckBox
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextButtonWithLoader
import com.nordevio.androiddesignsystem.components.composables.OtpInput
import com.nordevio.androiddesignsystem.utils.LocalUiConfiguration
import com.nordevio.androiddesignsystem.utils.UiConfiguration
import com.nordevio.container.presentation.state.LoginOtpUiState
import com.nordevio.container.R
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.example.scheduling.R as SchedulingR

/**
 * Only the verify button compares the code against this length, and the OtpInput call below passes
 * no length. For example, five typed characters keep verify disabled, and the sixth enables it.
 */
private const val DEFAULT_OTP_LENGTH = 6

/**
 * The opt-in is required because WindowInsets.isImeVisible is marked as an experimental layout
 * API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LoginOtpScreen(
    modifier: Modifier = Modifier,
    state: LoginOtpUiState,
    onConfirmClick: (String) -> Unit,
    onResendCodeClick: () -> Unit,
    onOtpChanged: () -> Unit,
    onChangeEmailClick: () -> Unit,
    onGetHelpClick: () -> Unit,
    onTrustThisDeviceChecked: (Boolean) -> Unit,
    onTrustThisDeviceInfoClicked: () -> Unit,
) {
    // The controller can be null, so the background tap below hides the keyboard with a safe call;
    // it then clears focus so the OTP field stops holding it.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Kept with remember rather than rememberSaveable, so the typed code survives recomposition
    // but is reset to empty when the activity is recreated, for example on rotation.
    var otpCode by remember { mutableStateOf("") }
    // Reading this inset makes the screen recompose whenever the keyboard shows or hides; the same
    // value keys the effect below and is passed to BottomButtons.
    val isKeyboardOpen = WindowInsets.isImeVisible
    // Shared by the LaunchedEffect and the scrolling Column, so the effect can move the same
    // content the user scrolls.
    val scrollState = rememberScrollState()

    // Scroll to the bottom when the keyboard opens so the content below the input stays reachable
    LaunchedEffect(isKeyboardOpen) {
        // The effect restarts on every change of the key, but only the opening transition scrolls.
        // Closing the keyboard leaves the scroll position where it is.
        if (isKeyboardOpen) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
    // On tablets the screen takes half the available width, so a 1280dp-wide window gives 640dp
    // before the 48dp side padding on each side.
    val uiConfiguration = LocalUiConfiguration.current
    // The clickable has no indication, so taps on empty areas dismiss the keyboard without any
    // ripple. It sits after the padding, so it covers only the inner area.
    Scaffold(
        modifier = modifier
            .background(color = Theme.color.background.canvas)
            .fillMaxWidth(fraction = if (uiConfiguration.isTablet) .5f else 1.0f)
            .padding(horizontal = 48.dp, vertical = 24.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
            ),
        bottomBar = {
            BottomButtons(
                isOtpComplete = otpCode.length == DEFAULT_OTP_LENGTH,
                onConfirmClick = {
                    onConfirmClick(otpCode)
                },
                onChangeEmailClick = onChangeEmailClick,
                onGetHelpClick = onGetHelpClick,
                isLoading = state.isLoading,
                showGetHelp = state.showGetHelp,
                imeVisible = isKeyboardOpen,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = paddingValues)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The logo comes from the scheduling module's resources and has no content
            // description, so accessibility services skip it.
            Icon(
                modifier = Modifier.size(width = 200.dp, height = 60.dp),
                imageVector = ImageVector.vectorResource(SchedulingR.drawable.ic_brand_logo),
                contentDescription = null,
            )
            // This fixed gap sits between the logo and the description.
            Spacer(modifier = Modifier.height(60.dp))

            val description = buildAnnotatedString {
                append(text = stringResource(id = R.string.container_login_otp_description))
                append('\n')
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.W500,
                    ),
                ) {
                    append(text = state.email)
                }
            }
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = description,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.regular,
                textAlign = TextAlign.Center,
            )

            // This gap separates the description from the code input.
            Spacer(modifier = Modifier.height(32.dp))
            // Every edit stores the new value before calling onOtpChanged, so the caller can clear
            // errors while the text stays here. The input's own confirm action sends otpCode as it
            // stands, while the six-character check applies only to the bottom button.
            OtpInput(
                otp = otpCode,
                enabled = state.isInputEnabled,
                isError = state.errorStringRes != null,
                onOtpChange = {
                    otpCode = it
                    onOtpChanged()
                },
                onConfirmClick = { onConfirmClick(otpCode) },
            )
            // The error spacer sits inside let, so with a null resource id there is neither an
            // error row nor an extra 8dp gap. The same non-null check also puts OtpInput into its
            // error look.
            state.errorStringRes?.let { errorStringRes ->
                Spacer(modifier = Modifier.height(8.dp))
                ErrorMessage(
                    message = stringResource(id = errorStringRes),
                )
            }

            // This gap always appears after the input, whether or not an error is shown.
            Spacer(modifier = Modifier.height(24.dp))

            // The checkbox row appears only when the feature flag is on. It aligns to Start even
            // though the column centres its other children.
            if (state.isTrustedDeviceFeatureEnabled) {
                TrustedDeviceCheckBox(
                    modifier = Modifier.align(alignment = Alignment.Start),
                    enabled = state.isInputEnabled,
                    checked = state.isTrustThisDeviceChecked,
                    onCheckedChange = onTrustThisDeviceChecked,
                    onInfoClick = onTrustThisDeviceInfoClicked,
                )
            }

            // This gap separates the trust-device row, or the input when that row is hidden, from
            // the resend link.
            Spacer(modifier = Modifier.height(32.dp))

            // The resend link is gated by the same isInputEnabled flag as the input. When it is
            // false, the clickable ignores taps and the colour switches to the disabled text
            // colour.
            Text(
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    enabled = state.isInputEnabled,
                    onClick = onResendCodeClick,
                ),

                text = stringResource(id = R.string.container_login_otp_resend),
                color = if (state.isInputEnabled) {
                    // This colour is used while input is enabled.
                    Theme.color.text.secondary
                } else {
                    // This colour is used while input is disabled.
                    Theme.color.text.disabled
                },
                style = Theme.typography.text.t14.strong,
                textDecoration = TextDecoration.Underline,
            )

            // This gap is the bottom margin of the scrollable content above the bottom bar.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Draws one row with an info icon tinted critical and the message beside it, top-aligned, so a
 * wrapped message keeps the icon at its first line.
 */
@Composable
private fun ErrorMessage(message: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(space = 4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(DesignSystemR.drawable.ic_generic_info),
            contentDescription = null,
            tint = Theme.color.text.critical,
        )
        Text(
            text = message,
            color = Theme.color.text.critical,
            style = Theme.typography.text.t14.regular,
        )
    }
}

/**
 * The whole row is the toggle, and CommonCheckBox receives no change callback. A tap sends the
 * negation of checked, and the box only changes when the caller feeds the new value back through
 * state.
 */
@Composable
private fun TrustedDeviceCheckBox(
    modifier: Modifier,
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onInfoClick: () -> Unit,
) {
    // The row's clickable honours enabled, so a disabled row ignores taps while its label switches
    // to the disabled colour.
    Row(
        modifier = modifier
            .clickable(
                enabled = enabled,
                onClick = { onCheckedChange(!checked) },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This checkbox only displays checked and enabled, because toggling is handled by the
        // row's clickable.
        CommonCheckBox(
            checked = checked,
            enabled = enabled,
        )

        Text(
            modifier = Modifier.padding(start = 12.dp),
            text = stringResource(id = R.string.container_login_otp_trusted_device_label),
            color = if (enabled) Theme.color.text.primary else Theme.color.text.disabled,
            style = Theme.typography.text.t14.regular,
        )

        // The icon has its own clickable, which is not gated by enabled. Because the inner handler
        // takes the tap first, tapping it opens the info action instead of toggling the checkbox.
        Icon(
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable(onClick = onInfoClick),
            imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_information),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

/**
 * Renders the Scaffold's bottom bar. The primary slot holds either the help button or the verify
 * button, never both. Below it, the change-email link appears only while the keyboard is hidden.
 */
@Composable
private fun BottomButtons(
    imeVisible: Boolean,
    isOtpComplete: Boolean,
    showGetHelp: Boolean,
    onChangeEmailClick: () -> Unit,
    onGetHelpClick: () -> Unit,
    onConfirmClick: () -> Unit,
    isLoading: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // When showGetHelp is true, the help button replaces the verify button entirely, so the
        // bar offers no confirm action. Confirming is then possible only through the input's own
        // confirm action.
        if (showGetHelp) {
            CommonTextButton(
                modifier = Modifier.fillMaxWidth(),
                buttonText = stringResource(R.string.container_login_screen_login_btn_get_help),
                onClick = onGetHelpClick,
                textStyle = Theme.typography.text.t14.strong.copy(
                    lineHeight = 22.sp,
                ),
                contentPadding = PaddingValues(vertical = 6.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = Theme.color.border.secondary,
                ),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = Theme.color.text.primary,
                ),
            )
        } else {
            // The verify button stays disabled until the code reaches DEFAULT_OTP_LENGTH, and it
            // shows the loader while isLoading is true. The "confirm" tag is passed through to
            // CommonTextButtonWithLoader.
            CommonTextButtonWithLoader(
                modifier = Modifier.fillMaxWidth(),
                tag = "confirm",
                buttonText = stringResource(DesignSystemR.string.android_design_system_verify),
                onClick = onConfirmClick,
                textStyle = Theme.typography.text.t14.strong.copy(
                    lineHeight = 22.sp,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
                border = BorderStroke(
                    width = 0.dp,
                    color = Theme.color.background.canvas,
                ),
                contentPadding = PaddingValues(
                    horizontal = 20.dp,
                    vertical = 10.dp,
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent,
                ),
                loaderColor = Theme.color.icon.criticalOnPrimary,
                loading = isLoading,
                indicatorSize = 22.dp,
                enabled = isOtpComplete,
            )
        }
        // The link is hidden while the keyboard is up, so the bar stays short above the keyboard.
        // For example, with the keyboard open and a complete code, only the verify button shows.
        if (!imeVisible) {
            // The clip comes before the clickable, so the ripple is drawn inside the pill shape.
            // The padding comes after it, so the padded area also reacts to taps.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(50))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = Theme.color.pressState.primary),
                        onClick = onChangeEmailClick,
                    )
                    .padding(horizontal = 12.dp, vertical = 10.dp),

                text = stringResource(id = R.string.container_login_otp_other_email),

                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.strong,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * This preview shows the default phone layout with no error and the trusted-device row turned off.
 */
@Preview(showBackground = true)
@Composable
private fun LoginOtpScreenPreview() {
    // Fields not named here keep the defaults of LoginOtpUiState.
    val state = LoginOtpUiState(
        email = "user@mail.example",
        errorStringRes = null,
        isLoading = false,
        enableHelpButton = true,
        isTrustedDeviceFeatureEnabled = false,
    )
    // Every callback is a no-op, so the preview only renders the layout.
    LoginOtpScreen(
        state = state,
        onConfirmClick = {},
        onResendCodeClick = {},
        onOtpChanged = {},
        onChangeEmailClick = {},
        onGetHelpClick = {},
        onTrustThisDeviceChecked = {},
        onTrustThisDeviceInfoClicked = {},
    )
}

/**
 * This preview shows the error state, with the critical message row visible and the trusted-device
 * checkbox shown.
 */
@Preview(showBackground = true)
@Composable
private fun LoginOtpScreenErrorPreview() {
    // The error resource shown here is the invalid-code message, and the feature flag is on.
    val state = LoginOtpUiState(
        email = "user@mail.example",
        errorStringRes = R.string.container_login_otp_trusted_device_invalid_code,
        isLoading = false,
        enableHelpButton = true,
        isTrustedDeviceFeatureEnabled = true,
    )
    // Every callback is a no-op, so the preview only renders the layout.
    LoginOtpScreen(
        state = state,
        onConfirmClick = {},
        onResendCodeClick = {},
        onOtpChanged = {},
        onChangeEmailClick = {},
        onGetHelpClick = {},
        onTrustThisDeviceChecked = {},
        onTrustThisDeviceInfoClicked = {},
    )
}

/**
 * Reuses the phone preview under a tablet UiConfiguration, so the screen takes half of the 1280dp
 * width.
 */
@Preview(showBackground = true, device = Devices.TABLET, widthDp = 1280, heightDp = 800)
@Composable
private fun LoginOtpScreenPreviewTablet() {
    // Providing the local here is what flips uiConfiguration.isTablet inside LoginOtpScreen.
    CompositionLocalProvider(
        LocalUiConfiguration provides UiConfiguration(
            isTablet = true,
        ),
    ) {
        // The state and callbacks are the same as in the default preview, so only the width rule
        // differs.
        LoginOtpScreenPreview()
    }
}
