/*
 * Shows a single placeholder line from a string resource, using the design system's secondary text
 * colour and t14 regular style.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.reasons

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.R

/**
 * Being internal, it is visible only within this module.
 */
@Composable
internal fun OtherPlaceholderText() {
    Text(
        text = stringResource(R.string.contact_delete_account_reasons_other_placeholder),
        color = Theme.color.text.secondary,
        style = Theme.typography.text.t14.regular
    )
}
