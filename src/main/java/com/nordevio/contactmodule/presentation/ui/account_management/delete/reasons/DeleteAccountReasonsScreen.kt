/*
 * Collects a free-text reason for deleting the account and hands it to the caller when the bottom
 * bar's continue action fires. The screen owns the reason as remembered Compose state. The text
 * field below is stateless and reports each edit through a callback that replaces that state. The
 * header's back action goes straight to the caller.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.reasons

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.ui.account_management.delete.DeleteAccountBottomBar

@Composable
fun DeleteAccountReasonsScreen(
    onContinueClick: (deleteReason: String) -> Unit,
    onBackClick: () -> Unit,
) {
    // Starts empty, so continuing without typing passes an empty string to onContinueClick. Plain
    // remember keeps the text across recompositions but not across configuration changes.
    var deleteReason by remember { mutableStateOf("") }
    // The bottom bar's lambda reads deleteReason only when clicked, so it always sends the latest
    // typed text.
    Scaffold(
        topBar = {
            CommonHeader(
                title = stringResource(R.string.contact_delete_account_title),
                onBackClick = onBackClick
            )
        },
        bottomBar = {
            DeleteAccountBottomBar({ onContinueClick(deleteReason) })
        },
        backgroundColor = Theme.color.background.canvas
    ) {
        // Scaffold's inner padding is applied before scrolling so content stays clear of header
        // and bottom bar. The horizontal padding comes after, inside the scrollable area.
        Column(
            modifier = Modifier
                .padding(it)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)

        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                stringResource(id = R.string.contact_delete_account_reasons_title),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular
            )
            Spacer(modifier = Modifier.height(16.dp))
            ReasonInput(
                reason = deleteReason,
                onReasonChange = { deleteReason = it }
            )
        }
    }
}

/**
 * Shows only the reason it is given, so typing has no visible effect unless onReasonChange updates
 * the caller's state.
 */
@Composable
private fun ReasonInput(reason: String, onReasonChange: (String) -> Unit,){
    // defaultMinSize sets a 120dp starting height without capping it, so the multi-line field can
    // still grow.
    OutlinedTextField(
        value = reason,
        onValueChange = onReasonChange,
        modifier= Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 120.dp),
        textStyle = Theme.typography.text.t14.regular
            .copy(color = Theme.color.text.primary),
        placeholder = {
            Text(stringResource(id = R.string.contact_delete_account_reasons_placeholder))
        },
        colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor = Theme.color.text.primary,
            focusedBorderColor = Theme.color.border.focus,
            unfocusedBorderColor = Theme.color.border.input
        ),
    )
}

@Preview
@Composable
private fun DeleteAccountReasonsScreenPreview() {
    // Both callbacks do nothing, so the preview shows layout only.
    DeleteAccountReasonsScreen(onBackClick = {}, onContinueClick = {})
}
