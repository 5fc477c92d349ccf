/*
 * Renders a scrollable list of meetings, each with a checkbox, under a pinned header that shows
 * the selection count and offers a select-all toggle. The public composable holds no selection
 * state. It draws the items and counts it is given and passes taps up through two callbacks. A row
 * tap reports only the meeting id, while the header box reports its new checked value. The caller
 * must change the selection and pass fresh items and counts back before the screen changes.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem

/**
 * selectedCount and totalCount are shown exactly as passed and are never derived from the items'
 * isSelected flags, so the caller must keep them consistent with meetings.
 */
@Composable
fun VideoIntegrationMeetingsList(
    title: String,
    meetings: List<VideoIntegrationMeetingUiItem>,
    selectedCount: Int,
    totalCount: Int,
    modifier: Modifier = Modifier,
    onSelectAllClicked: (Boolean) -> Unit,
    onMeetingSelected: (String) -> Unit,
) {
    // The canvas background is painted on the list and again on the header and each row, so
    // content scrolling under the pinned header stays hidden.
    LazyColumn(
        modifier = modifier.background(color = Theme.color.background.canvas),
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        // The header stays pinned at the top while the meetings scroll beneath it.
        stickyHeader {
            SelectionHeaderItem(title, selectedCount, totalCount, onSelectAllClicked)
        }
        // Compose rejects duplicate item keys, so every meeting id in the list must be unique. The
        // remember keys give each row the same lambda instance until the callback or that
        // meeting's item changes.
        items(meetings, key = { it.id }) { meeting ->
            MeetingItem(
                item = meeting,
                // The checked state is ignored; toggling reports the meeting id.
                onCheckedChange = remember(onMeetingSelected, meeting) {
                    { _: Boolean -> onMeetingSelected(meeting.id) }
                },
            )
        }
    }
}

/**
 * The caller's modifier is applied to the inner counter row, not to the whole header column.
 */
@Composable
private fun SelectionHeaderItem(
    title: String,
    selectedCount: Int,
    totalCount: Int,
    onSelectAllClicked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = Modifier
            .background(color = Theme.color.background.canvas)
            .padding(top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
        )
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The counts fill a string resource's two format arguments in order, selected first
            // and total second. Weight 1f pushes the label and checkbox to the right edge.
            Text(
                text = stringResource(
                    R.string.integration_video_meeting_selected_count,
                    selectedCount,
                    totalCount,
                ),
                modifier = Modifier.weight(1f),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.strong,
            )
            Text(
                text = stringResource(R.string.integration_video_meeting_assign_to_all),
                color = Theme.color.text.secondary,
                style = Theme.typography.text.t14.regular,
            )
            // The box is ticked only when the two counts match. For example, 1 of 3 shows it
            // unticked, and a tap sends true. With 0 of 0 it shows ticked.
            Checkbox(
                checked = selectedCount == totalCount,
                onCheckedChange = onSelectAllClicked,
                modifier = Modifier.size(20.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = Theme.color.background.accent,
                    uncheckedColor = Theme.color.border.secondary,
                ),
            )
        }
    }
}

/**
 * Draws one meeting as an initials avatar, a title with an optional description, and a trailing
 * checkbox.
 */
@Composable
private fun MeetingItem(
    item: VideoIntegrationMeetingUiItem,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(color = Theme.color.background.canvas)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the initials are passed here, so the item's initialsBackground is not used by this
        // row.
        CommonProfileCircle(initials = item.initials)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.title,
                color = Theme.color.text.accent,
                style = Theme.typography.text.t14.regular,
            )
            // A blank or whitespace-only description leaves the title alone in the column, with no
            // empty second line.
            item.description.takeIf { it.isNotBlank() }?.let { description ->
                Text(
                    text = description,
                    color = Theme.color.text.secondary,
                    style = Theme.typography.text.t14.regular,
                )
            }
        }
        // The tick mark comes only from item.isSelected, so a tap changes nothing visible until
        // the parent supplies an updated item.
        Checkbox(
            checked = item.isSelected,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(20.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = Theme.color.background.accent,
                uncheckedColor = Theme.color.border.secondary,
            ),
        )
    }
}

/**
 * The header counts come from the arguments, so it reads one of three even though all three sample
 * rows are flagged as selected.
 */
@Preview
@Composable
private fun VideoIntegrationMeetingsListPreview() {
    VideoIntegrationMeetingsList(
        title = "Manage Zoom IDs assigned to your team members.",
        meetings = listOf(
            VideoIntegrationMeetingUiItem(
                id = "1",
                initials = "H",
                initialsBackground = Theme.color.background.avatar,
                title = "High Fade Haircut",
                description = "20 mins · $10",
                isSelected = true,
            ),
            VideoIntegrationMeetingUiItem(
                id = "2",
                initials = "H",
                initialsBackground = Theme.color.background.avatar,
                title = "High Fade Haircut",
                description = "20 mins · $10",
                isSelected = true,
            ),
            VideoIntegrationMeetingUiItem(
                id = "3",
                initials = "H",
                initialsBackground = Theme.color.background.avatar,
                title = "High Fade Haircut",
                description = "20 mins · $10",
                isSelected = true,
            ),
        ),
        selectedCount = 1,
        totalCount = 3,
        modifier = Modifier.fillMaxSize(),
        onSelectAllClicked = {},
        onMeetingSelected = {},
    )
}
