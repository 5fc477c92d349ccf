/*
 * Draws the account verification reminder as a full-width column with a header, a description and
 * action buttons. All text comes from string resource ids in AccountVerificationReminderState. The
 * screen keeps no state of its own: the caller supplies the state and two callbacks. The primary
 * button calls onPrimaryButtonClicked, while the header close button and the secondary button both
 * call onDismiss. BottomActionButton picks a dialog or bottom-sheet button layout by device type.
 */
package com.nordevio.account_verification.presentation.reminder.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.account_verification.presentation.reminder.state.AccountVerificationReminderState
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheetButtons
import com.nordevio.androiddesignsystem.components.composables.CommonDialogButtons
import com.nordevio.androiddesignsystem.components.composables.DesignSystemModalHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.isTablet

@Composable
fun AccountVerificationModalScreen(
    uiState: AccountVerificationReminderState,
    onPrimaryButtonClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The close icon appears only while isGracePeriodActive is true; otherwise the header
        // offers no way to dismiss and only the buttons remain.
        DesignSystemModalHeader(
            headerTitle = stringResource(uiState.headerTextRes),
            style = Theme.typography.text.t16.strong,
            showCloseButton = uiState.isGracePeriodActive,
            onCloseClick = onDismiss
        )

        // Tagged "message" so UI tests can find the description text.
        Text(
            text = stringResource(uiState.descTextRes),
            modifier =Modifier.customTestTag("message"),
            style = Theme.typography.text.t14.regular,
            color = Theme.color.text.secondary
        )

        BottomActionButton(
            state = uiState,
            onPrimaryButtonClicked = onPrimaryButtonClicked,
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun BottomActionButton(
    state: AccountVerificationReminderState,
    onPrimaryButtonClicked: () -> Unit,
    onDismiss: () -> Unit
){
    // stringResource is resolved even when the button is hidden, so secondaryButtonTextRes must
    // still be a valid id; takeIf then turns the text into null, which orEmpty below passes on as
    // an empty label.
    val secondaryText = stringResource(state.secondaryButtonTextRes)
        .takeIf { state.showSecondaryButton }

    val primaryText = stringResource(state.primaryButtonTextRes)
        .takeIf { state.showPrimaryButton }

    // Tablets get dialog-style buttons and other devices get bottom-sheet buttons; both receive
    // the same texts and callbacks, and only the positive button's test tag differs.
    if (isTablet()) {
        CommonDialogButtons(
            positiveButtonText = primaryText.orEmpty(),
            positiveButtonTestTag = "send_code",
            onPositiveButtonClick = onPrimaryButtonClicked,
            negativeButtonText = secondaryText.orEmpty(),
            onNegativeButtonClick = onDismiss,
            negativeButtonEnabled = true
        )
    } else {
        CommonBottomSheetButtons(
            positiveButtonText = primaryText.orEmpty(),
            positiveButtonTestTag = "skip_for_now",
            onPositiveButtonClick = onPrimaryButtonClicked,
            negativeButtonText = secondaryText.orEmpty(),
            onNegativeButtonClick = onDismiss,
            negativeButtonEnabled = true
        )
    }
}
@Composable
private fun AccountVerificationModalModalPreview() {
    // Renders the screen with a state built from null and false, and with no-op callbacks.
    AccountVerificationModalScreen(
        uiState = AccountVerificationReminderState(null, false),
        onPrimaryButtonClicked = {},
        onDismiss = {}
    )
}
