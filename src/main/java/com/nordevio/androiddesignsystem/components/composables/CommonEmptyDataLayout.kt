/*
 * Renders a centered placeholder column on the canvas background for screens with no data. It
 * shows an optional title, a description and a pill-shaped button, each only when its text is not
 * blank. The description defaults to a no-search-results string resource, so it appears unless the
 * caller passes a blank one. The preview draws the layout in both light and night modes.
 */
package com.nordevio.androiddesignsystem.components.composables

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CommonEmptyDataLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    description: String = stringResource(R.string.android_design_no_search_results),
    descriptionTestTag: String = "",
    buttonText: String = "",
    buttonTestTag: String = "placeholder_button",
    onButtonClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each spacer sits inside its own item's branch, so it is added only when that item is
        // shown; with a blank title, the 4 dp gap still comes before the description.
        if (title.isNotBlank()) {
            Text(
                text = title,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.strong,
            )
        }
        if (description.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = description,
                modifier = Modifier.customTestTag(descriptionTestTag),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular,
            )
        }
        if (buttonText.isNotBlank()) {
            Spacer(modifier = Modifier.height(16.dp))
            // RoundedCornerShape(50) is a percentage: 50% of the smaller side rounds both ends
            // fully, so the button draws as a pill.
            val shape = RoundedCornerShape(50)
            val accent = Theme.color.background.accent
            val inverse = Theme.color.text.inverse
            // remember keeps one interaction source across recompositions; with indication set to
            // null, taps show no ripple or highlight.
            val interactionSource = remember { MutableInteractionSource() }
            val t14Strong = Theme.typography.text.t14.strong
            // Padding comes last in the modifier chain, so the background, clip and click area all
            // cover the text plus its 20 by 10 dp padding.
            Text(
                text = buttonText,
                modifier = Modifier
                    .background(accent, shape)
                    .clip(shape)
                    .clickable(interactionSource, onClick = onButtonClick, indication = null)
                    .customTestTag(buttonTestTag)
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                color = inverse,
                style = t14Strong,
            )
        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun NoDataLayoutPreview() {
    // Only the title and button text are passed, so the preview also shows the default description
    // string.
    CommonEmptyDataLayout(
        title = "Title",
        buttonText = "Button Text"
    )
}
