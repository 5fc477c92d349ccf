/*
 * Renders a scrollable list of staff rows under a pinned title. Each row shows an avatar and the
 * staff name, adds the assigned Zoom user's email when one is set, and may show an action label.
 * ZoomStaffList builds the lazy list and hands each item to StaffItem, wrapping onStaffClicked so
 * the row's action passes back the whole item. Beyond a per-row interaction source, no state is
 * kept here; the caller owns the list and decides what a click does.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.ZoomUser
import com.nordevio.integration_module.presentation.details.video.zoom.management.ZoomStaffUiItem

@Composable
fun ZoomStaffList(
    modifier: Modifier = Modifier,
    title: String,
    staff: List<ZoomStaffUiItem>,
    onStaffClicked: (ZoomStaffUiItem) -> Unit
) {
    // The 16dp spacing also separates the sticky header from the first row, since spacedBy applies
    // between all items of the column.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // stickyHeader keeps the title pinned at the top of the viewport while the staff rows
        // scroll beneath it.
        stickyHeader {
            Text(
                text = title,
                modifier = Modifier.padding(8.dp),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular,
            )
        }
        // Keying by id keeps each row's remembered state, such as its interaction source, attached
        // to the same staff member when the list changes order. Ids must be unique within the
        // list, or LazyColumn throws.
        items(staff, key = { it.id }) { item ->
            StaffItem(item = item, function = { onStaffClicked(item) })
        }
    }
}

/**
 * One staff row. function is invoked only from the action label, not from the whole row.
 */
@Composable
private fun StaffItem(
    item: ZoomStaffUiItem,
    function: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Passes both the image URL and the initials with their background colour; which of them
        // is drawn is left to CommonProfileCircle.
        CommonProfileCircle(
            modifier = Modifier.size(40.dp).clip(CircleShape),
            backgroundColor = item.initialsBackground,
            initials = item.initials,
            imageUrl = item.imageUrl
        )
        // weight(1f) gives the text column the width left after the avatar and action label. Long
        // names and emails are then cut with an ellipsis instead of pushing the label off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.name,
                color = Theme.color.text.accent,
                style = Theme.typography.text.t14.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The email line appears only when a Zoom user is assigned, so unassigned rows show
            // the name alone.
            item.selectedZoomUser?.let { user ->
                Text(
                    text = user.email,
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t12.regular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // The assign/edit action is hidden for assigned users that cannot be edited
        if (item.selectedZoomUser == null || item.selectedZoomUser?.isEditable == true) {
            // remember keeps one interaction source per row across recompositions. It exists only
            // while the action label is shown.
            val interactionSource = remember { MutableInteractionSource() }
            // Example: a null selectedZoomUser gives the assign label, while an assigned user with
            // isEditable true gives the edit label. clip comes before clickable, so the ripple is
            // bounded by the pill shape. padding comes after clickable, so the padded area also
            // takes taps.
            Text(
                text = stringResource(
                    if (item.selectedZoomUser == null) R.string.integration_zoom_your_team_assign
                    else R.string.integration_zoom_edit
                ),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = Theme.color.pressState.primary),
                        onClick = function
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.strong,
            )
        }
    }
}


@Composable
@Preview
@PreviewFontScale
private fun ZoomStaffListPreview() {
    // In the sample data, only the first item sets selectedZoomUser, so only its row shows an
    // email line. The other two leave it out and show the assign label.
    ZoomStaffList(
        title = "Assign a Zoom ID to team members who will provide video services.",
        staff = listOf(
            ZoomStaffUiItem(
                id = "1",
                name = "Alex Morgan",
                initials = "A",
                imageUrl = "",
                selectedZoomUser = ZoomUser(id = "1", email = "alex.morgan@company.example"),
                initialsBackground = Theme.color.background.avatar
            ),
            ZoomStaffUiItem(
                id = "2",
                name = "Brooklyn Simmons",
                initials = "B",
                imageUrl = "",
                initialsBackground = Theme.color.background.avatar
            ),
            ZoomStaffUiItem(
                id = "3",
                name = "Robert Fox",
                initials = "R",
                imageUrl = "",
                initialsBackground = Theme.color.background.avatar
            ),
        ),
        onStaffClicked = {}
    )
}
