/*
 * Draws a tappable card, half the parent's width, with a small header line and a minutes line
 * below it. The buffer margin is split across two paddings placed around the clip and clickable
 * modifiers. One half sits outside the ripple area and the other half insets the text inside it.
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
fun BufferLayout(
    headerText: String,
    contentText: String,
    testTag: String = "buffer",
    isLarge: Boolean,
    onClick: () -> Unit
) {
    // For example, isLarge gives 60.dp, split into 30.dp outside and 30.dp inside, while the
    // default gives 4.dp and 4.dp.
    val buffMargin = if (isLarge) 60.dp else 8.dp

    val halfBuffMargin = buffMargin / 2
    // Remembered so the same interaction source, and with it the ripple state, survives
    // recomposition.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Modifier order matters: padding placed before clip and clickable is not tappable and shows
    // no ripple. Padding placed after them offsets the text within the rounded, pressable area.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .padding(start = halfBuffMargin)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
            .padding(start = halfBuffMargin, top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {

        Text(
            text = headerText,
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t12.regular
        )

        // contentText is inserted into the minutes string resource. The test tag is applied only
        // to this text, not to the card.
        Text(
            text = stringResource(
                id = R.string.event_widget_common_minutes_text,
                contentText
            ),
            modifier = Modifier.customTestTag(testTag),
            color = Theme.color.text.tertiary,
            style = Theme.typography.text.t14.regular
        )
    }
}
