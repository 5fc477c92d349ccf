/*
 * Draws a horizontal "or" separator, a line image, a localized label in tertiary-colored regular
 * type and a second line image, plus a preview.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun OrSeparator(modifier: Modifier) {
    // The Row's top alignment governs only the label; each image overrides it with
    // CenterVertically so the lines sit level with the text's middle.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The 20 dp padding on each line's inner side keeps a fixed gap next to the label, while
        // the caller's modifier applies to the whole row.
        Image(
            painter = painterResource(id = R.drawable.ic_line_space),
            contentDescription = "Line Space",
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterVertically),
        )
        Text(
            text = stringResource(id = R.string.android_design_system_login_screen_or),
            style = Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.tertiary
            )
        )
        Image(
            painter = painterResource(id = R.drawable.ic_line_space),
            contentDescription = "Line Space",
            modifier = Modifier
                .padding(start = 20.dp)
                .align(Alignment.CenterVertically),
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun ShowSeperator() {
    // With a bare Modifier the row wraps its content, so the preview shows it at natural width.
    OrSeparator(Modifier)
}
