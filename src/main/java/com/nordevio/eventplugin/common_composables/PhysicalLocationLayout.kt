/*
 * Renders one pressable row for a physical location: a leading location icon, a text column and a
 * trailing action icon. Every visual choice comes from whether headerText and contentText are
 * empty. When both are empty, the row shows an "add location" prompt with a forward arrow.
 * Otherwise it shows each non-empty text on its own line and a small close icon that calls
 * onRemove. Taps always go to onClick, but long presses reach onLongPress only when some text is
 * present; the caller owns all state.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

/**
 * The close icon is fixed, while the leading and arrow drawables can be overridden through iconRes
 * and arrowIconRes.
 */
@Composable
internal fun PhysicalLocationLayout(
    headerText: String,
    contentText: String,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    onRemove: () -> Unit,
    @DrawableRes iconRes: Int = R.drawable.ic_icon_location,
    @DrawableRes arrowIconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow
) {

    // Remembered so the same source persists across recompositions, letting the ripple follow a
    // press that spans them.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = Theme.color.pressState.primary)
    val topHorizontalPadding = 10.dp
    val bottomHorizontalPadding = 10.dp
    val itemInRowSpace = 20.dp
    val itemCornerRadius = 12.dp
    val defaultPadding = 16.dp
    val infoPadding = 8.dp
    // Modifier order matters here. The background comes before the 10.dp outer padding, so the
    // canvas colour spans the full width. The clip and ripple are inset by that padding. The inner
    // padding comes after combinedClickable, so it lies inside the pressable area. Its vertical
    // value is 16.dp when headerText is empty and 8.dp otherwise, so a content-only row gets
    // 16.dp.
    Row(
        modifier = Modifier
            .background(color = Theme.color.background.canvas)
            .fillMaxWidth()
            .padding(start = topHorizontalPadding, end = topHorizontalPadding)
            .clip(shape = RoundedCornerShape(itemCornerRadius))
            .combinedClickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick,
                onLongClick = {
                    if(headerText.isNotEmpty() || contentText.isNotEmpty()){
                        // When both texts are empty, a long press is ignored, so it only fires for
                        // a filled location.
                        onLongPress()
                    }

                }
            )
            .padding(
                horizontal = bottomHorizontalPadding,
                vertical = if (headerText.isEmpty()) defaultPadding else infoPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(itemInRowSpace)
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(id = R.string.event_widget_physical_location_icon),
            modifier = Modifier
                .customTestTag(tag = "location")
                .size(20.dp),
            tint = Theme.color.icon.tertiary
        )
        // weight(1f) gives the column whatever width remains after both icons and the 20.dp gaps.
        // Long texts are therefore ellipsized instead of pushing the trailing icon off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            when{
                // The placeholder uses the larger t14 style, while filled texts use t12.
                headerText.isEmpty() && contentText.isEmpty() -> {
                    Text(
                        text = stringResource(R.string.event_widget_add_location),
                        color = Theme.color.text.secondary,
                        style = Theme.typography.text.t14.regular,
                    )
                }

                else -> {
                    // The header and content are checked separately, so a header-only or
                    // content-only location renders a single line. Each line is capped at one line
                    // with an ellipsis.
                    if (headerText.isNotEmpty()) {
                        Text(
                            text = headerText,
                            color = Theme.color.text.secondary,
                            style = Theme.typography.text.t12.regular,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    if (contentText.isNotEmpty()) {
                        Text(
                            text = contentText,
                            color = Theme.color.text.secondary,
                            style = Theme.typography.text.t12.regular,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

            }
        }
        // This condition matches the long-press guard, so the close icon appears exactly when long
        // press is active. The close icon has its own clickable, so a tap on it calls onRemove
        // rather than the row's onClick.
        if(contentText.isNotEmpty() || headerText.isNotEmpty()){
            Icon(
                imageVector = ImageVector.vectorResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_close_black),
                contentDescription = stringResource(id = R.string.event_widget_remove_location_button),
                modifier = Modifier
                    .size(8.dp)
                    .customTestTag(tag = "close_btn")
                    .clickable(onClick = onRemove),
                tint = Theme.color.icon.secondary
            )
        }else{
            // No size modifier is set, so the arrow uses Icon's default size. It does not take the
            // 8.dp size applied to the close icon.
            Icon(
                imageVector = ImageVector.vectorResource(id = arrowIconRes),
                contentDescription = stringResource(id = R.string.event_widget_next_button),
                modifier = Modifier.customTestTag(tag = "arrow_right"),
                tint = Theme.color.icon.secondary
            )
        }

    }

}
