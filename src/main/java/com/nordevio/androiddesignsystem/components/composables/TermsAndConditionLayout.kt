/*
 * Shows a legal notice: a declaration line above a row of two underlined, tappable labels joined
 * by " & ". Each label passes its tap to its own callback from the caller, so the layout holds no
 * state. Every text uses the same 12-size regular tertiary style, and the link labels add an
 * underline.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Supplies no-op callbacks; remember keeps the same lambda instances across recompositions, so the
 * layout's parameters stay equal.
 */
@Composable
private fun ShowTerms() {
    TermsAndConditionLayout(
        modifier = Modifier,
        onTermClick = remember { {} },
        onPrivacyClick = remember { {} }
    )
}

@Composable
fun TermsAndConditionLayout(
    modifier: Modifier,
    onTermClick: () -> Unit,
    onPrivacyClick: () -> Unit
) {
    // Only this Column receives the caller's modifier; the inner texts build fresh Modifiers.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.android_design_system_login_screen_declaration),
            style = Theme.typography.text.t12.regular.copy(
                color = Theme.color.text.tertiary
            ),
        )
        // Holds the two link labels and the separator on one line.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.android_design_system_login_screen_terms_of_user),
                modifier = Modifier
                    .clickable {
                        onTermClick()
                    }
                    .customTestTag("terms_of_use"),
                style = Theme.typography.text.t12.regular.copy(
                    color = Theme.color.text.tertiary,
                    textDecoration = TextDecoration.Underline
                )
            )
            Text(
                text = " & ",
                style = Theme.typography.text.t12.regular.copy(
                    color = Theme.color.text.tertiary
                )
            )
            Text(
                text = stringResource(id = R.string.android_design_system_login_screen_privacy),
                modifier = Modifier
                    .clickable {
                        onPrivacyClick()
                    }
                    .customTestTag("privacy_policy"),
                style = Theme.typography.text.t12.regular.copy(
                    color = Theme.color.text.tertiary,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}
