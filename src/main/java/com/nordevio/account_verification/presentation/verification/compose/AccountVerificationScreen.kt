/*
 * Draws the account verification screen from a state object and five callbacks, choosing a tablet
 * or phone layout that both hold a header, the OTP entry from VerifyOtpScreen and a three-button
 * footer. One-off events arrive on a separate flow and are collected for as long as the screen
 * stays composed by AccountVerificationEventCollector. The collector writes to a remembered snack
 * bar config and host state, which the overlaid AppSnackBarHost reads. A progress indicator covers
 * everything while the state reports loading.
 */
package com.nordevio.account_verification.presentation.verification.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.account_verification.presentation.verification.state.AccountVerificationState
import com.nordevio.account_verification.presentation.verification.state.UiEvent
import com.nordevio.account_verification.ui.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.AppSnackBarHost
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.SnackBarConfig
import com.nordevio.androiddesignsystem.utils.isTablet
import com.nordevio.androiddesignsystem.utils.customTestTag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Holds no screen state of its own: every user action goes out through the callbacks.
 * onPrimaryButtonClick is wired to both the footer's verify button and VerifyOtpScreen's confirm
 * action, so either one triggers the same handler.
 */
@Composable
fun AccountVerificationScreen(
    uiEvent: Flow<UiEvent>,
    state: AccountVerificationState = AccountVerificationState(),
    onOtpChanged: (String) -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onOptionalButtonClick: () -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // The host state comes from a remembered scaffold state, so it lives across recompositions; it
    // drives the AppSnackBarHost below rather than either inner Scaffold.
    val snackBarHostState = scaffoldState.snackbarHostState
    // Remembered so the style set by the collector survives recomposition; the success style shown
    // here is only the starting value until the first snack bar event replaces it.
    val snackBarConfigState = remember {
        mutableStateOf(
            SnackBarConfig(
                icon = com.nordevio.androiddesignsystem.R.drawable.ic_green_tick,
                iconTint = Theme.color.icon.positive
            )
        )
    }

    // With the Unit key the collection starts once on entering composition and is cancelled on
    // leaving it; the flow and context captured here are the ones from that first composition.
    LaunchedEffect(Unit) {
        uiEvent.collect(AccountVerificationEventCollector(snackBarHostState, context, snackBarConfigState))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // This modifier is used only by the snack bar host, pinning it to the top centre of the
        // Box.
        val modifier = Modifier.align(Alignment.TopCenter)
        if (isTablet()) {
            TabletView(
                state,
                onOtpChanged,
                onPrimaryButtonClick,
                onSecondaryButtonClick,
                onOptionalButtonClick
            )
        } else {
            PhoneView(
                state,
                onOtpChanged,
                onPrimaryButtonClick,
                onSecondaryButtonClick,
                onOptionalButtonClick
            )
        }
        // Declared after the layout so it draws above it, and capped at 408dp so it stays narrow
        // on wide screens.
        AppSnackBarHost(
            modifier = modifier.padding(top = 16.dp).widthIn(max = 408.dp),
            hostState = snackBarHostState,
            snackBarConfig = snackBarConfigState.value
        )

        // Drawn last, so the progress indicator sits above both the layout and any snack bar.
        if (state.isLoading)
            CommonCircularProgressBar()
    }
}

/**
 * Keeps the footer in the page flow directly under the OTP content instead of pinning it to the
 * bottom edge.
 */
@Composable
private fun TabletView(
    state: AccountVerificationState,
    onOtpChanged: (String) -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onOptionalButtonClick: () -> Unit
) {
    Scaffold(
        topBar = {
            HeaderView()
        },
        backgroundColor = Theme.color.background.canvas
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopCenter
        ) {
            // Width is capped at 458dp and centred by the parent Box; verticalScroll lets the OTP
            // content plus footer scroll when the height runs short.
            Column(
                modifier = Modifier
                    .widthIn(max = 458.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerifyOtpScreen(
                    uiState = state,
                    onConfirmClick = onPrimaryButtonClick,
                    onOtpChanged = onOtpChanged
                )
                FooterView(
                    state = state,
                    onPrimaryButtonClick = onPrimaryButtonClick,
                    onSecondaryButtonClick = onSecondaryButtonClick,
                    onOptionalButtonClick = onOptionalButtonClick
                )
            }
        }
    }
}

/**
 * Pins the footer as the Scaffold's bottom bar; innerPadding keeps the OTP content clear of both
 * the header and the footer.
 */
@Composable
private fun PhoneView(
    state: AccountVerificationState,
    onOtpChanged: (String) -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onOptionalButtonClick: () -> Unit
) {
    Scaffold(
        topBar = {
            HeaderView()
        },
        bottomBar = {
            FooterView(
                state = state,
                onPrimaryButtonClick = onPrimaryButtonClick,
                onSecondaryButtonClick = onSecondaryButtonClick,
                onOptionalButtonClick = onOptionalButtonClick
            )
        },
        backgroundColor = Theme.color.background.canvas
    ) { innerPadding ->
        VerifyOtpScreen(
            modifier = Modifier.padding(innerPadding),
            uiState = state,
            onConfirmClick = onPrimaryButtonClick,
            onOtpChanged = onOtpChanged
        )
    }
}

@Composable
internal fun HeaderView() {
    CommonHeader(
        title = stringResource(R.string.account_verification_header)
    )
}

/**
 * Stacks three full-width buttons, spaced 8dp apart, whose enabled flags and labels all come from
 * state.
 */
@Composable
private fun FooterView(
    state: AccountVerificationState,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onOptionalButtonClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Enabled only while state.isPrimaryButtonActive is true; the test tag lets UI tests find
        // the verify button.
        CommonTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .customTestTag(tag = "verify"),
            buttonText = stringResource(R.string.account_verification_verify),
            enabled = state.isPrimaryButtonActive,
            textStyle = Theme.typography.text.t14.strong,
            textPadding = PaddingValues(4.dp),
            onClick = onPrimaryButtonClick
        )

        // While state.timer is above zero the label is formatted with the remaining seconds, e.g.
        // timer 30 fills the resend_code_in_sec string with 30, and at 0 it switches to the plain
        // resend label. Whether it can be tapped is set separately by isSecondaryButtonActive, not
        // by the timer.
        CommonTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .customTestTag(tag = "resend_code"),
            buttonText =
                if (state.timer > 0)
                    stringResource(R.string.account_verification_resend_code_in_sec, state.timer)
                else
                    stringResource(R.string.account_verification_resend_code),
            enabled = state.isSecondaryButtonActive,
            textStyle = Theme.typography.text.t14.strong,
            textPadding = PaddingValues(4.dp),
            border = BorderStroke(1.dp, Theme.color.border.secondary),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.canvas,
                contentColor = Theme.color.text.accent,
                disabledBackgroundColor = Theme.color.background.neutral,
                disabledContentColor = Theme.color.text.onPrimaryDisabled
            ),
            onClick = onSecondaryButtonClick,
        )
        // The label comes from state.optionalButtonTextRes, and the test tag follows
        // isGracePeriodActive ("logout" when true, "skip_for_now" otherwise), so tests can tell
        // the two roles of this one button apart.
        CommonTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .customTestTag(tag = if (state.isGracePeriodActive) "logout" else "skip_for_now"),
            buttonText = stringResource(state.optionalButtonTextRes),
            textStyle = Theme.typography.text.t14.strong,
            textPadding = PaddingValues(4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.canvas,
                contentColor = Theme.color.text.secondary,
                disabledBackgroundColor = Theme.color.background.canvas,
                disabledContentColor = Theme.color.text.onPrimaryDisabled
            ),
            onClick = onOptionalButtonClick,
        )
    }
}

/**
 * The empty flow ends at once, so the collector never shows a snack bar and the preview renders
 * the default state only.
 */
@Preview
@Composable
private fun AccountVerificationScreenPreview() {
    val state = AccountVerificationState()
    val flow = flowOf<UiEvent>()
    AccountVerificationScreen(
        state = state,
        uiEvent = flow,
        onOtpChanged = {},
        onPrimaryButtonClick = {},
        onSecondaryButtonClick = {},
        onOptionalButtonClick = {},
    )
}
