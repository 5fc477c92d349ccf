/*
 * Shows a sign-up prompt as two localized texts in a row, with only the underlined second text
 * reacting to taps. Both texts share the same small tertiary style, and the underline is the only
 * visual sign of which part is the link.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CreateAccountText(
    modifier: Modifier = Modifier,
    onAccountCreationClick: () -> Unit,
) {
    // Both strings are read from resources during composition, so they follow the device locale.
    val dontHaveAccountText = stringResource(id = R.string.android_design_system_login_screen_don_t_have_account_yet_title)
    val createAnAccountText = stringResource(id = R.string.android_design_system_login_screen_create_an_account)
    // The fixed tag "create_account" is chained after the caller's modifier and overrides nothing
    // the caller passes in.
    Row(
        modifier = modifier.customTestTag("create_account"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = dontHaveAccountText,
            style = Theme.typography.text.t12.regular.copy(
                color = Theme.color.text.tertiary,
            ),
        )
        // A fixed 5.dp gap separates the two texts instead of a trailing space inside the string
        // resource.
        Spacer(modifier = Modifier.width(5.dp))
        // Only this text is clickable, so taps on the prompt text or the gap do not call
        // `onAccountCreationClick`.
        Text(
            modifier = Modifier.clickable(onClick = onAccountCreationClick),
            text = createAnAccountText,
            style = Theme.typography.text.t12.regular.copy(
                color = Theme.color.text.tertiary,
                textDecoration = TextDecoration.Underline,
            ),
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun showCreateAccountText() {
    // Preview with an empty callback, so taps on the link do nothing here.
    CreateAccountText(
        modifier = Modifier,
        onAccountCreationClick = {},
    )
}
