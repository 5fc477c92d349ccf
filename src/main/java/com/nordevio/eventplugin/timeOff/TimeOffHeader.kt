/*
 * Builds the header for a time-off screen on top of the shared CommonHeader. It puts a close icon
 * wired to onIconClick on the leading side and, unless hideActions is set, edit and more-options
 * buttons on the trailing side. Every action arrives as a callback, so the header holds no state
 * of its own and only forwards clicks. Two private composables supply the button icons, and a
 * preview renders the header with the actions visible.
 */
package com.nordevio.eventplugin.timeOff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun TimeOffHeader(
    headerText: String,
    onIconClick: () -> Unit,
    onEditClick: () -> Unit,
    onMoreOptionsClicked: () -> Unit,
    hideActions: Boolean,
) {
    // The leading icon is the close drawable but is bound to onBackClick, so tapping it calls
    // onIconClick.
    CommonHeader(
        title = headerText,
        iconRes = R.drawable.ic_generic_close_black,
        onBackClick = onIconClick,
        trailingContent = {
            if (!hideActions) {
                // This row is reached only when hideActions is false; otherwise the trailing slot
                // stays empty rather than showing disabled buttons.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Both buttons are fixed at 22dp and carry the test tags edit_btn and
                    // more_btn, which tests can use to find them.
                    IconButton(
                        modifier = Modifier
                            .customTestTag("edit_btn")
                            .size(22.dp),
                        onClick = onEditClick
                    ) {
                        editButtonIcon()
                    }
                    IconButton(
                        modifier = Modifier
                            .customTestTag("more_btn")
                            .size(22.dp),
                        onClick = onMoreOptionsClicked
                    ) {
                        moreButtonIcon()
                    }
                }
            }
        },
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun TimeOffHeaderPreview() {
    // hideActions is false here so both trailing buttons appear in the preview.
    TimeOffHeader(
        headerText = "Header",
        onIconClick = {},
        onEditClick = {},
        onMoreOptionsClicked = {},
        hideActions = false
    )
}

@Composable
private fun editButtonIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_generic_edit),
        contentDescription = stringResource(R.string.event_widget_edit_button),
        tint = Theme.color.icon.primary
    )
}

@Composable
private fun moreButtonIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_generic_three_dots),
        contentDescription = stringResource(R.string.event_widget_more_button),
        tint = Theme.color.icon.primary
    )
}
