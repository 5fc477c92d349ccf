/*
 * Draws a pill-shaped chip made of a small profile circle, a text label and a close icon, all laid
 * out in one row. The label and the icon each have their own click handler, ripple and clip shape,
 * so tapping one never triggers the other. The chip background itself is not clickable.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Callers must supply both callbacks. Only the row gets testTag; the close icon always uses the
 * fixed tag "capsule_close".
 */
@Composable
fun CommonChip(
    modifier: Modifier = Modifier,
    imageUrl: String,
    contentText: String,
    contentInitials: String,
    testTag: String = "contact_capsule",
    onDeleteChip: () -> Unit,
    onContentClick: () -> Unit,
) {
    // The caller's modifier comes first, then the background, so the background spans the 6dp/4dp
    // padding. RoundedCornerShape(50) is a percentage, which gives fully rounded pill ends at any
    // height.
    Row(
        modifier =
            modifier
                .background(color = Theme.color.background.neutralSecondary, shape = RoundedCornerShape(50))
                .padding(horizontal = 6.dp, vertical = 4.dp)
                .customTestTag(testTag),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp circle matches the 16dp close icon, so the row keeps a steady height. The 10sp
        // font keeps the initials inside that circle.
        CommonProfileCircle(
            initials = contentInitials,
            imageUrl = imageUrl,
            size = 16.dp,
            fontSize = 10.sp,
        )
        // Clip comes before clickable so the ripple stays inside the 4dp rounded rectangle.
        // Padding comes after clickable, so the 2dp side gaps are also part of the tappable area.
        Text(
            text = contentText,
            modifier =
                Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = Theme.color.pressState.primary),
                        onClick = onContentClick,
                    ).padding(horizontal = 2.dp),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t12.regular,
        )
        // Order matters here: size first, then the CircleShape clip, then clickable. This gives a
        // 16dp circular touch target whose ripple fits the icon.
        Icon(
            painter = painterResource(R.drawable.ic_generic_close_small_grey),
            contentDescription = stringResource(R.string.android_design_common_delete_chip_icon),
            modifier =
                Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = Theme.color.pressState.primary),
                        onClick = onDeleteChip,
                    ).customTestTag("capsule_close"),
            tint = Theme.color.icon.tertiary,
        )
    }
}

/**
 * Renders on a Pixel 7 profile with an empty image URL and no-op callbacks.
 */
@Preview(name = "CommonChip", device = Devices.PIXEL_7)
@Composable
private fun CommonChipPreview() {
    CommonChip(
        imageUrl = "",
        contentText = "Bruce Wayne",
        contentInitials = "B",
        onDeleteChip = {},
        onContentClick = {},
    )
}
