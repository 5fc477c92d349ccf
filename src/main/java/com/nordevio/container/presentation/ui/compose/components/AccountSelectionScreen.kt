/*
 * Renders a screen for picking one linked account from a list and confirming a switch, driven
 * entirely by an AccountSelectionUiState supplied by the caller. AccountSelectionScreen lays out a
 * header, a scrolling list of AccountItem rows and a switch button, then adds a progress indicator
 * while loading and a retry panel on error, with the state flags deciding which parts appear.
 * Every user action is reported upward through callbacks and nothing is remembered locally, so the
 * selection highlight only moves once a new state with a different selectedAccountId is passed in.
 * PrimaryDetail and SecondaryDetails style the text lines inside each row.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import com.nordevio.container.R
import com.nordevio.container.presentation.ui.state.AccountSelectionUiState

/**
 * Stateless entry point: what it shows depends only on state, and each interaction calls one of
 * the four lambdas.
 */
@Composable
internal fun AccountSelectionScreen(
    state: AccountSelectionUiState,
    onNavigateBack: () -> Unit,
    onSwitchAccount: () -> Unit,
    onAccountSelected: (LinkedAccountDetails) -> Unit,
    onRetry: () -> Unit,
) {
    // testTagsAsResourceId exposes Compose test tags as resource IDs, so UI automation tools can
    // find nodes inside this tree.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            if (!state.isLoading) {
                // The header, and with it the back action, is left out while isLoading is true.
                CommonHeader(
                    title = stringResource(R.string.container_account_selection_screen_header),
                    onBackClick = onNavigateBack
                )
            }
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list only the height left after the button, so a long list
            // scrolls above the button instead of pushing it off screen.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {
                // A row is selected when its accountId equals state.selectedAccountId: with
                // selectedAccountId "1", only the account with id "1" is marked. If no id matches,
                // no row is marked, and duplicate ids would mark several rows.
                items(state.accounts) { account ->
                    AccountItem(
                        details = account,
                        isSelected = account.accountId == state.selectedAccountId,
                        onAccountSelected = onAccountSelected
                    )
                }
            }
            // The switch button is hidden in the error state. Its border colour follows
            // isSwitchAccountEnabled, so a disabled button also gets the disabled border.
            if (!state.showError) {
                CommonTextButton(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                    buttonText = stringResource(R.string.container_account_selection_switch_button),
                    enabled = state.isSwitchAccountEnabled,
                    textPadding = PaddingValues(all = 4.dp),
                    textStyle = Theme.typography.text.t14.strong,
                    onClick = onSwitchAccount,
                    border = BorderStroke(
                        width = 1.dp,
                        color = if (state.isSwitchAccountEnabled) Theme.color.border.accent
                                else Theme.color.background.neutralDisabled,
                    ),
                )
            }
        }
        // The indicator is composed alongside the list column, not in place of it, so the rows
        // stay in composition while loading.
        if (state.isLoading) {
            CommonCircularProgressBar(
                modifier = Modifier
                    .background(Theme.color.background.canvas)
            )
        }
        // The error panel is added next to the list in the same way. If isLoading and showError
        // are both true, the indicator and the panel both appear.
        if (state.showError) {
            ErrorContentWithRetry(
                onRetry = onRetry
            )
        }
    }
}

/**
 * One list row: avatar, up to three text lines and a radio button, all reporting the same account.
 */
@Composable
private fun AccountItem(
    details: LinkedAccountDetails,
    isSelected: Boolean,
    onAccountSelected: (LinkedAccountDetails) -> Unit,
) {
    // clickable comes before padding, so the tappable area includes the 12dp vertical padding.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onAccountSelected(details) }.padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CommonProfileCircle(
            size = 40.dp, fontSize = 24.sp,
            initials = details.accountNameInitials, imageUrl = details.photoId,
        )
        // weight(1f) lets the text column take the space between avatar and radio button, so long
        // text is cut off instead of pushing the radio button out of the row.
        Column(
            modifier = Modifier.weight(weight = 1f).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Null and empty fields are both skipped, so a row with only a name shows a single
            // line and leaves no blank gaps.
            details.accountName?.takeIf { it.isNotEmpty() }?.let {
                PrimaryDetail(it)
            }
            details.address?.takeIf { it.isNotEmpty() }?.let {
                SecondaryDetails(it)
            }
            details.phoneNumber?.takeIf { it.isNotEmpty() }?.let {
                SecondaryDetails(it)
            }
        }
        // The radio button calls the same callback as the row, so tapping either has the same
        // effect.
        CommonRadioButton(
            selected = isSelected,
            onClick = {
                onAccountSelected(details)
            }
        )
    }
}

/**
 * Account name line: emphasised style, one line, ellipsized when too long.
 */
@Composable
private fun PrimaryDetail(text: String) {
    Text(
        text = text,
        style = Theme.typography.text.t14.strong,
        color = Theme.color.text.primary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Start
    )
}

/**
 * Used for both address and phone number, each limited to one ellipsized line in the secondary
 * colour.
 */
@Composable
private fun SecondaryDetails(text: String) {
    Text(
        text = text,
        style = Theme.typography.text.t12.regular,
        color = Theme.color.text.secondary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Start
    )
}

/**
 * Fills the available height and centres its children vertically, with 8dp between them, as a
 * group.
 */
@Composable
private fun ErrorContentWithRetry(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The first message comes from the shared commons resources, and the second is specific to
        // fetching linked accounts.
        Text(
            text = stringResource(id = com.nordevio.androidcommons.R.string.android_commons_something_went_wrong),
            style = Theme.typography.text.t14.strong,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = stringResource(id = R.string.container_failed_to_fetch_linked_accounts),
            style = Theme.typography.text.t14.regular,
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
        // Retry only reports the tap; recovering from the error and clearing showError are left to
        // the caller.
        CommonTextButton(
            modifier = Modifier.padding(top = 12.dp),
            buttonText = stringResource(com.nordevio.androidcommons.R.string.android_commons_retry),
            textPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onRetry,
            border = BorderStroke(width = 1.dp, color = Theme.color.border.accent),
        )
    }
}

/**
 * Design-time preview with two accounts, the first selected and the switch enabled; showError is
 * not set here, so the constructor's default applies.
 */
@Preview(showBackground = true)
@Composable
private fun AccountSelectionScreenPreview() {
    AccountSelectionScreen(
        state = AccountSelectionUiState(
            accounts = listOf(
                LinkedAccountDetails(
                    accountId = "1",
                    photoId = "",
                    accountName = "Eastgate Barbershop",
                    accountNameInitials = "EG",
                    address = "100 Example Street Suite B, Springfield, ST 00000",
                    phoneNumber = "(555) 010-0367",
                    companyId = "",
                ),
                LinkedAccountDetails(
                    accountId = "2",
                    photoId = "",
                    accountName = "Eastgate MedicalShop",
                    accountNameInitials = "EG",
                    address = "100 Example Street Suite B, Springfield, ST 00000",
                    phoneNumber = "(555) 010-0368",
                    companyId = "",
                ),
            ),
            selectedAccountId = "1",
            isSwitchAccountEnabled = true,
            isLoading = false,
        ),
        onNavigateBack = {},
        onSwitchAccount = {},
        onAccountSelected = {},
        onRetry = {}
    )
}
