/*
 * Renders the step where the user types a one-time code to confirm account deletion. The typed
 * code lives in local remembered state. The bottom confirm button and the input's own confirm
 * action both hand that current value to onConfirmClick. The caller owns DeleteAccountOtpState and
 * decides what happens next. That state only shapes the display: loading disables typing and shows
 * a spinner, and a non-null error puts the input in its error look.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.otp

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.OtpInput
import com.nordevio.contactmodule.R

@Composable
internal fun DeleteAccountOtpScreen(
    state: DeleteAccountOtpState,
    onConfirmClick: (String) -> Unit,
    onBackClick: () -> Unit
) {
    // Starts as an empty string and is kept across recompositions by remember. Nothing here checks
    // its length, so confirming before typing passes "" to onConfirmClick.
    var otp by remember { mutableStateOf("") }
    
    val otpTitle = stringResource(id = R.string.contact_delete_account_otp_title)
    val otpDescription = stringResource(id = R.string.contact_delete_account_otp_description)
    
    Scaffold(
        topBar = {
            CommonHeader(
                title = stringResource(id = R.string.contact_delete_account_title),
                onBackClick = onBackClick
            )
        },
        bottomBar = {
            ConfirmButton(
                onClick = { onConfirmClick(otp) }
            )
        },
        backgroundColor = Theme.color.background.canvas
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            
            // Title and description are joined into one text with a blank line between them. The
            // trailing newline adds one extra line of space before the spacer.
            Text(
                text = "$otpTitle\n\n$otpDescription\n",
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // Typing is blocked while state.isLoading is true. isError depends only on whether
            // state.error is set, not on its content.
            OtpInput(
                otp = otp,
                onOtpChange = { otp = it },
                enabled = !state.isLoading,
                isError = state.error != null,
                modifier = Modifier.padding(horizontal = 16.dp),
                onConfirmClick = { onConfirmClick(otp) }
            )
            
            // The spinner is drawn inside the column, directly below the code input, rather than
            // over the whole screen.
            if (state.isLoading) {
                CommonCircularProgressBar()
            }
        }
    }
}

@Composable
private fun ConfirmButton(
    onClick: () -> Unit
) {
    // Uses the critical palette for both the resting and pressed backgrounds. The border has zero
    // width and the same colour as the background, so no outline shows.
    CommonTextButton(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        buttonText = stringResource(R.string.contact_delete_account_otp_confirm),
        contentPadding = PaddingValues(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.critical,
            contentColor = Theme.color.text.criticalOnPrimary
        ),
        pressedBackground = Theme.color.background.criticalPressed,
        pressedContent = Theme.color.text.criticalOnPrimary,
        border = BorderStroke(0.dp, Theme.color.background.critical),
        textStyle = Theme.typography.text.t14.strong,
        onClick = onClick
    )
}

@Composable
@Preview
private fun DeleteAccountOtpScreenPreview() {
    // Passes isLoading = true, so the preview shows the disabled input with the spinner beneath
    // it.
    DeleteAccountOtpScreen(
        state = DeleteAccountOtpState(isLoading = true),
        onConfirmClick = {},
        onBackClick = {}
    )
}
