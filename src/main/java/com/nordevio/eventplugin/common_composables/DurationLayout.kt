/*
 * Shows a full-width tappable block with a small secondary header above a one-line primary value.
 * The value is put into a localized minutes string resource with String.format. The whole column
 * is the click target and reports taps through onClick. Its ripple uses the theme's primary press
 * color, and the rounded clip bounds it.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun DurationLayout(
    headerText: String,
    contentText: String,
    testTag: String = "duration",
    onClick: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition and the ripple keeps its
    // pressed state across redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here: the first padding lies outside the clip and touch area, clip
    // comes before clickable so the ripple stays inside the 12 dp corners, and the last padding
    // insets the text inside the tappable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, end = 20.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
            .padding(start = 12.dp, top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = headerText,
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t12.regular,
            textAlign = TextAlign.Start
        )
        // contentText fills the format placeholder of the minutes resource; the test tag goes on
        // this value text, not on the column, and maxLines keeps it to one line.
        Text(
            text = String.format(stringResource(id = R.string.event_widget_common_minutes_text), contentText),
            modifier = Modifier.customTestTag(testTag),
            color = Theme.color.text.primary,
            maxLines = 1,
            style = Theme.typography.text.t14.regular
        )

    }
}
