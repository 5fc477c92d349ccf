/*
 * Renders the body of a bottom sheet for managing a connected video integration. It shows a
 * centred title with a close button, then two tappable rows: one to edit settings and one to
 * disconnect. The public composable holds no state and hands each tap to a lambda from the caller,
 * so the caller decides what edit, disconnect and close do. Both rows come from one private row
 * composable that tints its icon and label with a single colour, so the disconnect row can use the
 * critical text colour.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

@Composable
fun VideoIntegrationManageBottomSheet(
    modifier: Modifier = Modifier,
    onEditClick: () -> Unit,
    onDisconnectClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.padding(
            vertical = 8.dp,
            horizontal = 0.dp
        )
    ) {
        // Each child sets its own alignment, so contentAlignment places neither one. The title is
        // centred across the full width and the button sits over its end, so the title stays
        // centred whatever the button's size.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
        ) {
            Text(
                text = stringResource(R.string.integration_video_manage),
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.text.primary,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t16.strong
            )

            // The button has a 40 dp touch target. Its icon comes from VideoManageCloseIcon, which
            // also gives screen readers the close label.
            IconButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterEnd),
                content = { VideoManageCloseIcon() }
            )
        }

        Spacer(Modifier.height(8.dp))

        // Each row remembers its own interaction source, so the two rows keep separate press
        // states. The clickable here comes before the fillMaxWidth and padding that ManageItem
        // adds, so the whole padded row can be tapped and shows the ripple.
        ManageItem(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onEditClick
                ),
            icon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_edit,
            text = R.string.integration_video_edit_settings
        )
        // The critical colour passed here tints both the icon and the label of this row. The icon
        // comes from this module's own drawables, while the edit icon comes from the design
        // system.
        ManageItem(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onDisconnectClick
                ),
            icon = R.drawable.ic_disconnect,
            text = R.string.integration_common_disconnect_text,
            color = Theme.color.text.critical
        )
    }
}

@Composable
private fun ManageItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes text: Int,
    color: Color = Theme.color.text.primary,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
            .fillMaxWidth()
            .padding(
                vertical = 8.dp,
                horizontal = 20.dp
            ),
    ) {
        // With a 24 dp size and 4 dp padding, the vector is drawn in a 16 dp area. A null
        // contentDescription means screen readers skip the icon and read the label text beside it.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            modifier = Modifier
                .size(24.dp)
                .padding(4.dp),
            contentDescription = null,
            tint = color
        )
        Text(
            text = stringResource(text),
            color = color,
            style = Theme.typography.text.t14.regular
        )
    }
}


/** The close icon of the video integration sheets, labelled for accessibility. */
@Composable
internal fun VideoManageCloseIcon() {
    Icon(
        imageVector = ImageVector.vectorResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_close_black),
        contentDescription = stringResource(R.string.integration_bottom_sheet_close)
    )
}


@AnywherePreview
@Composable
private fun VideoIntegrationManageStatusBottomSheetPreview() {
    // The preview passes empty lambdas, so taps in it do nothing.
    VideoIntegrationManageBottomSheet(
        onDisconnectClick = {},
        onEditClick = {},
        onCloseClick = {}
    )
}
