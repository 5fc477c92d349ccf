/*
 * Renders the status label for a connected integration by passing the common status label a fixed
 * string, the positive secondary background and text colors, and the connected icon; the preview
 * only shows that fixed look.
 */
package com.nordevio.integration_module.presentation.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonStatusLabel
import com.nordevio.integration_module.R

@Composable
fun ConnectedLabel() {
    // The fixed test tag "connected" is how UI tests find this label, so renaming it changes what
    // those tests match.
    CommonStatusLabel(
        label = stringResource(id = R.string.integration_list_connected),
        backgroundColor = Theme.color.background.positiveSecondary,
        textColor = Theme.color.text.positiveSecondary,
        testTag = "connected",
        iconRes = R.drawable.ic_connected,
    )
}

@Preview
@Composable
private fun ConnectedLabelPreview() {
    ConnectedLabel()
}
