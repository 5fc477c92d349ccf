/*
 * Draws a rounded, bordered, tappable field with a small secondary header above a one-line value
 * and an arrow icon on the right, plus a preview of it. The outer Box holds the border, clipping,
 * ripple and padding. A Row inside splits the width between a weighted text Column and the
 * fixed-size icon. A tap anywhere on the box calls the caller's onClick.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * testTag is set only on the content Text, so tests find the value text rather than the whole
 * clickable box.
 */
@Composable
fun TextLayout(headerText: String, contentText: String, testTag : String,  onClick : () -> Unit) {
    // clickable comes before padding, so the ripple and the touch area cover the padding too. clip
    // comes before clickable, so the ripple stays inside the 12dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, Theme.color.border.input), RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    )
    {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the column all the width left after the 8dp spacer and the icon, so
            // a long value shrinks instead of pushing the icon out of view.
            Column(
                Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = headerText,
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t12.regular,
                )
                // With maxLines = 1 and Ellipsis, a value longer than the column's width is cut to
                // one line ending in "…".
                Text(
                    modifier = Modifier.customTestTag(testTag),
                    text = contentText,
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t16.regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(8.dp))
            // rotate(90f) turns the right-pointing arrow clockwise so it points down.
            Icon(
                modifier = Modifier.rotate(90f),
                painter = painterResource(R.drawable.ic_generic_right_arrow),
                contentDescription = "icon",
                tint = Theme.color.icon.secondary,
            )
        }
    }
}

@Preview
@Composable
fun TextLayoutPreview() {
    // The preview reads header and value from this module's string resources, uses "custom" as the
    // tag and passes an empty trailing lambda as onClick.
    TextLayout(
        stringResource(id = com.nordevio.workinghours_module.R.string.working_hours_text_layout_working_hours),
        stringResource(id = com.nordevio.workinghours_module.R.string.working_hours_text_layout_custom),
        "custom"
    ) {}
}
