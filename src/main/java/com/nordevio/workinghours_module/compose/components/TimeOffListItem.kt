/*
 * Renders one tappable time-off row: a title, a smaller date line, an optional repeat line and a
 * trailing right-arrow icon. A themed ripple covers the rounded row area. CustomText gives the
 * date and repeat lines their shared secondary style. The preview shows the row with sample text.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun TimeOffListItem(
    title: String,
    dateString: String,
    repeatText: String?,
    onItemClick: () -> Unit
) {

    // Modifier order matters here. The outer 8/2 dp padding sits outside the clip, so the pressed
    // area is inset from the screen edges. Clipping before clickable keeps the ripple inside the
    // 12 dp corners. The inner 8 dp padding spaces the content within that pressed area.
    Row(
        modifier = Modifier
            .customTestTag(title)
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onItemClick
            )
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // weight(1f) gives the text column the width left after the 10 dp spacer and the icon,
        // which keeps the arrow at the end even when the title is long.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t15.regular
            )

            CustomText(text = dateString)

            // A null, empty or whitespace-only repeatText, for example "  ", hides the line, so no
            // blank row or extra 4 dp gap appears.
            if (!repeatText.isNullOrBlank()) {
                CustomText(text = repeatText)
            }
        }

        Spacer(modifier = Modifier.width(10.dp))

        Icon(
            painter = painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
            contentDescription = stringResource(R.string.android_design_common_right_arrow),
            tint = Theme.color.icon.primary
        )
    }

}

/**
 * Secondary text style shared by the date and repeat lines: t12 regular, secondary colour,
 * start-aligned.
 */
@Composable
fun CustomText(
    text: String
) {
    Text(
        text = text,
        color = Theme.color.text.secondary,
        style = Theme.typography.text.t12.regular,
        textAlign = TextAlign.Start
    )
}
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun TimeOffListItemPreview() {
    TimeOffListItem(
        title = "Title",
        dateString = "Wed 20 Nov 2024 10:00 AM - 11:00 PM",
        repeatText = "Every day for 5 times",
        onItemClick = {}
    )
}
