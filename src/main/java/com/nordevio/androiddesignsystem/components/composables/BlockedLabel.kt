/*
 * Renders the localized "blocked" status text by passing CommonStatusLabel neutral secondary
 * background and secondary text colours from Theme.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun BlockedLabel(modifier: Modifier = Modifier) {
    // The caller's modifier passes straight through, and the "blocked" test tag lets UI tests find
    // this label.
    CommonStatusLabel(
        modifier = modifier,
        label = stringResource(id = R.string.android_design_system_blocked),
        backgroundColor = Theme.color.background.neutralSecondary,
        textColor = Theme.color.text.secondary,
        testTag = "blocked"
    )
}
