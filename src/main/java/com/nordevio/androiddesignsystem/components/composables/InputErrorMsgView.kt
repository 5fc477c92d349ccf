/*
 * Renders a string resource as a full-width, start-aligned error line for an input field, colored
 * by getErrorColor(true) and styled with the theme's 12-size regular text.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.getErrorColor

@Composable
fun InputErrorMsgView(
    @StringRes messageResId: Int,
) {
    // Padding covers start, top and end only, so the message sits 4dp below whatever precedes it
    // with no gap underneath.
    Text(
        text = stringResource(messageResId),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 4.dp, end = 4.dp),
        color = getErrorColor(true),
        style = Theme.typography.text.t12.regular.copy(textAlign = TextAlign.Start),
    )
}
